package com.valberex.photomaker.editor.android.filter.base;

import android.app.ActivityManager;
import android.content.Context;
import android.opengl.GLES20;

import com.valberex.photomaker.editor.android.GalleryApplication;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.nio.FloatBuffer;
import java.util.LinkedList;

/**
 * A single GL pass: one program drawn as a triangle strip over the input texture. Subclasses hook
 * into the lifecycle: onInit (program and locations), onInitialized, onOutputSizeChanged, onDraw,
 * onDrawArraysPre (extra uniforms and textures) and onDestroy.
 */
public class BaseFilter {
    private static final String NO_FILTER_VERTEX_SHADER = "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}";
    private static final String NO_FILTER_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}";

    /**
     * Start-up capability flag: true when the device reports OpenGL ES 3.0 or later. It selects the
     * group chain over its fallback and the heavier filter paths.
     */
    public static boolean hasGlEs3;
    public static boolean legacyMode;

    protected String vertexShader;
    protected String fragmentShader;
    protected int programId;
    protected int positionAttribute;
    protected int textureUniform;
    protected int textureCoordinateAttribute;
    protected boolean initialized;
    protected int outputWidth;
    protected int outputHeight;
    /** Framebuffer the last pass draws into; -1 leaves the current binding. */
    public int[] outputFramebuffer = {-1};
    protected AllUtils.Rendering.Rotation rotation = AllUtils.Rendering.Rotation.NORMAL;
    protected boolean flipHorizontal;
    protected boolean flipVertical;
    /** createFramebuffer's nearest flag for the framebuffer that receives a group filter's output. */
    protected boolean nearestSampling;

    private final LinkedList<Runnable> runOnDraw = new LinkedList<>();

    public BaseFilter() {
        this(NO_FILTER_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
    }

    public BaseFilter(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    /** The device can run the filters: it reports OpenGL ES 2.0 or later. */
    public static boolean supportsGlEs2() {
        return glEsVersion() >= 0x20000;
    }

    /** The device reports OpenGL ES 3.0 or later, which the group chain needs. */
    public static boolean supportsGlEs3() {
        return glEsVersion() >= 0x30000;
    }

    private static int glEsVersion() {
        ActivityManager am = (ActivityManager) GalleryApplication.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE);
        return am.getDeviceConfigurationInfo().reqGlEsVersion;
    }

    public final void init() {
        onInit();
        onInitialized();
    }

    public final void destroy() {
        onDestroy();
    }

    public void onInit() {
        programId = AllUtils.GlUtils.loadProgram(vertexShader, fragmentShader);
        positionAttribute = GLES20.glGetAttribLocation(programId, "position");
        textureUniform = GLES20.glGetUniformLocation(programId, "inputImageTexture");
        textureCoordinateAttribute = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate");
        initialized = true;
    }

    public void onInitialized() {
    }

    /** Deletes the program; the filters that draw their passes by hand call it on each pass. */
    public void onDestroy() {
        initialized = false;
        GLES20.glDeleteProgram(programId);
    }

    public void setOutputSize(int width, int height) {
        onOutputSizeChanged(width, height);
    }

    /** The size the filter is shown at; a change resizes the output. */
    public void setDisplaySize(int width, int height) {
        if (width != outputWidth || height != outputHeight) {
            onOutputSizeChanged(width, height);
        }
    }

    public void onOutputSizeChanged(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        GLES20.glUseProgram(programId);
        runPendingOnDrawTasks();
        if (!initialized) {
            return;
        }
        cubeBuffer.position(0);
        GLES20.glVertexAttribPointer(positionAttribute, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(positionAttribute);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(textureCoordinateAttribute, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(textureCoordinateAttribute);
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(textureUniform, 0);
        }
        onDrawArraysPre();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionAttribute);
        GLES20.glDisableVertexAttribArray(textureCoordinateAttribute);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    protected void onDrawArraysPre() {
    }

    /** Queues GL work for the next draw, which runs on the GL thread. */
    protected void runOnDraw(Runnable runnable) {
        synchronized (runOnDraw) {
            runOnDraw.addLast(runnable);
        }
    }

    protected void runPendingOnDrawTasks() {
        synchronized (runOnDraw) {
            while (!runOnDraw.isEmpty()) {
                runOnDraw.removeFirst().run();
            }
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    public int getOutputWidth() {
        return outputWidth;
    }

    public int getOutputHeight() {
        return outputHeight;
    }

    public int getProgram() {
        return programId;
    }

    /** The two seek bars' values, registered with a group through setFilterCallback. */
    public interface FilterCallback {
        void setSaturation(int progress);

        void setContrast(int progress);

        float getSaturation();

        float getContrast();
    }

    /**
     * A single pass whose seek-bar values can be set. Without an override it forwards them to the
     * registered callback.
     */
    public static class AdjustablePass extends BaseFilter implements FilterCallback {
        private FilterCallback filterCallback;

        public AdjustablePass(String vertexShader, String fragmentShader) {
            super(vertexShader, fragmentShader);
        }

        public void setFilterCallback(FilterCallback filterCallback) {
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

        /** Maps seek-bar progress 0..100 onto min..max. */
        protected float mapProgress(int progress, float min, float max) {
            return min + (max - min) * progress / 100f;
        }
    }
}
