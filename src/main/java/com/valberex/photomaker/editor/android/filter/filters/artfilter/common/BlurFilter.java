/*
 * Blurs by averaging a 3x3 grid of samples around each pixel. The spacing between samples is set
 * in pixels and converted to texture units on every draw, using the current output size.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter.common;

import android.content.Context;
import android.opengl.GLES20;

import com.valberex.photomaker.editor.android.filter.base.BaseFilter;

/**
 * A 3x3 box blur. Its taps lie |radius| * spacing pixels apart, so a radius of zero copies the
 * input unchanged.
 */
public class BlurFilter extends BaseFilter {
    private static final String BLUR_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform highp vec2 u_Step;\n"
            + "void main()\n"
            + "{\n"
            + "    lowp vec4 sum = vec4(0.0);\n"
            + "    for (int x = -1; x <= 1; x++) {\n"
            + "        for (int y = -1; y <= 1; y++) {\n"
            + "            sum += texture2D(inputImageTexture, textureCoordinate + vec2(float(x), float(y)) * u_Step);\n"
            + "        }\n"
            + "    }\n"
            + "    gl_FragColor = sum / 9.0;\n"
            + "}";

    private final float radius;
    private final float spacing;
    private int stepLocation;

    public BlurFilter(Context context, float radius, float spacing) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", BLUR_FRAGMENT_SHADER);
        // The sign is dropped, so a radius of -4 blurs the same as 4.
        this.radius = Math.abs(radius);
        this.spacing = spacing;
    }

    @Override
    public void onInit() {
        super.onInit();
        stepLocation = GLES20.glGetUniformLocation(programId, "u_Step");
    }

    @Override
    protected void onDrawArraysPre() {
        // With radius 4, spacing 1 and a width of 1080, the step is 4/1080 ≈ 0.0037, so the taps
        // reach ±4 pixels. Math.max stops a division by zero before any output size is set.
        float pixels = radius * spacing;
        GLES20.glUniform2f(stepLocation, pixels / Math.max(getOutputWidth(), 1),
                pixels / Math.max(getOutputHeight(), 1));
    }
}
