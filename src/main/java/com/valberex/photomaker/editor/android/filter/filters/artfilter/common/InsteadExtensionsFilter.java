/*
 * Runs a fragment shader loaded from an asset path as a single-pass filter, feeding it the output
 * size plus a radius and a spacing value. Uniform locations are looked up once in onInit, after
 * the base class has built the program. The three values are then pushed before every draw in
 * onDrawArraysPre.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter.common;

import android.content.Context;
import android.opengl.GLES20;

import com.valberex.photomaker.editor.android.GalleryApplication;
import com.valberex.photomaker.editor.android.filter.base.BaseFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

public class InsteadExtensionsFilter extends BaseFilter {
    private static String fragmentShaderSource;
    private float radius;
    private float spacing;
    private int sizeLocation;
    private int radiusLocation;
    private int spacingLocation;

    static {
        // Runs once, when the class is first used. It goes through the application context rather
        // than a constructor's context, so every instance shares the same shader source.
        fragmentShaderSource = AllUtils.GlUtils.ShaderLoader.loadShader(GalleryApplication.getApplication(), "shader/artfilter/common/insteadExtension.glsl");
    }

    public InsteadExtensionsFilter(Context context) {
        // Defaults are a radius of 6 and a spacing of 1.
        this(context, 6.0f, 1.0f);
    }

    public InsteadExtensionsFilter(Context context, float radius, float spacing) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", fragmentShaderSource);
        this.radius = radius;
        this.spacing = spacing;
    }

    @Override
    public void onInit() {
        super.onInit();
        sizeLocation = GLES20.glGetUniformLocation(programId, "u_Size");
        radiusLocation = GLES20.glGetUniformLocation(programId, "u_Radius");
        spacingLocation = GLES20.glGetUniformLocation(programId, "u_Spacing");
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        // The size is sent on every draw, so it follows whatever output dimensions the base filter
        // holds at that moment.
        GLES20.glUniform2f(sizeLocation, getOutputWidth(), getOutputHeight());
        GLES20.glUniform1f(radiusLocation, radius);
        GLES20.glUniform1f(spacingLocation, spacing);
    }
}
