package com.valberex.photomaker.editor.android.filter.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.valberex.photomaker.editor.android.base.BaseAll;
import com.valberex.photomaker.editor.android.filter.base.BaseFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.opengles.GL10;

/**
 * Shows an image through a filter. It holds a GLSurfaceView, rendered on demand by an
 * ImageGLView, and throws IllegalStateException when the device has no OpenGL ES 2.0.
 */
public class GPUImageView extends FrameLayout {
    private final ImageGLView gpuImage;

    public GPUImageView(Context context) {
        this(context, null);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GLSurfaceView surfaceView = new GLSurfaceView(context);
        addView(surfaceView);
        gpuImage = new ImageGLView(context);
        gpuImage.attachTo(surfaceView);
    }

    /**
     * The filter is switched on the GL thread at the next frame; the previous one is destroyed
     * there.
     */
    public void setFilter(BaseFilter filter) {
        gpuImage.setFilter(filter, true);
    }

    public void setImage(Bitmap bitmap) {
        gpuImage.setImage(bitmap);
    }

    /** Takes effect when the image is set or the view changes size. */
    public void setScaleType(BaseAll.FilterGLView.ScaleType scaleType) {
        gpuImage.setScaleType(scaleType);
    }

    public void requestRender() {
        gpuImage.requestRender();
    }

    public ImageGLView getGPUImage() {
        return gpuImage;
    }

    /**
     * The GL view behind GPUImageView. It also renders a bitmap through a filter offscreen, on
     * any thread, for saving.
     */
    public static class ImageGLView extends BaseAll.FilterGLView<ImageRenderer> {

        public ImageGLView(final Context context) {
            super(context, false);
        }

        @Override
        public ImageRenderer createRenderer(final Context context) {
            return new ImageRenderer(mFilter);
        }

        public void setImage(final Bitmap bitmap) {
            mRenderer.setImageBitmap(bitmap);
            requestRender();
        }

        public void setScaleType(final ScaleType scaleType) {
            mRenderer.setScaleType(scaleType);
        }

        /**
         * Renders the bitmap through the filter in a pixel buffer of the bitmap's size, in its own
         * EGL context on the calling thread, and returns the result as a new bitmap. The filter,
         * the texture, the surface and the context are released afterwards.
         */
        public Bitmap getBitmapWithFilterApplied(final Bitmap bitmap, final BaseFilter filter) {
            final int width = bitmap.getWidth();
            final int height = bitmap.getHeight();
            EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            int[] version = new int[2];
            EGL14.eglInitialize(display, version, 0, version, 1);
            int[] configAttributes = {
                    EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                    EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                    EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT, EGL14.EGL_NONE
            };
            EGLConfig[] configs = new EGLConfig[1];
            int[] configCount = new int[1];
            EGL14.eglChooseConfig(display, configAttributes, 0, configs, 0, 1, configCount, 0);
            EGLContext context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT,
                    new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
            EGLSurface surface = EGL14.eglCreatePbufferSurface(display, configs[0],
                    new int[]{EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE}, 0);
            EGL14.eglMakeCurrent(display, surface, surface, context);

            filter.init();
            GLES20.glUseProgram(filter.getProgram());
            filter.setOutputSize(width, height);
            int texture = AllUtils.GlUtils.loadTexture(bitmap, -1, false);
            GLES20.glViewport(0, 0, width, height);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            // Unflipped coordinates put the bitmap's top row at the bottom of the buffer, which is
            // the row glReadPixels returns first, so the copy below comes out upright.
            filter.onDraw(texture, AllUtils.GlUtils.floatBuffer(AllUtils.GlUtils.CUBE),
                    AllUtils.GlUtils.floatBuffer(AllUtils.Rendering.TextureCoords.DEFAULT));
            ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
            GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
            Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            result.copyPixelsFromBuffer(pixels);

            filter.destroy();
            GLES20.glDeleteTextures(1, new int[]{texture}, 0);
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(display, surface);
            EGL14.eglDestroyContext(display, context);
            EGL14.eglReleaseThread();
            return result;
        }
    }

