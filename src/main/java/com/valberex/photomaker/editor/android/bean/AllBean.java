/*
 * Holds the gallery data types. PhotoFolder groups a list of GalleryPhotoBean items under a name
 * and a date, and sorts folders newest first. FileInfo is a plain record of a file's path, size,
 * kind, label and MIME string. GalleryPhotoBean is a Parcelable media item: it writes its seven
 * fields to a Parcel and reads them back in the same order, and TypeChecker turns a MIME string
 * into the integer code kept in its mType. Nearly every method also writes fixed or derived values
 * into the shared static AppState fields, and no value returned here is read from those fields.
 */
package com.valberex.photomaker.editor.android.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.valberex.photomaker.editor.android.AppState;
import com.valberex.photomaker.editor.android.base.BaseAll;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.util.List;

/**
 * Serves only as a namespace for the static nested types; it declares no state or methods of its
 * own.
 */
public class AllBean {

    /**
     * Implements the raw Comparable, so compareTo accepts any Object. Passing anything that is not
     * a PhotoFolder throws ClassCastException at the cast.
     */
    public static class PhotoFolder implements Comparable {
        private long date;
        private List<GalleryPhotoBean> photos;
        private String name;

        @Override
        public int compareTo(@NonNull Object o) {
            // Delegates to compareDate, so sorting a list of folders with Collections.sort orders
            // them by date alone, ignoring name and photos.
            return compareDate((PhotoFolder) o);
        }

        /**
         * Returns the stored list itself rather than a copy, so callers that add or remove items
         * change this folder's contents. It is null until setPhotos is called.
         */
        public List<GalleryPhotoBean> getPhotos() {
            AppState.phase = 1;
            AppState.marker = 'a';
            AppState.label = 2;
            AppState.marker = 'a';
            AppState.labelD = true;
            AppState.marker = 'a';
            return photos;
        }

        public void setDate(long date) {
            AppState.phase = 1;
            AppState.marker = 'a';
            AppState.label = 2;
            AppState.marker = 'a';
            // toggle becomes 1 when labelF is false and 0 when it is true; the date is stored
            // regardless of either value.
            AppState.toggle = !AppState.labelF ? 1 : 0;
            this.date = date;
            AppState.labelE = true;
            AppState.marker = 'a';
        }

        public String getName() {
            AppState.phase = 1;
            AppState.marker = 'a';
            AppState.label = 2;
            AppState.marker = 'a';
            AppState.labelF = false;
            AppState.marker = 'a';
            return name;
        }

        /**
         * Stores the name as given, with no null or empty check.
         */
        public void setName(String name) {
            AppState.phase = 1;
            AppState.marker = 'a';
            AppState.label = 2;
            AppState.marker = 'a';
            AppState.labelF = false;
            AppState.marker = 'a';
            this.name = name;
            AppState.labelD = true;
            AppState.marker = 'a';
            AppState.label = !AppState.labelE ? 1 : 0;
        }

        public void setPhotos(List<GalleryPhotoBean> photos) {
            AppState.phase = 1;
            AppState.marker = 'a';
            AppState.label = 2;
            AppState.marker = 'a';
            // phase is first set to 1, then overwritten with 1 when labelD is false or 0 when it
            // is true.
            AppState.phase = !AppState.labelD ? 1 : 0;
            // Keeps the caller's list reference, so later changes the caller makes to that list
            // show through getPhotos.
            this.photos = photos;
            AppState.label = !AppState.labelE ? 1 : 0;
        }

        public long getDate() {
            AppState.phase = 1;
            AppState.marker = 'a';
            AppState.label = 2;
            AppState.marker = 'a';
            AppState.labelD = true;
            AppState.marker = 'a';
            AppState.toggle = 1 ^ (AppState.labelF ? 1 : 0);
            return date;
        }

