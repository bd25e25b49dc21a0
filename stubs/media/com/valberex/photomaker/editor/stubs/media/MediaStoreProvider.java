/*
 * Stand-in for the device's media store (the provider behind MediaStore, authority "media"),
 * which Robolectric does not have; a real device has its own. Tests and the launch class register
 * it (Robolectric.setupContentProvider); the app does not.
 *
 * Image rows live in an in-memory SQLite table with the columns the app's queries and ImageSaver
 * use; query, insert, update and delete run on it as given. A query on any Uri outside the images
 * collection (thumbnails, say) gets no rows, as a device with none stored answers. Each image's
 * bytes live in a file of the provider's cache folder named after the row id, written and read
 * through openFile.
 */
package com.valberex.photomaker.editor.stubs.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore.Images.Media;

import java.io.File;
import java.io.FileNotFoundException;

public class MediaStoreProvider extends ContentProvider {

    private static final String TABLE = "images";

    /** Where the device puts a new image that names no folder of its own. */
    private static final String PICTURES = "/storage/emulated/0/Pictures";

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE " + TABLE + " (" + Media._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Media.DATA + " TEXT, " + Media.DISPLAY_NAME + " TEXT, " + Media.MIME_TYPE + " TEXT, "
                + Media.DATE_ADDED + " INTEGER, " + Media.WIDTH + " INTEGER, " + Media.HEIGHT + " INTEGER, "
                + Media.ORIENTATION + " INTEGER DEFAULT 0, " + Media.BUCKET_ID + " INTEGER, "
                + Media.BUCKET_DISPLAY_NAME + " TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!uri.toString().startsWith(Media.EXTERNAL_CONTENT_URI.toString())) {
            return null;
        }
        return db.query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        if (!row.containsKey(Media.BUCKET_ID)) {
            row.put(Media.DATA, PICTURES + "/" + row.getAsString(Media.DISPLAY_NAME));
            row.put(Media.BUCKET_ID, PICTURES.toLowerCase().hashCode());
            row.put(Media.BUCKET_DISPLAY_NAME, "Pictures");
        }
        return ContentUris.withAppendedId(uri, db.insertOrThrow(TABLE, null, row));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(TABLE, values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(TABLE, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** An image's bytes, for an image Uri (collection Uri + row id); "w" creates or truncates. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = new File(getContext().getCacheDir(), "media-" + ContentUris.parseId(uri));
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }
}
