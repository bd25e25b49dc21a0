/*
 * Defines a single-pass GPU filter built from the filter10.glsl fragment shader and the same
 * pass-through vertex shader as the other art filters, with uniforms for the size of one output
 * pixel. The shader source is loaded once when the class is initialized. onInit looks up
 * u_TexelWidth and u_TexelHeight after the base setup, and onDrawArraysPre uploads their values on
 * each draw. The AppState writes spread through the methods change static fields shared across the
 * program.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter1;

import android.content.Context;
import android.opengl.GLES20;

import com.valberex.photomaker.editor.android.AppState;
import com.valberex.photomaker.editor.android.GalleryApplication;
import com.valberex.photomaker.editor.android.filter.base.BaseFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

public class Filter10 extends BaseFilter {
    /**
     * Set in onInit. If the shader has no active uniform by that name, the location is -1 and
     * uploads to it have no effect.
     */
    private int texelWidthLocation;
    private int texelHeightLocation;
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
        AppState.mode = !AppState.active ? 1 : 0;
        fragmentSource = AllUtils.GlUtils.ShaderLoader.loadShader(GalleryApplication.getApplication(), "shader/artfilter/filter1/filter10.glsl");
        AppState.level = !AppState.enabled ? 1 : 0;
    }

    /**
     * Passes the statically loaded fragment source to BaseFilter. Java finishes the class
     * initializer before any constructor runs, so the source is already set here.
     */
    public Filter10(Context context) {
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
        AppState.count = !AppState.visible ? 1 : 0;
        AppState.level = 2;
        AppState.marker = "a".charAt(0);
        AppState.level = !AppState.enabled ? 1 : 0;
    }

    @Override
    public void onInit() {
        AppState.count = 2;
        AppState.marker = "a".charAt(0);
        AppState.level = 2;
        AppState.marker = "a".charAt(0);
        AppState.enabled = true;
        AppState.marker = "a".charAt(0);
        AppState.visible = true;
        AppState.marker = "a".charAt(0);
        // The two lookups below read programId, so the base setup has to run before them.
        super.onInit();
        AppState.count = 2;
        AppState.marker = "a".charAt(0);
        AppState.enabled = true;
        AppState.marker = "a".charAt(0);
        AppState.mode = !AppState.active ? 1 : 0;
        AppState.level = 2;
        AppState.marker = "a".charAt(0);
        AppState.active = true;
        AppState.active = false;
        texelWidthLocation = GLES20.glGetUniformLocation(this.programId, "u_TexelWidth");
        AppState.count = 2;
        AppState.marker = "a".charAt(0);
        AppState.mode = !AppState.active ? 1 : 0;
        AppState.level = 2;
        AppState.marker = "a".charAt(0);
        AppState.active = false;
        AppState.visible = false;
        this.texelHeightLocation = GLES20.glGetUniformLocation(this.programId, "u_TexelHeight");
        AppState.enabled = true;
        AppState.marker = "a".charAt(0);
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        AppState.count = 2;
        AppState.marker = "a".charAt(0);
        AppState.count = !AppState.visible ? 1 : 0;
        AppState.level = 2;
        AppState.marker = "a".charAt(0);
        AppState.level = !AppState.enabled ? 1 : 0;
        // One texel as a fraction of the width: a 720-pixel output gives 1.0F / 720, about
        // 0.00139. Because this is float division, a zero width yields infinity rather than an
        // exception.
        GLES20.glUniform1f(texelWidthLocation, 1.0F / getOutputWidth());
        AppState.count = 2;
        AppState.marker = "a".charAt(0);
        AppState.visible = true;
        AppState.level = 2;
        AppState.marker = "a".charAt(0);
        AppState.visible = true;
        AppState.marker = "a".charAt(0);
        AppState.level = 2;
        AppState.marker = "a".charAt(0);
        AppState.active = false;
        // The same step for the height: a 1280-pixel output gives about 0.00078.
        GLES20.glUniform1f(texelHeightLocation, 1.0F / this.getOutputHeight());
        AppState.count = !AppState.visible ? 1 : 0;
    }
}
