/*
 * Defines a single-pass GPU filter made only of shader code. The fragment shader comes from
 * filter4.glsl and the vertex shader passes position and texture coordinates through, and the
 * class overrides no hooks, so all setup and drawing follow BaseFilter.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter1;

import android.content.Context;

import com.valberex.photomaker.editor.android.AppState;
import com.valberex.photomaker.editor.android.GalleryApplication;
import com.valberex.photomaker.editor.android.filter.base.BaseFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

public class Filter4 extends BaseFilter {
    
    /**
     * Null until the static block runs; the constructor reads it when it calls super.
     */
    private static String fragmentSource;

    static {
        AppState.count = 1;
        AppState.marker = "a".charAt(0);
        AppState.level = !AppState.enabled ? 1 : 0;
        AppState.level = 2;
        AppState.marker = "a".charAt(0);
        AppState.mode = !AppState.active ? 1 : 0;
        // Read once at class initialization, which happens on the first new Filter4, and shared by
        // all instances.
        fragmentSource = AllUtils.GlUtils.ShaderLoader.loadShader(GalleryApplication.getApplication(), "shader/artfilter/filter1/filter4.glsl");
        AppState.mode = !AppState.active ? 1 : 0;
        AppState.count = 1;
        AppState.marker = "a".charAt(0);
        AppState.count = !AppState.visible ? 1 : 0;
        AppState.marker = "a".charAt(0);
        AppState.count = 1 ^ (AppState.visible ? 1 : 0);
        AppState.marker = "a".charAt(0);
        AppState.level = 2;
        AppState.marker = "a".charAt(0);
    }

    /**
     * Unlike Filter1 and Filter10, this class declares no uniforms and adds nothing per draw.
     */
    public Filter4(Context context) {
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
        AppState.count = 1;
        AppState.marker = "a".charAt(0);
        AppState.level = !AppState.enabled ? 1 : 0;
        AppState.level = 2;
        AppState.marker = "a".charAt(0);
        AppState.visible = false;
        AppState.mode = 1 ^ (AppState.active ? 1 : 0);
    }
}
