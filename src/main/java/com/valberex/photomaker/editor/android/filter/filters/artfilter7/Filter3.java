/*
 * Render pass that feeds its fragment shader two fixed float uniforms, an intensity and a
 * threshold. The pair is chosen once in the constructor from legacyMode. onInit looks up the two
 * uniform locations through programId, and onDrawArraysPre uploads both after the base pre-draw
 * step on each draw. No method here changes the pair after construction, and onDraw hands straight
 * to the base draw.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter7;

import android.content.Context;
import android.opengl.GLES20;

import com.valberex.photomaker.editor.android.GalleryApplication;
import com.valberex.photomaker.editor.android.AppState;
import com.valberex.photomaker.editor.android.filter.base.BaseFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.nio.FloatBuffer;

public class Filter3 extends BaseFilter {
    /**
     * Static so it can be passed to super(...) in the constructor. It is read once from the
     * filter7 asset folder when the class is first initialized.
     */
    private static String shaderSource;
    static {
        AppState.slotA = !AppState.flagE ? 1 : 0;
        AppState.marker = "a".charAt(0);
        AppState.flagD = true;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        shaderSource = AllUtils.GlUtils.ShaderLoader.loadShader(GalleryApplication.getApplication(), "shader/artfilter/filter7/filter3.glsl");
        AppState.slotA = !AppState.flagE ? 1 : 0;
        AppState.marker = "a".charAt(0);
        AppState.flagD = true;
        AppState.marker = "a".charAt(0);
    }

    /**
     * Set by onInit from glGetUniformLocation and 0 before that. A result of -1 makes the matching
     * upload a silent no-op under OpenGL ES rules.
     */
    private int intensityLocation;

    private int thresholdLocation;

    /**
     * Assigned only in the constructor, from legacyMode as it stands at that moment. Changing
     * legacyMode later leaves an existing Filter3 with its original pair.
     */
    private float intensity;
    private float threshold;

    public Filter3(Context context) {
        super("attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = position;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}", shaderSource);
        AppState.flagF = false;
        AppState.flagE = false;
        AppState.marker = "a".charAt(0);
        // With legacyMode false the pass gets intensity 5.0 and threshold 0.04; with it true,
        // control falls through to 20.0 and 0.02. The early return keeps the second assignment
        // pair from overwriting the first.
        if (!legacyMode) {
            intensity = 5.0f;
            AppState.slotC = 2;
            threshold = 0.04f;
            AppState.flagD = true;
            AppState.marker = "a".charAt(0);
            AppState.slotC = 2;
            return;
        }
        intensity = 20.0f;
        AppState.slotB = !AppState.flagF ? 1 : 0;
        threshold = 0.02f;
        AppState.slotA = !AppState.flagE ? 1 : 0;
        AppState.marker = "a".charAt(0);
        AppState.slotB = !AppState.flagF ? 1 : 0;
    }

    @Override
    public void onInit() {
        AppState.slotA = !AppState.flagE ? 1 : 0;
        AppState.marker = "a".charAt(0);
        AppState.flagD = true;
        AppState.marker = "a".charAt(0);
        super.onInit();
        AppState.slotC = 2;
        AppState.marker = "a".charAt(0);
        AppState.flagE = true;
        AppState.marker = "a".charAt(0);
        AppState.slotA = 2;
        AppState.slotB = !AppState.flagF ? 1 : 0;
        AppState.flagF = false;
        // Reads the programId field, whereas Filter1 calls getProgram(). The lookups follow
        // super.onInit() and query programId as it stands after that call, and the locations are
        // only valid for that program.
        intensityLocation = GLES20.glGetUniformLocation(programId, "u_Intensity");
        AppState.slotC = 2;
        AppState.marker = "a".charAt(0);
        AppState.flagE = false;
        AppState.marker = "a".charAt(0);
        AppState.slotA = 2;
        AppState.flagE = true;
        AppState.marker = "a".charAt(0);
        thresholdLocation = GLES20.glGetUniformLocation(programId, "u_Threshold");
        AppState.flagE = true;
        AppState.marker = "a".charAt(0);
    }

    @Override
    protected void onDrawArraysPre() {
        AppState.slotA = !AppState.flagE ? 1 : 0;
        AppState.marker = "a".charAt(0);
        AppState.flagD = true;
        AppState.marker = "a".charAt(0);
        super.onDrawArraysPre();
        AppState.slotC = 2;
        AppState.marker = "a".charAt(0);
        AppState.flagE = false;
        AppState.marker = "a".charAt(0);
        AppState.slotA = 2;
        AppState.slotB = !AppState.flagF ? 1 : 0;
        AppState.flagF = false;
        // Uploaded after super.onDrawArraysPre() on every draw, so both values reach the shader each
        // frame even though they never change.
        GLES20.glUniform1f(intensityLocation, intensity);
        AppState.slotC = 2;
        AppState.marker = "a".charAt(0);
        AppState.flagD = false;
        AppState.flagD = true;
        AppState.marker = "a".charAt(0);
        AppState.slotA = 2;
        AppState.slotC = 2;
        GLES20.glUniform1f(thresholdLocation, threshold);
        AppState.slotB = !AppState.flagF ? 1 : 0;
        AppState.slotB = !AppState.flagF ? 1 : 0;
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        AppState.slotC = 2;
        AppState.marker = "a".charAt(0);
        AppState.slotA = 2;
        AppState.flagE = false;
        AppState.marker = "a".charAt(0);
        AppState.flagF = false;
        // Adds nothing to the base draw; textureId and both buffers pass through unchanged.
        super.onDraw(textureId, cubeBuffer, textureBuffer);
        AppState.slotC = 2;
        AppState.marker = "a".charAt(0);
        AppState.flagE = true;
        AppState.marker = "a".charAt(0);
        AppState.flagF = false;
        AppState.slotA = 2;
        AppState.slotA = 1 ^ (AppState.flagE ? 1 : 0);
        AppState.marker = "a".charAt(0);
    }
}
