package com.valberex.photomaker.editor.android.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import com.valberex.photomaker.editor.android.filter.base.BaseFilter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.security.MessageDigest;
import java.util.ArrayList;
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

        public void onDraw(int secondTexture, Rendering.RenderParams rotation,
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
        public enum RenderParams {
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
         * size attached, and writes the names into both arrays.
         */
        public static void createFramebuffer(int width, int height, int[] framebuffers, int[] textures) {
            createFramebuffer(width, height, framebuffers, textures, false);
        }

        /** As the four-argument form; nearest makes the textures sample without filtering. */
        public static void createFramebuffer(int width, int height, int[] framebuffers, int[] textures,
                                             boolean nearest) {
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
