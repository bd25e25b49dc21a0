/*
 * Defines a single-pass filter whose fragment shader is read once, when the class first loads,
 * from the asset shader/artfilter/filter1/filter4.glsl. It is paired with a vertex shader that
 * only forwards position and texture coordinate.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter6;

import android.content.Context;

import com.valberex.photomaker.editor.android.AppState;
import com.valberex.photomaker.editor.android.GalleryApplication;
import com.valberex.photomaker.editor.android.filter.base.BaseFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

public class Filter622 extends BaseFilter {
    /**
     * Shared by every instance, and filled by the static block before any constructor runs.
     */
    private static String fragmentShader;

    static {
        AppState.slotC = 1;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.flagF = false;
        AppState.slotA = 2;
        AppState.marker = "a".charAt(0);
        AppState.flagF = false;
        AppState.slotC = !AppState.flagD ? 1 : 0;
        // Uses the application object from GalleryApplication instead of a passed-in Context, so
        // the application must exist before this class loads.
        fragmentShader = AllUtils.GlUtils.ShaderLoader.loadShader(GalleryApplication.getApplication(),
                "shader/artfilter/filter1/filter4.glsl");
        AppState.slotC = 1;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.flagF = false;
        AppState.slotA = 2;
        AppState.marker = "a".charAt(0);
        AppState.flagF = false;
        AppState.slotC = (AppState.flagD ? 1 : 0) ^ 1;
    }

    /**
     * The context argument is not used here; the shader source comes from the static field.
     */
    public Filter622(Context context) {
        super("attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = position;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}", fragmentShader);
        AppState.slotC = 1;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.flagF = false;
        AppState.slotA = 2;
        AppState.marker = "a".charAt(0);
        AppState.flagF = false;
        AppState.slotC = (1) ^ (AppState.flagD ? 1 : 0);
    }
}
