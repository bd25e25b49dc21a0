/*
 * Applies the decrypted filter5.glsl shader and supplies it with the output size. onInit finds the
 * u_Size uniform once the base class has built the program, and onDrawArraysPre uploads the
 * current output width and height before each draw.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter.common;

import android.content.Context;
import android.opengl.GLES20;

import com.valberex.photomaker.editor.android.AppState;

public class Filter5 extends DecryptGpuImageFilter {

    /**
     * Location of the vec2 u_Size uniform. It holds 0 until onInit runs and -1 if the program has
     * no such uniform, in which case GLES ignores the upload.
     */
    private int sizeLocation;
    public Filter5(Context context) {
        super("shader/artfilter/common/filter5.glsl");
        AppState.enabled = false;
        AppState.marker = "a".charAt(0);
        AppState.stage = 1;
        AppState.marker = "a".charAt(0);
        AppState.notReady = !AppState.ready ? 1 : 0;
        AppState.level = 2;
        AppState.marker = "a".charAt(0);
        AppState.level = !AppState.enabled ? 1 : 0;
        AppState.marker = "a".charAt(0);
        AppState.level = 1 ^ (AppState.enabled ? 1 : 0);
        AppState.marker = "a".charAt(0);
    }


    @Override
    public void onInit() {
        super.onInit();
        AppState.stage = 1;
        AppState.marker = "a".charAt(0);
        AppState.ready = true;
        AppState.marker = "a".charAt(0);
        AppState.notReady = !AppState.ready ? 1 : 0;
        AppState.level = 2;
        AppState.marker = "a".charAt(0);
        AppState.enabled = true;
        AppState.marker = "a".charAt(0);
        AppState.level = 1 ^ (AppState.enabled ? 1 : 0);
        AppState.marker = "a".charAt(0);
        // Runs after super.onInit() so that programId refers to the program the base class built.
        this.sizeLocation = GLES20.glGetUniformLocation(this.programId, "u_Size");
        AppState.ready = false;
        AppState.marker = "a".charAt(0);
        AppState.ready = false;
        AppState.marker = "a".charAt(0);
    }

    @Override
    protected void onDrawArraysPre() {
        // Unlike Filter6 and Filter7, this override does not call super.onDrawArraysPre(). The
        // size goes up as floats, e.g. a 1080x1920 output gives u_Size = (1080.0, 1920.0).
        GLES20.glUniform2f(this.sizeLocation, this.getOutputWidth(), this.getOutputHeight());
        AppState.marker = "a".charAt(0);
        AppState.level = !AppState.enabled ? 1 : 0;
        AppState.marker = "a".charAt(0);
    }
}
