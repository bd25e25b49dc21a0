package com.valberex.photomaker.editor.android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.ContentValues;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore.Images.Media;

import com.valberex.photomaker.editor.stubs.media.MediaStoreProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.io.OutputStream;

/** The host's part for the launch class and the tests: what a real device provides. */
public final class TestDevice {
    private TestDevice() {
    }

    /** The device reports this OpenGL ES version, e.g. 0x20000 for 2.0. */
    public static void reportGlEs(int version) {
        ConfigurationInfo gles = new ConfigurationInfo();
        gles.reqGlEsVersion = version;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles);
    }

    /**
     * A device with an empty media store, OpenGL ES 2.0 and the storage permission granted, whose
     * AsyncTask work runs at once so that one pass of the main looper shows its result.
     */
    public static MediaStoreProvider setUp() {
        MediaStoreProvider media = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        reportGlEs(0x20000);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return media;
    }

    /** A width x height PNG photo in the given album of the media store, added at the given time. */
    public static Uri addPhoto(String album, long addedMillis, int width, int height) throws IOException {
        ContentValues row = new ContentValues();
        row.put(Media.DATA, "/storage/emulated/0/" + album + "/" + addedMillis + ".png");
        row.put(Media.MIME_TYPE, "image/png");
        row.put(Media.DATE_ADDED, addedMillis / 1000);
        row.put(Media.WIDTH, width);
        row.put(Media.HEIGHT, height);
        row.put(Media.BUCKET_ID, album.hashCode());
        row.put(Media.BUCKET_DISPLAY_NAME, album);
        Application app = RuntimeEnvironment.getApplication();
        Uri uri = app.getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, row);
        try (OutputStream out = app.getContentResolver().openOutputStream(uri)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return uri;
    }
}
