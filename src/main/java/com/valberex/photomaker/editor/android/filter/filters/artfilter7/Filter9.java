/*
 * Fixed render pass with no parameters. It pairs the shared pass-through vertex shader with the
 * fragment shader from filter7/filter9.glsl, leaving setup and drawing to BaseFilter.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter7;

import android.content.Context;

import com.valberex.photomaker.editor.android.GalleryApplication;
import com.valberex.photomaker.editor.android.AppState;
import com.valberex.photomaker.editor.android.filter.base.BaseFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

public class Filter9 extends BaseFilter {
    /**
     * Read once when the class is first initialized, through the application object. Being static
     * lets the constructor pass it to super(...) before any instance state exists.
     */
    private static String shaderSource;
    static {
        AppState.flagD = true;
        AppState.marker = "a".charAt(0);
        AppState.flagF = false;
        AppState.marker = "a".charAt(0);
        AppState.flagD = true;
        AppState.marker = "a".charAt(0);
        AppState.flagF = false;
        AppState.marker = "a".charAt(0);
        shaderSource = AllUtils.GlUtils.ShaderLoader.loadShader(GalleryApplication.getApplication(), "shader/artfilter/filter7/filter9.glsl");
        AppState.slotA = 1 ^ (AppState.flagE ? 1 : 0);
        AppState.flagD = false;
    }

    /**
     * Declares no handle field and no uniforms. Otherwise it is built the same way as Filter2, and
     * the two differ only in the shader asset they load.
     */
    public Filter9(Context context) {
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
        AppState.flagF = true;
        AppState.flagD = true;
        AppState.marker = "a".charAt(0);
        AppState.flagF = false;
        AppState.marker = "a".charAt(0);
    }
}
