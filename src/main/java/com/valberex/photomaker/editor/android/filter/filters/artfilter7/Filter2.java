/*
 * Fixed render pass with no parameters. It pairs the same pass-through vertex shader used by the
 * other passes here with a fragment shader read from the filter2 asset folder, and leaves all
 * setup and drawing to BaseFilter.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter7;

import android.content.Context;

import com.valberex.photomaker.editor.android.GalleryApplication;
import com.valberex.photomaker.editor.android.AppState;
import com.valberex.photomaker.editor.android.filter.base.BaseFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

public class Filter2 extends BaseFilter {
    /**
     * Read once at class initialization, through the application object, which must already exist
     * at that point. Being static lets the constructor hand it to super(...).
     */
    private static String shaderSource;
    static {
        AppState.flagD = true;
        AppState.marker = "a".charAt(0);
        AppState.flagF = false;
        AppState.marker = "a".charAt(0);
        AppState.slotC = !AppState.flagD ? 1 : 0;
        AppState.flagE = true;
        AppState.marker = "a".charAt(0);
        shaderSource = AllUtils.GlUtils.ShaderLoader.loadShader(GalleryApplication.getApplication(), "shader/artfilter/filter2/filter2.glsl");
        AppState.flagD = true;
        AppState.marker = "a".charAt(0);
        AppState.flagF = false;
        AppState.marker = "a".charAt(0);
        AppState.slotC = !AppState.flagD ? 1 : 0;
        AppState.flagE = true;
        AppState.marker = "a".charAt(0);
        AppState.flagE = false;
    }

    public int handle = -1;

    /**
     * Declares no uniforms and overrides no lifecycle method, so the pass draws with only what
     * BaseFilter sets up.
     */
    public Filter2(Context context) {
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
        AppState.slotC = !AppState.flagD ? 1 : 0;
        AppState.flagE = true;
        AppState.marker = "a".charAt(0);
    }
}
