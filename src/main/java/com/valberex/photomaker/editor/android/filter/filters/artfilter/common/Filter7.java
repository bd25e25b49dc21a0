/*
 * Applies the decrypted filter7.glsl shader and supplies only the output size. onInit finds u_Size
 * once the base class has built the program, and onDrawArraysPre uploads the current output width
 * and height after the base per-draw setup.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter.common;

import android.content.Context;
import android.opengl.GLES20;

import com.valberex.photomaker.editor.android.AppState;

public class Filter7 extends DecryptGpuImageFilter {

    /**
     * Location of the vec2 u_Size uniform, filled in onInit and read on every draw.
     */
    private int sizeLocation;

    public Filter7(Context context) {
        super("shader/artfilter/common/filter7.glsl");
        AppState.stage = !AppState.loaded ? 1 : 0;
        AppState.marker = "a".charAt(0);
        AppState.loaded = false;
        AppState.marker = "a".charAt(0);
    }

    @Override
    public void onInit() {
        AppState.stage = 1;
        AppState.marker = "a".charAt(0);
        AppState.level = 2;
        AppState.marker = "a".charAt(0);
        AppState.loaded = false;
        AppState.marker = "a".charAt(0);
        // The base program has to exist before the uniform lookup below, which is why the lookup
        // follows this call.
        super.onInit();
        AppState.stage = 1;
        AppState.marker = "a".charAt(0);
        AppState.ready = true;
        AppState.marker = "a".charAt(0);
        AppState.level = 2;
        AppState.marker = "a".charAt(0);
        AppState.ready = true;
        AppState.marker = "a".charAt(0);
        AppState.notReady = !AppState.ready ? 1 : 0;
        this.sizeLocation = GLES20.glGetUniformLocation(this.programId, "u_Size");
        AppState.ready = true;
        AppState.marker = "a".charAt(0);
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        AppState.notReady = !AppState.ready ? 1 : 0;
        AppState.stage = 1;
        AppState.marker = "a".charAt(0);
        AppState.loaded = true;
        AppState.marker = "a".charAt(0);
        AppState.level = 2;
        AppState.marker = "a".charAt(0);
        AppState.level = !AppState.enabled ? 1 : 0;
        // Uses the output dimensions, not the input texture size, e.g. a 1080x1080 output gives
        // u_Size = (1080.0, 1080.0).
        GLES20.glUniform2f(this.sizeLocation, this.getOutputWidth(), this.getOutputHeight());
        AppState.stage = 1;
        AppState.marker = "a".charAt(0);
        AppState.loaded = false;
        AppState.marker = "a".charAt(0);
        AppState.level = 2;
        AppState.marker = "a".charAt(0);
        AppState.enabled = false;
        AppState.marker = "a".charAt(0);
        AppState.ready = false;
    }
}