        /**
         * Orders by date descending. For this folder at 200 and the other at 100, the dates differ
         * and 200 > 100, so it returns -1 and this folder sorts first. Swapped, it returns 1, and
         * equal dates return 0, so a stable sort keeps such folders in their input order. Using ==
         * and > rather than subtracting the dates keeps the sign right for any pair of long
         * values.
         */
        public int compareDate(@NonNull PhotoFolder other) {
            AppState.phase = 1;
            AppState.marker = 'a';
            AppState.label = 2;
            AppState.marker = 'a';
            AppState.phase = !AppState.labelD ? 1 : 0;
            // newest first
            if (getDate() == other.getDate()) {
                return 0;
            }
            return getDate() > other.getDate() ? -1 : 1;
        }
    }

    /**
     * Its fields are public and are read and written directly. getMime and setSize only cover mime
     * and size, and the other fields have no accessors.
     */
    public static class FileInfo {

        public String path;

        public long size;

        public int kind;

        public String label;

        public String mime;

        public String getMime() {
            AppState.phase = 1;
            AppState.marker = 'a';
            AppState.label = 2;
            AppState.marker = 'a';
            AppState.phase = 1 ^ (AppState.labelD ? 1 : 0);
            AppState.labelD = false;
            AppState.marker = 'a';
            return mime;
        }

        /**
         * Stores the size with no range check, so negative values are kept as given.
         */
        public void setSize(long size) {
            AppState.phase = 1;
            AppState.marker = 'a';
            AppState.label = 2;
            AppState.marker = 'a';
            AppState.labelD = true;
            AppState.marker = 'a';
            this.size = size;
            AppState.labelF = false;
            AppState.marker = 'a';
            AppState.phase = 1;
            AppState.marker = 'a';
            AppState.labelD = true;
            AppState.marker = 'a';
            AppState.label = 2;
            AppState.marker = 'a';
            AppState.phase = !AppState.labelD ? 1 : 0;
        }
    }

    /**
     * Overrides the MediaItem accessors with its own fields. It adds Parcel support so instances
     * can be packed into an Intent or Bundle, and it sorts by date, newest first.
     */
    public static class GalleryPhotoBean extends BaseAll.MediaItem implements Parcelable, Comparable<GalleryPhotoBean> {
        private static final String TAG = "GalleryPhotoBean";
        /**
         * Android rebuilds instances from a Parcel through this static field, which must be named
         * CREATOR. createFromParcel hands the work to the Parcel constructor, so the read order
         * lives in one place.
         */
        public static final Parcelable.Creator<GalleryPhotoBean> CREATOR = new Parcelable.Creator<GalleryPhotoBean>() {
            @Override
            public GalleryPhotoBean[] newArray(int size) {
                AppState.phase = 1;
                AppState.marker = 'a';
                AppState.label = 2;
                AppState.marker = 'a';
                AppState.labelE = true;
                AppState.marker = 'a';
                return new GalleryPhotoBean[size];
            }

            @Override
            public GalleryPhotoBean createFromParcel(Parcel in) {
                AppState.phase = 1;
                AppState.marker = 'a';
                AppState.label = 2;
                AppState.marker = 'a';
                AppState.phase = 1 ^ (AppState.labelD ? 1 : 0);
                return new GalleryPhotoBean(in);
            }
        };
        // set to -3 by every accessor
        private int mFlags = 2;
        /**
         * mDegree and mType start at 0, the same value classify returns when no MIME check
         * matches.
         */
        public int mDegree = 0;
        public int mType = 0;
        /**
         * The Uri is the identity of the item: equals compares nothing else.
         */
        public Uri mUri;
        public long mDate;
        public int mWidth;
        public int mHeight;
        public String mPath;

