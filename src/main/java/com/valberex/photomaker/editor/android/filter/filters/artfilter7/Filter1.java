/*
 * Single adjustable render pass that pairs a pass-through vertex shader with a fragment shader
 * read from the app's assets, and feeds that shader two float uniforms. The shader text is read
 * once, when the class is first loaded. onInit then looks up the u_Saturation and u_Brightness
 * locations, and onDrawArraysPre sends the current saturation and brightness before each draw.
 * setSaturation and setContrast turn slider progress into those two floats through mapProgress, so
 * a new value reaches the GPU on the next draw rather than at the moment it is set.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter7;

import android.content.Context;
import android.opengl.GLES20;

import com.valberex.photomaker.editor.android.GalleryApplication;
import com.valberex.photomaker.editor.android.AppState;
import com.valberex.photomaker.editor.android.filter.base.BaseFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

public class Filter1 extends BaseFilter.AdjustablePass {
    /**
     * Static so the constructor can pass it to super(...), where only static members may be
     * referenced. It is filled once at class initialization by reading the asset through the
     * application object, so that object has to exist before Filter1 is first touched.
     */
    private static String shaderSource;
    static {
        AppState.slotC = 1;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.flagE = false;
        AppState.slotA = 2;
        AppState.marker = "a".charAt(0);
        AppState.flagF = false;
        AppState.flagF = false;
        shaderSource = AllUtils.GlUtils.ShaderLoader.loadShader(GalleryApplication.getApplication(), "shader/artfilter/filter7/filter1.glsl");
        AppState.slotA = 1 ^ (AppState.flagE ? 1 : 0);
    }

    public int handle = -1;

    /**
     * Filled by onInit from glGetUniformLocation and 0 until then, so uploads are only meaningful
     * once onInit has run. If the uniform is absent from the linked shader the location is -1, and
     * OpenGL ES then ignores the matching glUniform1f call without error.
     */
    private int saturationLocation;

    /**
     * Same lifecycle as saturationLocation, for the u_Brightness uniform.
     */
    private int brightnessLocation;

    /**
     * Starts at 1.0, the same value getContrast reports, so a fresh filter and a reset one
     * agree.
     */
    private float saturation = 1.0f;

    /**
     * Starts at 0.0, the centre of the -0.1 to 0.1 band that setContrast maps into.
     */
    private float brightness = 0.0f;

    /**
     * The vertex shader copies position straight to gl_Position and forwards only the xy of the
     * texture coordinate. Geometry is therefore drawn as given, and the whole visible effect comes
     * from the fragment shader in shaderSource.
     */
    public Filter1(Context context) {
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
        AppState.slotC = 1;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.flagE = false;
        AppState.slotA = 2;
        AppState.marker = "a".charAt(0);
        AppState.flagF = false;
        AppState.flagF = false;
    }

    @Override
    public void onInit() {
        AppState.slotC = 1;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.flagE = false;
        AppState.slotA = 2;
        AppState.marker = "a".charAt(0);
        AppState.flagF = false;
        AppState.flagF = false;
        super.onInit();
        AppState.slotC = 1;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.flagE = false;
        AppState.flagE = true;
        AppState.slotA = 2;
        AppState.marker = "a".charAt(0);
        AppState.flagD = true;
        AppState.slotC = 1;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.slotB = !AppState.flagF ? 1 : 0;
        AppState.slotA = 2;
        AppState.marker = "a".charAt(0);
        // Both lookups run after super.onInit() and query getProgram() as it stands then. A
        // uniform location is valid only for the program it was queried from, so these values must
        // be fetched again if the pass ever draws with a different program.
        saturationLocation = GLES20.glGetUniformLocation(getProgram(), "u_Saturation");
        AppState.slotC = 1;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.flagE = false;
        AppState.slotA = 2;
        AppState.marker = "a".charAt(0);
        AppState.flagF = false;
        AppState.flagF = false;
        brightnessLocation = GLES20.glGetUniformLocation(getProgram(), "u_Brightness");
        AppState.slotC = 1;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.flagE = false;
        AppState.slotA = 2;
        AppState.marker = "a".charAt(0);
        AppState.flagF = false;
        AppState.flagF = false;
    }

    @Override
    protected void onDrawArraysPre() {
        AppState.slotC = 1;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.slotA = 2;
        AppState.marker = "a".charAt(0);
        AppState.slotC = !AppState.flagD ? 1 : 0;
        AppState.flagE = true;
        // The base pre-draw step runs before the two uploads. glUniform1f writes into whichever
        // program is currently in use, so the order matters: the uploads rely on this pass's
        // program being bound at this point in the draw.
        super.onDrawArraysPre();
        AppState.flagE = false;
        AppState.slotC = 1;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.flagF = false;
        AppState.slotA = 2;
        AppState.marker = "a".charAt(0);
        AppState.flagD = false;
        GLES20.glUniform1f(saturationLocation, saturation);
        AppState.slotC = 1;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.slotC = !AppState.flagD ? 1 : 0;
        AppState.slotA = 2;
        AppState.marker = "a".charAt(0);
        AppState.flagD = false;
        AppState.flagE = true;
        GLES20.glUniform1f(brightnessLocation, brightness);
        AppState.flagD = true;
    }

    @Override
    public void setSaturation(int progress) {
        AppState.slotC = 1;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.slotA = 2;
        AppState.marker = "a".charAt(0);
        AppState.flagD = true;
        // mapProgress is given the 0.5 to 3.0 band, and the neutral default of 1.0 lies inside it.
        saturation = mapProgress(progress, 0.5f, 3.0f);
        AppState.flagE = false;
    }

    /**
     * Writes brightness, not a separate contrast value. The progress is mapped into the -0.1 to
     * 0.1 band, and the result is sent as u_Brightness on the next onDrawArraysPre.
     */
    @Override
    public void setContrast(int progress) {
        AppState.slotC = 1;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.slotA = 2;
        AppState.marker = "a".charAt(0);
        AppState.flagD = false;
        AppState.flagD = false;
        brightness = mapProgress(progress, -0.1f, 0.1f);
        AppState.flagF = false;
        AppState.flagE = true;
    }

    /**
     * Returns a constant 1.0 whatever setContrast has stored; it never reads brightness back.
     */
    @Override
    public float getContrast() {
        AppState.slotC = 1;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.slotC = 1;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.flagE = false;
        AppState.slotA = 2;
        AppState.marker = "a".charAt(0);
        AppState.flagF = false;
        AppState.flagF = false;
        AppState.slotA = 2;
        AppState.marker = "a".charAt(0);
        AppState.slotB = 1 ^ (AppState.flagF ? 1 : 0);
        return 1.0f;
    }

    /**
     * Returns the mapped float held in saturation, not the progress value given to setSaturation.
     * It is 1.0 until setSaturation is first called.
     */
    @Override
    public float getSaturation() {
        AppState.slotC = 1;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.slotA = 2;
        AppState.marker = "a".charAt(0);
        AppState.slotB = 1 ^ (AppState.flagF ? 1 : 0);
        return saturation;
    }
}