    /**
     * Draws the image texture through the current filter, filling the view as the scale type
     * says. Bitmaps are uploaded with their top row first, so the image is drawn with the
     * vertically flipped coordinates.
     */
    public static class ImageRenderer extends BaseAll.FilterRenderer {
        private int imageTexture = -1;
        private int imageWidth;
        private int imageHeight;

        public ImageRenderer(final BaseFilter filter) {
            super(filter, true);
        }

        @Override
        public void onSurfaceChanged(final GL10 unused, final int width, final int height) {
            outputWidth = width;
            outputHeight = height;
            GLES20.glViewport(0, 0, width, height);
            GLES20.glUseProgram(filter.getProgram());
            filter.setOutputSize(width, height);
            drawFrame();
        }

        @Override
        public void onDrawFrame(final GL10 unused) {
            runAll(pendingTasks);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            filter.onDraw(imageTexture, vertexBuffer, flippedTextureBuffer);
        }

        /** The bitmap is uploaded on the GL thread at the next frame. */
        public void setImageBitmap(final Bitmap bitmap) {
            runOnDraw(new Runnable() {
                @Override
                public void run() {
                    if (imageTexture != -1) {
                        GLES20.glDeleteTextures(1, new int[]{imageTexture}, 0);
                    }
                    imageTexture = AllUtils.GlUtils.loadTexture(bitmap, -1, false);
                    imageWidth = bitmap.getWidth();
                    imageHeight = bitmap.getHeight();
                    drawFrame();
                }
            });
        }

        /**
         * Fills the vertex and texture buffers from the flips and the scale type (NORMAL is the
         * only rotation). textureCoordBuffer keeps the texture's row order, flippedTextureBuffer
         * mirrors it vertically. Until the image and the view have sizes (as when the
         * constructor calls this) the image fills the view.
         */
        @Override
        protected void drawFrame() {
            float coverX = 1.0f;
            float coverY = 1.0f;
            if (imageWidth > 0 && imageHeight > 0 && outputWidth > 0 && outputHeight > 0) {
                float toWidth = outputWidth / (float) imageWidth;
                float toHeight = outputHeight / (float) imageHeight;
                float scale = scaleType == BaseAll.FilterGLView.ScaleType.CENTER_CROP
                        ? Math.max(toWidth, toHeight) : Math.min(toWidth, toHeight);
                if (scaleType == BaseAll.FilterGLView.ScaleType.CENTER_INSIDE) {
                    scale = Math.min(scale, 1.0f);
                }
                // The share of the view's width and height the scaled image covers.
                coverX = imageWidth * scale / outputWidth;
                coverY = imageHeight * scale / outputHeight;
            }
            // A covered share below 1 shrinks the quad; above 1 it crops the texture at both ends.
            float insetX = (1.0f - 1.0f / Math.max(coverX, 1.0f)) / 2;
            float insetY = (1.0f - 1.0f / Math.max(coverY, 1.0f)) / 2;
            float[] coords = AllUtils.Rendering.TextureCoords.DEFAULT;
            for (int i = 0; i < coords.length; i += 2) {
                vertexBuffer.put(i, CUBE_VERTICES[i] * Math.min(coverX, 1.0f));
                vertexBuffer.put(i + 1, CUBE_VERTICES[i + 1] * Math.min(coverY, 1.0f));
                float x = flipIfNeeded(flipHorizontal ? 1 : 0, coords[i] == 0.0f ? insetX : 1.0f - insetX);
                float y = flipIfNeeded(flipVertical ? 1 : 0, coords[i + 1] == 0.0f ? insetY : 1.0f - insetY);
                textureCoordBuffer.put(i, x).put(i + 1, y);
                flippedTextureBuffer.put(i, x).put(i + 1, 1.0f - y);
            }
        }
    }
}
