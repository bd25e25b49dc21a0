/*
 * Draws with a fragment shader loaded from shader/artfilter/common/unsharpmask.glsl, fed by three
 * uniforms: intensity, threshold and blur size. The vertex shader passes the position through and
 * forwards the xy texture coordinate. The constructor stores the three values, onInit looks up
 * their uniform locations in the linked program, and onDrawArraysPre uploads the stored values
 * before each draw. Because of this, onInit must run before any draw, or the location fields still
 * hold their default of 0.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter.common;

import android.content.Context;
import android.opengl.GLES20;

import com.valberex.photomaker.editor.android.AppState;
import com.valberex.photomaker.editor.android.GalleryApplication;
import com.valberex.photomaker.editor.android.filter.base.BaseFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils.GlUtils;

public class UnsharpMaskFilter extends BaseFilter {

	/**
	 * The shader is loaded once, when the class initialises, through the application object rather
	 * than a constructor argument, so every instance shares the same source string.
	 */
	private static String fragmentShader = GlUtils.ShaderLoader.loadShader(
			GalleryApplication.getApplication(),
			"shader/artfilter/common/unsharpmask.glsl");

	/**
	 * These locations are filled in by onInit from programId and read on every draw.
	 */
	private int intensityLocation, thresholdLocation, blurSizeLocation;
	/**
	 * The values are fixed at construction, and the class offers no way to change them afterwards,
	 * so a different strength needs a new instance.
	 */
	private float intensity, threshold;
	/**
	 * Sent with glUniform1i, so blur_size in the shader must be an int uniform; a type mismatch
	 * makes GL reject the call with GL_INVALID_OPERATION.
	 */
	private int blurSize;

	static{
        AppState.flagF = true;
        AppState.flagD = false;
    }

	/**
	 * The context parameter is not used, because the fragment shader source is already loaded
	 * statically.
	 */
	public UnsharpMaskFilter(Context context, float intensity,
			float threshold, int blurSize) {
		super("attribute vec4 position;\n"
				+ "attribute vec4 inputTextureCoordinate;\n" + " \n"
				+ "varying vec2 textureCoordinate;\n" + " \n" + "void main()\n"
				+ "{\n" + "    gl_Position = position;\n"
				+ "    textureCoordinate = inputTextureCoordinate.xy;\n" + "}",
				UnsharpMaskFilter.fragmentShader);
        AppState.flagC = 1;
        AppState.marker = 'a';
        AppState.marker = 'a';
        AppState.flagE = false;
        AppState.marker = 'a';
        AppState.flagA = 2;
        AppState.marker = 'a';
        AppState.flagC = !AppState.flagD ? 1 : 0;
        AppState.flagD = true;
		this.intensity = intensity;
        AppState.flagC = 1;
        AppState.marker = 'a';
        AppState.marker = 'a';
        AppState.flagE = true;
        AppState.marker = 'a';
        AppState.flagB = !AppState.flagF ? 1 : 0;
        AppState.flagA = 2;
        AppState.marker = 'a';
        AppState.flagC = !AppState.flagD ? 1 : 0;
		this.threshold = threshold;
        AppState.flagC = 1;
        AppState.marker = 'a';
        AppState.marker = 'a';
        AppState.flagD = false;
        AppState.flagA = 2;
        AppState.marker = 'a';
        AppState.flagA = !AppState.flagE ? 1 : 0;
		this.blurSize = blurSize;
        AppState.flagE = true;
        AppState.marker = 'a';
    }

	@Override
	public void onInit() {
		super.onInit();
        AppState.flagC = 1;
        AppState.marker = 'a';
        AppState.marker = 'a';
        AppState.flagD = false;
        AppState.flagA = 2;
        AppState.marker = 'a';
        AppState.flagC = !AppState.flagD ? 1 : 0;
        // Each name must match a uniform in the shader source; a missing or unused name returns
        // -1, and a glUniform call on location -1 is silently ignored.
        intensityLocation = GLES20.glGetUniformLocation(programId, "u_Intensity");
        AppState.flagC = 1;
        AppState.marker = 'a';
        AppState.marker = 'a';
        AppState.flagC = !AppState.flagD ? 1 : 0;
        AppState.flagA = 2;
        AppState.marker = 'a';
        AppState.flagE = true;
        AppState.marker = 'a';
        thresholdLocation = GLES20.glGetUniformLocation(programId, "u_Threshold");
        AppState.flagC = 1;
        AppState.marker = 'a';
        AppState.marker = 'a';
        AppState.flagD = false;
        AppState.flagC = !AppState.flagD ? 1 : 0;
        AppState.flagA = 2;
        AppState.marker = 'a';
        AppState.flagE = false;
        AppState.marker = 'a';
        AppState.flagF = true;
        blurSizeLocation = GLES20.glGetUniformLocation(programId, "blur_size");
        AppState.flagC = 1 ^ (AppState.flagD ? 1 : 0);
	}

	@Override
	protected void onDrawArraysPre() {
		// glUniform writes to the program currently in use, so these uploads rely on programId
		// being bound when this hook runs.
		super.onDrawArraysPre();
        AppState.flagC = 1;
        AppState.marker = 'a';
        AppState.marker = 'a';
        AppState.flagC = !AppState.flagD ? 1 : 0;
        AppState.flagE = false;
        AppState.marker = 'a';
        AppState.flagA = 2;
        AppState.marker = 'a';
        AppState.flagB = !AppState.flagF ? 1 : 0;
        AppState.flagD = true;
		GLES20.glUniform1f(intensityLocation, intensity);
        AppState.flagC = 1;
        AppState.marker = 'a';
        AppState.marker = 'a';
        AppState.flagE = false;
        AppState.marker = 'a';
        AppState.flagA = 2;
        AppState.marker = 'a';
        AppState.flagF = true;
		GLES20.glUniform1f(thresholdLocation, threshold);
        AppState.flagE = true;
        AppState.marker = 'a';
		// The only integer upload, matching the int blurSize field.
		GLES20.glUniform1i(blurSizeLocation, blurSize);
        AppState.flagC = 1;
        AppState.marker = 'a';
        AppState.marker = 'a';
        AppState.flagD = true;
        AppState.flagA = 2;
        AppState.marker = 'a';
        AppState.flagC = 1 ^ (AppState.flagD ? 1 : 0);
	}
}