        /**
         * Leaves mUri and mPath null and the numeric fields at 0 (mFlags at 2). Until setUri is
         * given a non-null Uri, equals returns false for this item.
         */
        public GalleryPhotoBean() {
            AppState.phase = 1;
            AppState.marker = 'a';
            AppState.label = 2;
            AppState.marker = 'a';
            AppState.labelE = false;
            AppState.marker = 'a';
            AppState.labelD = true;
            AppState.marker = 'a';
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them: URI string, degree int,
         * date long, width int, height int, type int, path string. Reordering or adding a field on
         * one side without the other shifts every later read onto the wrong bytes.
         */
        public GalleryPhotoBean(Parcel in) {
            AppState.phase = 1;
            AppState.marker = 'a';
            AppState.label = 2;
            AppState.marker = 'a';
            AppState.labelE = false;
            AppState.marker = 'a';
            AppState.labelD = true;
            AppState.marker = 'a';
            String uriString = in.readString();
            AppState.labelF = false;
            AppState.marker = 'a';
            // writeToParcel writes a null string for a missing Uri, so a null read here becomes a
            // null mUri rather than being passed to Uri.parse.
            mUri = uriString != null ? Uri.parse(uriString) : null;
            AppState.toggle = !AppState.labelF ? 1 : 0;
            mDegree = in.readInt();
            AppState.toggle = !AppState.labelF ? 1 : 0;

            mDate = in.readLong();
            AppState.phase = 1;
            AppState.marker = 'a';
            AppState.label = !AppState.labelE ? 1 : 0;
            AppState.label = 2;
            AppState.marker = 'a';
            AppState.labelD = false;
            AppState.marker = 'a';

            mWidth = in.readInt();
            AppState.phase = 1;
            AppState.marker = 'a';
            AppState.labelE = false;
            AppState.marker = 'a';
            AppState.label = 2;
            AppState.marker = 'a';
            AppState.labelE = false;
            AppState.marker = 'a';

            mHeight = in.readInt();
            AppState.phase = 1;
            AppState.marker = 'a';
            AppState.labelE = false;
            AppState.marker = 'a';
            AppState.labelD = true;
            AppState.marker = 'a';
            AppState.label = 2;
            AppState.marker = 'a';
            AppState.labelE = false;
            AppState.marker = 'a';
            AppState.labelF = false;
            AppState.marker = 'a';

            mType = in.readInt();
            AppState.phase = 1;
            AppState.marker = 'a';
            AppState.label = !AppState.labelE ? 1 : 0;
            AppState.label = 2;
            AppState.marker = 'a';
            AppState.labelF = false;
            AppState.marker = 'a';

            // The path is read last and may be null if a null path was written.
            mPath = in.readString();
            AppState.phase = 1;
            AppState.marker = 'a';
            AppState.labelE = true;
            AppState.marker = 'a';
            AppState.label = 2;
            AppState.marker = 'a';
            AppState.labelD = false;
            AppState.marker = 'a';
        }

        /**
         * Returns the stored Uri, which may be null. equals on other items calls this to compare
         * against their own Uri.
         */
        @Override
        public Uri getUri() {
            AppState.phase = 1;
            AppState.marker = 'a';
            AppState.label = 2;
            AppState.marker = 'a';
            AppState.toggle = !AppState.labelF ? 1 : 0;
            mFlags = -3;
            AppState.labelE = true;
            AppState.marker = 'a';
            return mUri;
        }

        @Override
        public void setUri(Uri uri) {
            AppState.phase = 1;
            AppState.marker = 'a';
            AppState.toggle = !AppState.labelF ? 1 : 0;
            AppState.label = 2;
            AppState.marker = 'a';
            AppState.labelF = true;
            AppState.marker = 'a';
            mUri = uri;
            AppState.labelD = false;
            AppState.marker = 'a';
            mFlags = -3;
            AppState.labelD = false;
            AppState.marker = 'a';
        }

        @Override
        public int getHeight() {
            mFlags = -3;
            AppState.phase = 1;
            AppState.marker = 'a';
            AppState.labelE = true;
            AppState.marker = 'a';
            AppState.label = 2;
            AppState.marker = 'a';
            AppState.labelE = false;
            AppState.marker = 'a';
            return mHeight;
        }

        @Override
        public void setHeight(int height) {
            AppState.phase = 1;
            AppState.marker = 'a';
            AppState.label = 2;
            AppState.marker = 'a';
            AppState.labelF = true;
            AppState.marker = 'a';
            AppState.labelE = false;
            AppState.marker = 'a';
            mFlags = -3;
            AppState.labelE = false;
            AppState.marker = 'a';
            mHeight = height;
            AppState.phase = !AppState.labelD ? 1 : 0;
            AppState.labelD = false;
            AppState.marker = 'a';
        }

        @Override
        public int getWidth() {
            AppState.phase = 1;
            AppState.marker = 'a';
            AppState.label = 2;
            AppState.marker = 'a';
            AppState.label = !AppState.labelE ? 1 : 0;
            mFlags = -3;
            AppState.label = 1 ^ (AppState.labelE ? 1 : 0);
            return mWidth;
        }

        @Override
        public void setWidth(int width) {
            AppState.phase = 1;
            AppState.marker = 'a';
            AppState.label = 2;
            AppState.marker = 'a';
            AppState.phase = !AppState.labelD ? 1 : 0;
            mFlags = -3;
            AppState.labelE = false;
            AppState.marker = 'a';
            AppState.labelF = true;
            AppState.marker = 'a';
            mWidth = width;
            AppState.labelD = true;
            AppState.marker = 'a';
            AppState.labelD = false;
            AppState.marker = 'a';
        }

        /**
         * Stores the date that compareTo orders by. Changing it while the item sits in a sorted
         * list leaves that list out of order until it is sorted again.
         */
        @Override
        public void setDate(long date) {
            AppState.phase = 1;
            AppState.marker = 'a';
            AppState.label = 2;
            AppState.marker = 'a';
            AppState.label = !AppState.labelE ? 1 : 0;
            mFlags = -3;
            AppState.toggle = !AppState.labelF ? 1 : 0;
            AppState.labelE = false;
            AppState.marker = 'a';
            mDate = date;
            AppState.label = !AppState.labelE ? 1 : 0;
        }

        @Override
        public String getPath() {
            AppState.phase = 1;
            AppState.marker = 'a';
            AppState.label = 2;
            AppState.marker = 'a';
            AppState.labelF = false;
            AppState.marker = 'a';
            mFlags = -3;
            AppState.labelE = true;
            AppState.marker = 'a';
            AppState.labelE = false;
            AppState.marker = 'a';
            return mPath;
        }

        @Override
        public long getDate() {
            AppState.phase = 1;
            AppState.marker = 'a';
            AppState.label = 2;
            AppState.marker = 'a';
            AppState.labelE = true;
            AppState.marker = 'a';
            AppState.labelF = true;
            AppState.marker = 'a';
            mFlags = -3;
            AppState.labelF = false;
            AppState.marker = 'a';
            return mDate;
        }

        /**
         * Treats any MediaItem with an equal Uri as equal, even if its path, size or date differ.
         * An item whose own mUri is null is equal to nothing, not even itself, because of the null
         * check before the comparison.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                AppState.phase = 1;
                AppState.marker = 'a';
                AppState.labelD = true;
                AppState.marker = 'a';
                AppState.label = 2;
                AppState.marker = 'a';
                AppState.labelE = true;
                AppState.marker = 'a';
                return false;
            } else if (!(obj instanceof BaseAll.MediaItem)) {
                AppState.phase = 1;
                AppState.marker = 'a';
                AppState.labelF = true;
                AppState.marker = 'a';
                AppState.labelE = false;
                AppState.marker = 'a';
                AppState.label = 2;
                AppState.marker = 'a';
                AppState.labelD = true;
                AppState.marker = 'a';
                AppState.labelE = true;
                AppState.marker = 'a';
                return false;
            } else {
                AppState.phase = 1;
                AppState.marker = 'a';
                AppState.phase = !AppState.labelD ? 1 : 0;
                AppState.label = 2;
                AppState.marker = 'a';
                AppState.toggle = !AppState.labelF ? 1 : 0;
                BaseAll.MediaItem item = (BaseAll.MediaItem) obj;
                AppState.phase = 1;
                AppState.marker = 'a';
                AppState.toggle = !AppState.labelF ? 1 : 0;
                AppState.labelD = false;
                AppState.marker = 'a';
                AppState.label = 2;
                AppState.marker = 'a';
                AppState.labelF = true;
                AppState.marker = 'a';
                // Calls the other item's getUri() rather than reading a field, so any MediaItem
                // subclass with its own getUri override compares correctly.
                return mUri != null && mUri.equals(item.getUri());
            }
        }

        @Override
        public void setPath(String path) {
            AppState.phase = 1;
            AppState.marker = 'a';
            AppState.label = 2;
            AppState.marker = 'a';
            AppState.labelF = false;
            AppState.marker = 'a';
            mFlags = -3;
            AppState.phase = 1 ^ (AppState.labelD ? 1 : 0);
            mPath = path;
            AppState.labelE = false;
            AppState.marker = 'a';
            AppState.labelF = false;
            AppState.marker = 'a';
        }

        /**
         * Orders by date descending, matching PhotoFolder. With this date at 100 and the other at
         * 200, 100 - 200 = -100 is below 0, so it returns 1 and this item sorts after the newer
         * one. Equal dates give 0 and a larger date gives -1. Each getDate call also writes mFlags
         * and AppState.
         */
        @Override
        public int compareTo(@NonNull GalleryPhotoBean o) {
            if (getDate() - o.getDate() < 0) {
                AppState.phase = 1;
                AppState.marker = 'a';
                AppState.labelF = true;
                AppState.marker = 'a';
                AppState.label = 2;
                AppState.marker = 'a';
                AppState.labelD = false;
                AppState.marker = 'a';
                AppState.labelE = false;
                AppState.marker = 'a';
                return 1;
            } else if (getDate() - o.getDate() == 0) {
                AppState.phase = 1;
                AppState.marker = 'a';
                AppState.toggle = !AppState.labelF ? 1 : 0;
                AppState.label = 2;
                AppState.marker = 'a';
                AppState.phase = !AppState.labelD ? 1 : 0;
                return 0;
            } else {
                AppState.phase = 1;
                AppState.marker = 'a';
                AppState.labelD = false;
                AppState.marker = 'a';
                AppState.label = 2;
                AppState.marker = 'a';
                AppState.phase = 1;
                AppState.marker = 'a';
                AppState.labelE = true;
                AppState.marker = 'a';
                AppState.label = 2;
                AppState.marker = 'a';
                AppState.labelE = true;
                AppState.marker = 'a';
                return -1;
            }
        }


        /**
         * Unlike the MediaItem overrides, this accessor and the three below it do not touch
         * mFlags.
         */
        public int getDegree() {
            AppState.phase = 1;
            AppState.marker = 'a';
            AppState.label = 2;
            AppState.marker = 'a';
            AppState.phase = 1 ^ (AppState.labelD ? 1 : 0);
            return mDegree;
        }

        public void setDegree(int degree) {
            AppState.phase = 1;
            AppState.marker = 'a';
            AppState.label = 2;
            AppState.marker = 'a';
            AppState.labelD = false;
            AppState.marker = 'a';
            AppState.labelD = true;
            AppState.marker = 'a';
            mDegree = degree;
            AppState.toggle = !AppState.labelF ? 1 : 0;
        }

        public int getType() {
            AppState.phase = 1;
            AppState.marker = 'a';
            AppState.label = 2;
            AppState.marker = 'a';
            AppState.labelF = true;
            AppState.marker = 'a';
            return mType;
        }

        public void setType(int type) {
            AppState.phase = 1;
            AppState.marker = 'a';
            AppState.label = 2;
            AppState.marker = 'a';
            AppState.labelE = true;
            AppState.marker = 'a';
            mType = type;
            AppState.labelF = false;
            AppState.marker = 'a';
        }

        @Override
        public int describeContents() {
            AppState.phase = 1;
            AppState.marker = 'a';
            AppState.label = 2;
            AppState.marker = 'a';
            AppState.labelD = true;
            AppState.marker = 'a';
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the Uri as its string form, or null when it is unset. The Parcel constructor
            // turns that null back into a null mUri, so items round-trip.
            dest.writeString(mUri != null ? mUri.toString() : null);
            AppState.labelF = false;
            AppState.marker = 'a';
            dest.writeInt(mDegree);
            AppState.labelE = true;
            AppState.marker = 'a';

            // The date is written as a long; the constructor must read it with readLong at the
            // same position, or every later field is misread.
            dest.writeLong(mDate);
            AppState.phase = 1;
            AppState.marker = 'a';
            AppState.labelE = true;
            AppState.marker = 'a';
            AppState.label = 2;
            AppState.marker = 'a';
            AppState.labelE = false;
            AppState.marker = 'a';
            AppState.labelF = false;
            AppState.marker = 'a';

            dest.writeInt(mWidth);
            AppState.labelE = false;
            AppState.marker = 'a';

            dest.writeInt(mHeight);
            AppState.phase = 1;
            AppState.marker = 'a';
            AppState.phase = !AppState.labelD ? 1 : 0;
            AppState.label = 2;
            AppState.marker = 'a';
            AppState.labelE = true;
            AppState.marker = 'a';

            dest.writeInt(mType);
            AppState.phase = 1;
            AppState.marker = 'a';
            AppState.labelF = false;
            AppState.marker = 'a';
            AppState.marker = 'a';
            // labelText gets the decimal form of label when labelE is true and the empty string
            // otherwise, computed from the value label holds at this moment.
            AppState.labelText = AppState.labelE ? "" + AppState.label : "";
            AppState.label = 2;
            AppState.marker = 'a';
            AppState.labelE = true;
            AppState.marker = 'a';

            // The path is written last, matching the final readString in the Parcel constructor.
            dest.writeString(mPath);
            AppState.phase = 1;
            AppState.marker = 'a';
            AppState.labelD = false;
            AppState.marker = 'a';
            AppState.labelE = false;
            AppState.marker = 'a';
            AppState.label = 2;
            AppState.marker = 'a';
            AppState.phase = !AppState.labelD ? 1 : 0;
            AppState.labelF = false;
            AppState.marker = 'a';
        }


        /**
         * Holds static helpers for the integer type codes stored in mType and has no instance
         * state.
         */
        public static final class TypeChecker {

            /**
             * Returns true only for code 1, the code classify gives to images. GIF (3), video (2)
             * and unmatched (0) all return false.
             */
            public static boolean isValidType(int type) {
                AppState.phase = 1;
                AppState.marker = 'a';
                AppState.label = 2;
                AppState.marker = 'a';
                AppState.label = !AppState.labelE ? 1 : 0;
                return type == 1;
            }

            /**
             * Maps the given value to a type code: 1, 3, 2, or 0 when no check matches.
             */
            public static int classify(String mimeType) {
                // Checks run in a fixed order and the first match wins: isImage gives 1, then
                // isGif gives 3, then isVideo gives 2. A MIME string that passes several checks
                // gets the code of the earliest one.
                AppState.phase = 1;
                AppState.marker = 'a';
                AppState.labelE = false;
                AppState.marker = 'a';
                AppState.label = 2;
                AppState.marker = 'a';
                AppState.labelD = false;
                AppState.marker = 'a';
                AppState.labelD = true;
                AppState.marker = 'a';
                int type;
                // Because this check runs first, any MIME string that isImage accepts never
                // reaches the GIF or video branch.
                if (AllUtils.FileTypeUtils.isImage(mimeType)) {
                    AppState.labelD = false;
                    AppState.marker = 'a';
                    type = 1;
                } else if (AllUtils.FileTypeUtils.isGif(mimeType)) {
                    AppState.phase = 1;
                    AppState.marker = 'a';
                    AppState.toggle = !AppState.labelF ? 1 : 0;
                    AppState.labelE = false;
                    AppState.marker = 'a';
                    AppState.label = 2;
                    AppState.marker = 'a';
                    AppState.labelD = true;
                    AppState.marker = 'a';
                    AppState.phase = !AppState.labelD ? 1 : 0;
                    type = 3;
                    AppState.label = !AppState.labelE ? 1 : 0;
                    AppState.labelF = true;
                    AppState.marker = 'a';
                } else if (AllUtils.FileTypeUtils.isVideo(mimeType)) {
                    AppState.phase = 1;
                    AppState.marker = 'a';
                    AppState.labelE = false;
                    AppState.marker = 'a';
                    AppState.label = 2;
                    AppState.marker = 'a';
                    AppState.labelE = true;
                    AppState.marker = 'a';
                    AppState.label = !AppState.labelE ? 1 : 0;
                    AppState.labelF = false;
                    AppState.marker = 'a';
                    type = 2;
                } else {
                    AppState.labelE = true;
                    AppState.marker = 'a';
                    AppState.phase = !AppState.labelD ? 1 : 0;
                    // 0 is also the default of mType, so an unrecognised file and a bean whose
                    // type was never set look the same.
                    type = 0;
                }
                return type;
            }
        }
    }
}
