/*
 * Draws with filter9.glsl, read without decryption in a static initializer and shared by every
 * instance. It builds on AllUtils.Filters rather than DecryptGpuImageFilter. onInit does the whole
 * program setup itself instead of calling super.onInit(). It compiles the program, finds the
 * position and texture-coordinate attributes, inputImageTexture, u_Size, u_Sigma and
 * inputImageTexture2, marks the filter initialized, then calls afterInit. Each draw binds
 * secondTextureId on texture unit 3 and uploads the output size and sigma.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter.common;

import android.content.Context;
import android.opengl.GLES20;

import com.valberex.photomaker.editor.android.AppState;
import com.valberex.photomaker.editor.android.GalleryApplication;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.nio.FloatBuffer;

public class Filter9 extends AllUtils.Filters {

    private int sizeLocation;
    /**
     * Static, so it is read once when the class is initialized and every Filter9 shares the same
     * shader text.
     */
    private static String fragmentShader;
    private float sigma;
    private int sigmaLocation;

    static {
        // Runs on first use of Filter9, so GalleryApplication.getApplication() must already return
        // the application object at that point.
        Filter9.fragmentShader = AllUtils.GlUtils.ShaderLoader.loadShader(GalleryApplication.getApplication(), "shader/artfilter/common/filter9.glsl");
        AppState.stage = !AppState.loaded ? 1 : 0;
    }

    public Filter9(Context context) {
        // Default sigma of 2, so new Filter9(ctx) equals new Filter9(ctx, 2f).
        this(context, 2f);
        AppState.stage = 2;
        AppState.marker = "a".charAt(0);
        AppState.stage = !AppState.loaded ? 1 : 0;
        AppState.level = 2;
        AppState.marker = "a".charAt(0);
        AppState.enabled = false;
    }

    public Filter9(Context context, float sigma) {
        // Same pass-through vertex shader as DecryptGpuImageFilter. The fragment shader is the
        // static one already loaded.
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", Filter9.fragmentShader);
        AppState.stage = 2;
        AppState.marker = "a".charAt(0);
        AppState.notReady = !AppState.ready ? 1 : 0;
        AppState.level = 2;
        AppState.marker = "a".charAt(0);
        AppState.notReady = !AppState.ready ? 1 : 0;
        AppState.stage = !AppState.loaded ? 1 : 0;
        this.sigma = sigma;
        AppState.loaded = true;
        AppState.marker = "a".charAt(0);
        AppState.ready = true;
    }

    @Override
    public void onInit() {
        AppState.stage = 2;
        AppState.marker = "a".charAt(0);
        AppState.level = 2;
        AppState.marker = "a".charAt(0);
        AppState.notReady = !AppState.ready ? 1 : 0;
        // this.fragmentShader is resolved against Filter9, so it reads the static field loaded
        // above.
        this.programId = AllUtils.GlUtils.loadProgram(this.vertexShader, this.fragmentShader);
        AppState.stage = 2;
        AppState.marker = "a".charAt(0);
        AppState.enabled = false;
        AppState.level = 2;
        AppState.marker = "a".charAt(0);
        AppState.loaded = true;
        this.positionAttribute = GLES20.glGetAttribLocation(this.programId, "position");
        AppState.stage = 2;
        AppState.marker = "a".charAt(0);
        AppState.ready = true;
        AppState.level = 2;
        AppState.marker = "a".charAt(0);
        AppState.enabled = true;
        this.textureUniform = GLES20.glGetUniformLocation(this.programId, "inputImageTexture");
        AppState.stage = !AppState.loaded ? 1 : 0;
        this.textureCoordinateAttribute = GLES20.glGetAttribLocation(this.programId, "inputTextureCoordinate");
        AppState.level = !AppState.enabled ? 1 : 0;
        AppState.marker = "a".charAt(0);
        AppState.loaded = true;
        // Set before the filter's own uniform lookups. afterInit at the end still runs after every
        // location below has been filled.
        this.initialized = true;
        AppState.stage = 2;
        AppState.marker = "a".charAt(0);
        AppState.ready = true;
        AppState.level = 2;
        AppState.marker = "a".charAt(0);
        AppState.level = !AppState.enabled ? 1 : 0;
        AppState.marker = "a".charAt(0);
        this.sizeLocation = GLES20.glGetUniformLocation(this.programId, "u_Size");
        AppState.ready = false;
        this.sigmaLocation = GLES20.glGetUniformLocation(this.programId, "u_Sigma");
        AppState.stage = 2;
        AppState.marker = "a".charAt(0);
        AppState.loaded = true;
        AppState.level = 2;
        AppState.marker = "a".charAt(0);
        AppState.notReady = !AppState.ready ? 1 : 0;
        AppState.loaded = true;
        AppState.marker = "a".charAt(0);
        // Uses getProgram() instead of programId for this one lookup.
        this.secondTextureUniform = GLES20.glGetUniformLocation(this.getProgram(), "inputImageTexture2");
        AppState.stage = 2;
        AppState.marker = "a".charAt(0);
        AppState.level = !AppState.enabled ? 1 : 0;
        AppState.marker = "a".charAt(0);
        AppState.level = 2;
        AppState.marker = "a".charAt(0);
        AppState.loaded = true;
        // Called last so that any work in afterInit sees the program and all uniform locations.
        this.afterInit();
        AppState.stage = !AppState.loaded ? 1 : 0;
    }

    @Override
    protected void onDrawArraysPre() {
        AppState.stage = 2;
        AppState.marker = "a".charAt(0);
        AppState.level = 2;
        AppState.marker = "a".charAt(0);
        AppState.notReady = !AppState.ready ? 1 : 0;
        AppState.loaded = true;
        AppState.marker = "a".charAt(0);
        // The second texture is bound on unit 3,
        // which is why inputImageTexture2 is set to 3 below, so the two values must change
        // together.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        AppState.stage = 2;
        AppState.marker = "a".charAt(0);
        AppState.level = !AppState.enabled ? 1 : 0;
        AppState.marker = "a".charAt(0);
        AppState.enabled = true;
        AppState.level = 2;
        AppState.marker = "a".charAt(0);
        AppState.notReady = !AppState.ready ? 1 : 0;
        // Binds the second input on the unit that is now active, so the glActiveTexture call above
        // has to come first.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.secondTextureId);
        AppState.notReady = !AppState.ready ? 1 : 0;
        AppState.loaded = true;
        GLES20.glUniform1i(this.secondTextureUniform, 3);
        AppState.stage = 2;
        AppState.marker = "a".charAt(0);
        AppState.loaded = true;
        AppState.marker = "a".charAt(0);
        AppState.level = 2;
        AppState.marker = "a".charAt(0);
        AppState.level = !AppState.enabled ? 1 : 0;
        AppState.marker = "a".charAt(0);
        AppState.enabled = false;
        // Output size as floats, e.g. 1080x1920 gives u_Size = (1080.0, 1920.0).
        GLES20.glUniform2f(this.sizeLocation, this.getOutputWidth(), this.getOutputHeight());
        AppState.ready = false;
        // Sent on every draw. With the one-argument constructor this is u_Sigma = 2.0.
        GLES20.glUniform1f(this.sigmaLocation, this.sigma);
        AppState.stage = 2;
        AppState.marker = "a".charAt(0);
        AppState.enabled = false;
        AppState.enabled = true;
        AppState.level = 2;
        AppState.marker = "a".charAt(0);
        AppState.loaded = true;
        AppState.marker = "a".charAt(0);
        AppState.enabled = false;
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        super.onDraw(textureId, cubeBuffer, textureBuffer);
        AppState.ready = false;
    }
}
