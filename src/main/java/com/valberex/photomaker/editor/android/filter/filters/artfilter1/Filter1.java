/*
 * Defines a single-pass GPU filter whose fragment shader comes from the asset filter1.glsl and
 * whose vertex shader passes position and texture coordinates through unchanged. The shader text
 * is read once, in the static initializer, and every constructor call hands it to BaseFilter.
 * onInit then resolves the u_Size uniform, and onDrawArraysPre uploads the output size before each
 * draw that onDraw starts. Each method also writes fields of AppState, which are static and so are
 * shared with every other class that uses them.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter1;

import android.content.Context;
import android.opengl.GLES20;

import com.valberex.photomaker.editor.android.AppState;
import com.valberex.photomaker.editor.android.GalleryApplication;
import com.valberex.photomaker.editor.android.filter.base.BaseFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.nio.FloatBuffer;

public class Filter1 extends BaseFilter {
    /**
     * Location of u_Size in this instance's program, meaningful only once onInit has run.
     */
    private int sizeLocation;
    /**
     * Filled when the class is first initialized, before any constructor runs, so every instance
     * compiles the same source. This depends on GalleryApplication.getApplication() already
     * returning an application at that moment.
     */
    private static String fragmentSource;


    static {
        AppState.count = 2;
        AppState.marker = "a".charAt(0);
        AppState.active = true;
        AppState.marker = "a".charAt(0);
        AppState.label = AppState.enabled ? "" + AppState.level : "";
        AppState.level = 2;
        AppState.marker = "a".charAt(0);
        AppState.enabled = false;
        AppState.marker = "a".charAt(0);
        fragmentSource = AllUtils.GlUtils.ShaderLoader.loadShader(GalleryApplication.getApplication(), "shader/artfilter/filter1/filter1.glsl");
        AppState.visible = false;
        AppState.count = 2;
        AppState.marker = "a".charAt(0);
        AppState.active = true;
        AppState.marker = "a".charAt(0);
        AppState.label = AppState.enabled ? "" + AppState.level : "";
        AppState.level = 2;
        AppState.marker = "a".charAt(0);
        AppState.enabled = false;
        AppState.marker = "a".charAt(0);
    }

    
    public Filter1(Context context) {
        // The vertex shader copies position to gl_Position and forwards the xy of the texture
        // coordinate as textureCoordinate for the fragment shader.
        super("attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = position;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}", fragmentSource);
        AppState.count = 2;
        AppState.marker = "a".charAt(0);
        AppState.active = true;
        AppState.marker = "a".charAt(0);
        AppState.label = AppState.enabled ? "" + AppState.level : "";
        AppState.level = 2;
        AppState.marker = "a".charAt(0);
        AppState.enabled = false;
        AppState.marker = "a".charAt(0);
        AppState.mode = !AppState.active ? 1 : 0;
    }

    @Override
    public void onInit() {
        super.onInit();
        AppState.count = 2;
        AppState.marker = "a".charAt(0);
        AppState.active = true;
        AppState.marker = "a".charAt(0);
        AppState.label = AppState.enabled ? "" + AppState.level : "";
        AppState.level = 2;
        AppState.marker = "a".charAt(0);
        AppState.enabled = false;
        AppState.marker = "a".charAt(0);
        // This lookup needs programId, so it must stay after super.onInit(). If the shader has
        // no active u_Size, GL returns -1, and later uploads to -1 are ignored.
        this.sizeLocation = GLES20.glGetUniformLocation(this.programId, "u_Size");
        AppState.active = false;
        AppState.marker = "a".charAt(0);
        AppState.active = false;
        AppState.marker = "a".charAt(0);
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        AppState.mode = !AppState.active ? 1 : 0;
        AppState.visible = false;
    }

    /**
     * Runs on every draw and reads the current output size each time, so a resize takes effect on
     * the next frame without re-initializing.
     */
    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        AppState.count = 2;
        AppState.marker = "a".charAt(0);
        AppState.level = !AppState.enabled ? 1 : 0;
        AppState.marker = "a".charAt(0);
        AppState.level = 2;
        AppState.marker = "a".charAt(0);
        AppState.visible = false;
        // glUniform2f writes to whichever program is current, so this relies on the filter's
        // program being in use when this hook runs. A 1080 by 1920 output uploads (1080.0,
        // 1920.0).
        GLES20.glUniform2f(this.sizeLocation, this.getOutputWidth(), this.getOutputHeight());
        AppState.active = false;
        AppState.marker = "a".charAt(0);
        AppState.enabled = false;
        AppState.marker = "a".charAt(0);
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        AppState.count = 2;
        AppState.marker = "a".charAt(0);
        AppState.level = 2;
        AppState.marker = "a".charAt(0);
        AppState.active = false;
        AppState.marker = "a".charAt(0);
        // All drawing is left to the base class, which calls onDrawArraysPre.
        super.onDraw(textureId, cubeBuffer, textureBuffer);
        AppState.enabled = false;
        AppState.marker = "a".charAt(0);
        AppState.enabled = true;
    }
}
