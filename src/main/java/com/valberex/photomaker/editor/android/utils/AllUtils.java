package com.valberex.photomaker.editor.android.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.provider.MediaStore;
import android.text.format.DateUtils;
import android.util.Log;

import com.valberex.photomaker.editor.android.GalleryApplication;
import com.valberex.photomaker.editor.android.bean.AllBean;
import com.valberex.photomaker.editor.android.filter.base.BaseFilter;
import com.valberex.photomaker.editor.android.scale.ScalerFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * Shared helpers: the gallery's media queries, image loading and saving, display sizes, and the
 * GPU filter framework's groups, passes and GL utilities.
 */
public class AllUtils {

    // ---------------------------------------------------------------------------------------
    // App shell: media queries, loading and saving images, display sizes
    // ---------------------------------------------------------------------------------------

    /** The screen's size in pixels: MainActivity sets it, ScalerFactory reads it. */
    public static class ScreenSize {
        public static int width;
        public static int height;
    }

    /** How many times a w x h image is over the decode budget, as a ratio of areas (bytes). */
    public interface ImageScaler {
        float getScale(int w, int h);
    }

    public static class DisplayUtils {
        public static int dpToPx(Context context, int dp) {
            return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
        }
    }

    /** Tells media kinds apart by MIME type. */
    public static class FileTypeUtils {
        public static boolean isImage(String mime) {
            return mime != null && mime.startsWith("image/");
        }

        public static boolean isGif(String mime) {
            return "image/gif".equals(mime);
        }

        public static boolean isVideo(String mime) {
            return mime != null && mime.startsWith("video/");
        }
    }

    /** The kinds of media a query asks for, coded as GalleryPhotoBean.TypeChecker.classify codes them. */
    public static class kinds {
        public static final int IMAGES = 1;
    }

    /** The device's images, read from the media store, newest first. */
    public static class mediaQuery {
        private static final String NEWEST_FIRST = MediaStore.Images.Media.DATE_ADDED + " DESC";

