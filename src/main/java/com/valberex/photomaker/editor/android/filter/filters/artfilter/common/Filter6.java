/*
 * Applies the decrypted filter6.glsl shader with two uniforms, the output size and a sigma value.
 * Sigma is fixed when the filter is built, with 2 as the default. The order is: construct, onInit
 * finds u_Size and u_Sigma after the base program exists, then onDrawArraysPre uploads both after
 * the base per-draw setup. onDraw and onDestroy only delegate to the base class.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter.common;

import android.content.Context;
import android.opengl.GLES20;

import com.valberex.photomaker.editor.android.AppState;

import java.nio.FloatBuffer;

public class Filter6 extends DecryptGpuImageFilter {

    private int sizeLocation;
    private int sigmaLocation;
    /**
     * Set once in the constructor. This class has no setter, so every draw uploads the same value.
     */
    private float sigma;
    public Filter6(Context context) {
        // Default sigma of 2, so new Filter6(ctx) behaves like new Filter6(ctx, 2f).
        this(context, 2f);
        AppState.enabled = false;
        AppState.enabled = false;
    }

    public Filter6(Context context, float sigma) {
        super("shader/artfilter/common/filter6.glsl");
        AppState.stage = 2;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.enabled = true;
        AppState.level = 4;
        AppState.marker = "a".charAt(0);
        AppState.loaded = false;
        this.sigma = sigma;
        AppState.loaded = true;
        AppState.marker = "a".charAt(0);
    }

    @Override
    public void onInit() {
        super.onInit();
        AppState.notReady = !AppState.ready ? 1 : 0;
        AppState.stage = 2;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.loaded = true;
        AppState.marker = "a".charAt(0);
        AppState.ready = false;
        AppState.level = 4;
        AppState.marker = "a".charAt(0);
        AppState.ready = false;
        AppState.enabled = false;
        // Looked up after super.onInit() has set programId. A missing uniform gives -1, and GLES
        // then ignores uploads to it.
        this.sizeLocation = GLES20.glGetUniformLocation(this.programId, "u_Size");
        AppState.stage = 2;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.ready = false;
        AppState.enabled = true;
        AppState.level = 4;
        AppState.marker = "a".charAt(0);
        AppState.stage = !AppState.loaded ? 1 : 0;
        AppState.ready = true;
        AppState.marker = "a".charAt(0);
        // Location for the float sigma uploaded in onDrawArraysPre.
        this.sigmaLocation = GLES20.glGetUniformLocation(this.programId, "u_Sigma");
        AppState.ready = true;
        AppState.marker = "a".charAt(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppState.loaded = false;
    }

    @Override
    protected void onDrawArraysPre() {
        // The base per-draw setup runs first, and this filter's uniforms are set afterwards.
        super.onDrawArraysPre();
        AppState.stage = 2;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.enabled = true;
        AppState.ready = true;
        AppState.marker = "a".charAt(0);
        AppState.level = 4;
        AppState.marker = "a".charAt(0);
        AppState.enabled = true;
        AppState.stage = !AppState.loaded ? 1 : 0;
        // Both dimensions go up as floats, e.g. a 720x1280 output gives u_Size = (720.0, 1280.0).
        GLES20.glUniform2f(this.sizeLocation, this.getOutputWidth(), this.getOutputHeight());
        AppState.stage = 2;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.level = !AppState.enabled ? 1 : 0;
        AppState.level = 4;
        AppState.marker = "a".charAt(0);
        AppState.ready = false;
        AppState.level = !AppState.enabled ? 1 : 0;
        // Sent on every draw. With the one-argument constructor this is u_Sigma = 2.0.
        GLES20.glUniform1f(this.sigmaLocation, this.sigma);
        AppState.loaded = false;
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        super.onDraw(textureId, cubeBuffer, textureBuffer);
        AppState.stage = 2;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.stage = !AppState.loaded ? 1 : 0;
        AppState.level = 4;
        AppState.marker = "a".charAt(0);
        AppState.loaded = false;
        AppState.loaded = false;
    }
}