        /**
         * One entry per album: label = album name, path = Uri of its newest image (the cover),
         * size = photo count, mime = the album key that queryPhotosInAlbum takes.
         */
        public static ArrayList<AllBean.FileInfo> queryAllFiles(Context context) {
            Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
                            MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                    null, null, NEWEST_FIRST);
            LinkedHashMap<String, AllBean.FileInfo> albums = new LinkedHashMap<>();
            while (cursor.moveToNext()) {
                AllBean.FileInfo album = albums.get(cursor.getString(1));
                if (album == null) {
                    album = new AllBean.FileInfo();
                    album.label = cursor.getString(2);
                    album.path = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            cursor.getLong(0)).toString();
                    album.mime = cursor.getString(1);
                    albums.put(album.mime, album);
                }
                album.setSize(album.size + 1);
            }
            cursor.close();
            return new ArrayList<>(albums.values());
        }

        /** Every image whose GalleryPhotoBean.TypeChecker code is kind. */
        public static ArrayList<AllBean.GalleryPhotoBean> queryPhotos(Context context, int kind) {
            ArrayList<AllBean.GalleryPhotoBean> photos = new ArrayList<>();
            for (AllBean.GalleryPhotoBean photo : queryImages(context, null, null)) {
                if (photo.getType() == kind) {
                    photos.add(photo);
                }
            }
            return photos;
        }

        public static ArrayList<AllBean.GalleryPhotoBean> queryPhotosInAlbum(Context context, String albumKey) {
            return queryImages(context, MediaStore.Images.Media.BUCKET_ID + " = ?", new String[]{albumKey});
        }

        private static ArrayList<AllBean.GalleryPhotoBean> queryImages(Context context, String selection,
                                                                       String[] selectionArgs) {
            Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                            MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATE_ADDED,
                            MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT,
                            MediaStore.Images.Media.ORIENTATION},
                    selection, selectionArgs, NEWEST_FIRST);
            ArrayList<AllBean.GalleryPhotoBean> photos = new ArrayList<>();
            while (cursor.moveToNext()) {
                AllBean.GalleryPhotoBean photo = new AllBean.GalleryPhotoBean();
                photo.setUri(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        cursor.getLong(0)));
                photo.setPath(cursor.getString(1));
                photo.setType(AllBean.GalleryPhotoBean.TypeChecker.classify(cursor.getString(2)));
                // the store counts seconds, the beans milliseconds
                photo.setDate(cursor.getLong(3) * 1000);
                photo.setWidth(cursor.getInt(4));
                photo.setHeight(cursor.getInt(5));
                photo.setDegree(cursor.getInt(6));
                photos.add(photo);
            }
            cursor.close();
            return photos;
        }
    }

    public static class folderBuilder {
        /**
         * Groups the photos by the day they were added: newest day first, newest photo first
         * within a day, each folder dated at the start of its day and named by that date.
         */
        public static ArrayList<AllBean.PhotoFolder> buildFolders(Context context,
                                                                  List<AllBean.GalleryPhotoBean> photos) {
            List<AllBean.GalleryPhotoBean> newestFirst = new ArrayList<>(photos);
            Collections.sort(newestFirst);
            ArrayList<AllBean.PhotoFolder> folders = new ArrayList<>();
            AllBean.PhotoFolder folder = null;
            Calendar day = Calendar.getInstance();
            for (AllBean.GalleryPhotoBean photo : newestFirst) {
                day.setTimeInMillis(photo.getDate());
                day.set(Calendar.HOUR_OF_DAY, 0);
                day.set(Calendar.MINUTE, 0);
                day.set(Calendar.SECOND, 0);
                day.set(Calendar.MILLISECOND, 0);
                if (folder == null || folder.getDate() != day.getTimeInMillis()) {
                    folder = new AllBean.PhotoFolder();
                    folder.setDate(day.getTimeInMillis());
                    folder.setName(DateUtils.formatDateTime(context, day.getTimeInMillis(),
                            DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR));
                    folder.setPhotos(new ArrayList<AllBean.GalleryPhotoBean>());
                    folders.add(folder);
                }
                folder.getPhotos().add(photo);
            }
            return folders;
        }
    }

    public static class ImageLoader {
        /**
         * Decodes the photo through its content Uri, shrunk to the decode budget of ScalerFactory's
         * scaler and turned by the photo's degree. Null when it cannot be read or decoded.
         */
        public static Bitmap loadBitmap(AllBean.GalleryPhotoBean photo) {
            ContentResolver resolver = GalleryApplication.getApplication().getContentResolver();
            BitmapFactory.Options options = new BitmapFactory.Options();
            try {
                options.inJustDecodeBounds = true;
                try (InputStream in = resolver.openInputStream(photo.getUri())) {
                    BitmapFactory.decodeStream(in, null, options);
                }
                int width = options.outWidth;
                // getScale is a ratio of areas (bytes), so each side shrinks by its square root
                float shrink = (float) Math.sqrt(ScalerFactory.createScaler(ScalerFactory.ScalerType.HIGH)
                        .getScale(options.outWidth, options.outHeight));
                options.inJustDecodeBounds = false;
                // decode at the largest power-of-two step within the shrink, scale the rest exactly
                options.inSampleSize = Integer.highestOneBit((int) shrink);
                Bitmap sampled;
                try (InputStream in = resolver.openInputStream(photo.getUri())) {
                    sampled = BitmapFactory.decodeStream(in, null, options);
                }
                if (sampled == null) {
                    return null;
                }
                float scale = width / shrink / sampled.getWidth();
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);
                matrix.postRotate(photo.getDegree());
                return Bitmap.createBitmap(sampled, 0, 0, sampled.getWidth(), sampled.getHeight(), matrix, true);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public interface SaveCallback {
        void onSaved(boolean success, Uri uri);
    }

    public static class ImageSaver {
        /**
         * Writes the bitmap as a new JPEG image into the device's media store, then tells the
         * callback whether that worked and the image's Uri; returns the same success.
         */
        public static boolean save(Context context, Bitmap bitmap, SaveCallback callback) {
            long now = System.currentTimeMillis();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + now + ".jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.DATE_ADDED, now / 1000);
            ContentResolver resolver = context.getContentResolver();
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            boolean success = false;
            if (uri != null) {
                try (OutputStream out = resolver.openOutputStream(uri)) {
                    success = bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            callback.onSaved(success, uri);
            return success;
        }
    }


    // ---------------------------------------------------------------------------------------
    // Filter framework: two-input pass, filter groups, GL utilities
    // ---------------------------------------------------------------------------------------

    /**
     * SHA-1 of the app's signing certificate as colon-separated upper-case hex, or "" when the
     * package reports none. Never null.
     */
    @SuppressWarnings("deprecation")
    public static String getSignatureSha1(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return "";
            }
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(info.signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                if (sb.length() > 0) {
                    sb.append(':');
                }
                sb.append(String.format(Locale.US, "%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The shader decryption belongs to the licensed build and is not part of this one: it always
     * throws. It is reached only after the licence check hands out a key.
     */
    public static String decrypt(String encrypted, String key) {
        throw new UnsupportedOperationException("shader decryption is not available in this build");
    }

    /**
     * A pass with a second input texture, bound on unit 3 as inputImageTexture2. The texture is set
     * through onDraw(texture, rotation, flipHorizontal, flipVertical) before the pass is drawn.
     */
    public static class Filters extends BaseFilter {
        protected int secondTextureId = -1;
        protected int secondTextureUniform;

        public Filters(String vertexShader, String fragmentShader) {
            super(vertexShader, fragmentShader);
        }

        public void onDraw(int secondTexture, Rendering.Rotation rotation,
                           boolean flipHorizontal, boolean flipVertical) {
            this.secondTextureId = secondTexture;
            this.rotation = rotation;
            this.flipHorizontal = flipHorizontal;
            this.flipVertical = flipVertical;
        }

        /** Runs at the end of onInit, once the program and its locations exist. */
        protected void afterInit() {
        }

        /**
         * Draws its filters in order: each into its own framebuffer, whose texture feeds the next,
         * and the last into the output framebuffer.
         */
        public static class FilterGroup extends BaseFilter {
            protected List<BaseFilter> filters;
            protected int[] frameBuffers;
            protected int[] frameBufferTextures;
            protected FloatBuffer cubeBuffer;
            protected FloatBuffer textureBuffer;
            protected boolean useFramebuffer;

            public FilterGroup() {
                this(null);
            }

            public FilterGroup(List<BaseFilter> filters) {
                this.filters = filters != null ? filters : new ArrayList<BaseFilter>();
                cubeBuffer = GlUtils.floatBuffer(GlUtils.CUBE);
                textureBuffer = GlUtils.floatBuffer(Rendering.TextureCoords.DEFAULT);
            }

            public void addFilter(BaseFilter filter) {
                filters.add(filter);
            }

            @Override
            public void onInit() {
                super.onInit();
                for (BaseFilter filter : filters) {
                    filter.onInit();
                }
            }

            @Override
            public void onInitialized() {
                super.onInitialized();
                for (BaseFilter filter : filters) {
                    filter.onInitialized();
                }
            }

            @Override
            public void onOutputSizeChanged(int width, int height) {
                super.onOutputSizeChanged(width, height);
                for (BaseFilter filter : filters) {
                    filter.onOutputSizeChanged(width, height);
                }
                deleteFramebuffers();
                int size = filters.size() - 1;
                frameBuffers = new int[Math.max(size, 0)];
                frameBufferTextures = new int[Math.max(size, 0)];
                if (size > 0) {
                    GlUtils.createFramebuffer(width, height, frameBuffers, frameBufferTextures);
                }
            }

            @Override
            public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
                runPendingOnDrawTasks();
                if (!isInitialized() || frameBuffers == null) {
                    return;
                }
                int size = filters.size();
                for (int i = 0; i < size; i++) {
                    BaseFilter filter = filters.get(i);
                    boolean last = i == size - 1;
                    int target = last ? outputFramebuffer[0] : frameBuffers[i];
                    filter.outputFramebuffer[0] = target;
                    if (target != -1) {
                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, target);
                    }
                    if (!last) {
                        GLES20.glClearColor(0, 0, 0, 0);
                        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                    }
                    if (i == 0) {
                        filter.onDraw(textureId, cubeBuffer, textureBuffer);
                    } else {
                        filter.onDraw(textureId, this.cubeBuffer, this.textureBuffer);
                    }
                    if (!last) {
                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                        textureId = frameBufferTextures[i];
                    }
                }
            }

            @Override
            public void onDestroy() {
                deleteFramebuffers();
                for (BaseFilter filter : filters) {
                    filter.destroy();
                }
                super.onDestroy();
            }

            private void deleteFramebuffers() {
                if (frameBuffers != null && frameBuffers.length > 0) {
                    GLES20.glDeleteTextures(frameBufferTextures.length, frameBufferTextures, 0);
                    GLES20.glDeleteFramebuffers(frameBuffers.length, frameBuffers, 0);
                }
                frameBuffers = null;
                frameBufferTextures = null;
            }
        }

        public static class Groups {
            /**
             * A filter group whose seek-bar values go to the one filter registered with
             * setFilterCallback. It shows no seek bar unless a subclass says it supports one.
             */
            public static class FilterGroupBase extends FilterGroup implements BaseFilter.FilterCallback {
                private BaseFilter.FilterCallback filterCallback;

                public void setFilterCallback(BaseFilter.FilterCallback filterCallback) {
                    this.filterCallback = filterCallback;
                }

                @Override
                public void setSaturation(int progress) {
                    if (filterCallback != null) {
                        filterCallback.setSaturation(progress);
                    }
                }

                @Override
                public void setContrast(int progress) {
                    if (filterCallback != null) {
                        filterCallback.setContrast(progress);
                    }
                }

                @Override
                public float getSaturation() {
                    return filterCallback != null ? filterCallback.getSaturation() : 1.0f;
                }

                @Override
                public float getContrast() {
                    return filterCallback != null ? filterCallback.getContrast() : 1.0f;
                }

                public boolean supportsSaturation() {
                    return false;
                }

                public boolean supportsContrast() {
                    return false;
                }
            }
        }
    }

    /** A filter the renderer hands the resources of the filter that replaces it. */
    public static class FilterGroup {
        public interface SharedFilter {
            void shareFrom(BaseFilter filter);
        }
    }

    public static class Rendering {
        public enum Rotation {
            NORMAL
        }

        public static class TextureCoords {
            /** Texture coordinates for GlUtils.CUBE, in the same vertex order. */
            public static final float[] DEFAULT = {
                    0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f
            };
        }
    }

    public static class GlUtils {
        /** Full-viewport quad as a triangle strip. */
        public static final float[] CUBE = {
                -1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f
        };

        public static FloatBuffer floatBuffer(float[] values) {
            FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                    .order(ByteOrder.nativeOrder()).asFloatBuffer();
            buffer.put(values).position(0);
            return buffer;
        }

        /**
         * Creates one framebuffer per slot of framebuffers, each with an RGBA texture of the given
         * size attached, and writes the names into both arrays. Names the arrays already hold (the
         * targets of an earlier size) are deleted first.
         */
        public static void createFramebuffer(int width, int height, int[] framebuffers, int[] textures) {
            createFramebuffer(width, height, framebuffers, textures, false);
        }

        /** As the four-argument form; nearest makes the textures sample without filtering. */
        public static void createFramebuffer(int width, int height, int[] framebuffers, int[] textures,
                                             boolean nearest) {
            if (framebuffers.length > 0 && framebuffers[0] > 0) {
                GLES20.glDeleteTextures(textures.length, textures, 0);
                GLES20.glDeleteFramebuffers(framebuffers.length, framebuffers, 0);
            }
            GLES20.glGenFramebuffers(framebuffers.length, framebuffers, 0);
            GLES20.glGenTextures(textures.length, textures, 0);
            int filter = nearest ? GLES20.GL_NEAREST : GLES20.GL_LINEAR;
            for (int i = 0; i < framebuffers.length; i++) {
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                        GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
                setTextureParameters(filter);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[i]);
                GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                        GLES20.GL_TEXTURE_2D, textures[i], 0);
            }
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }

        private static void setTextureParameters(int filter) {
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, filter);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, filter);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }

        /**
         * Uploads the bitmap into a new texture (usedTexId -1) or into usedTexId, and returns the
         * texture's name. recycle recycles the bitmap afterwards.
         */
        public static int loadTexture(Bitmap bitmap, int usedTexId, boolean recycle) {
            int[] textures = {usedTexId};
            if (usedTexId == -1) {
                GLES20.glGenTextures(1, textures, 0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
                setTextureParameters(GLES20.GL_LINEAR);
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            } else {
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, usedTexId);
                GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmap);
            }
            if (recycle) {
                bitmap.recycle();
            }
            return textures[0];
        }

        /** Compiles and links the two shaders; returns 0 when either fails. */
        public static int loadProgram(String vertexSource, String fragmentSource) {
            int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, vertexSource);
            int fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
            if (vertexShader == 0 || fragmentShader == 0) {
                return 0;
            }
            int program = GLES20.glCreateProgram();
            GLES20.glAttachShader(program, vertexShader);
            GLES20.glAttachShader(program, fragmentShader);
            GLES20.glLinkProgram(program);
            int[] status = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
            GLES20.glDeleteShader(vertexShader);
            GLES20.glDeleteShader(fragmentShader);
            if (status[0] == 0) {
                Log.e("GlUtils", "link failed: " + GLES20.glGetProgramInfoLog(program));
                GLES20.glDeleteProgram(program);
                return 0;
            }
            return program;
        }

        private static int compileShader(int type, String source) {
            int shader = GLES20.glCreateShader(type);
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            int[] status = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
            if (status[0] == 0) {
                Log.e("GlUtils", "compile failed: " + GLES20.glGetShaderInfoLog(shader));
                GLES20.glDeleteShader(shader);
                return 0;
            }
            return shader;
        }

        public static class ShaderLoader {
            /** Reads an asset as UTF-8 text; null when it cannot be read. */
            public static String loadShader(Context context, String assetPath) {
                try (InputStream in = context.getAssets().open(assetPath)) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                    return out.toString("UTF-8");
                } catch (IOException e) {
                    Log.e("ShaderLoader", "cannot read " + assetPath, e);
                    return null;
                }
            }
        }
    }

}
