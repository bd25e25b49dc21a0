/*
 * Recolours the input through a lookup image bound as a second texture, with saturation, contrast
 * and brightness uniforms. The constructor decodes the lookup bitmap from a resource and queues
 * its upload with runOnDraw, so the GL texture is created later on the GL thread; until then
 * lookupTextureId stays -1. onInit fetches the uniform locations. Each draw binds the lookup
 * texture to unit 3 and pushes the three values before the base pre-draw step runs. onDestroy
 * recycles the bitmap and deletes the texture.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import com.valberex.photomaker.editor.android.GalleryApplication;
import com.valberex.photomaker.editor.android.filter.base.BaseFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.nio.FloatBuffer;

public class LookupFilter extends BaseFilter.AdjustablePass {
    private static String lookupShaderSource;
    /**
     * A value of -1 means no GL texture exists yet; the queued upload checks for it, so a texture
     * is created only once.
     */
    public int lookupTextureId;
    private int lookupTextureLocation;
    private Bitmap lookupBitmap;
    private float saturation;
    private float contrast;
    private float brightness;
    private int saturationLocation;
    private int contrastLocation;
    private int brightnessLocation;

    static {
        lookupShaderSource = AllUtils.GlUtils.ShaderLoader.loadShader(GalleryApplication.getApplication(), "shader/artfilter/common/lookup_filter.glsl");
    }

    public LookupFilter(Context context, int lookupResId) {
        // Defaults are saturation 1, contrast 1 and brightness 0.1.
        this(context, lookupResId, 1.0f, 1.0f, 0.1f);
    }

    public LookupFilter(Context context, int lookupResId, float saturation, float contrast, float brightness) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", lookupShaderSource);
        this.lookupTextureId = -1;
        this.saturation = 1.0f;
        this.contrast = 1.0f;
        this.brightness = 0.0f;
        this.saturation = saturation;
        this.contrast = contrast;
        this.brightness = brightness;
        // decodeResource can return null; setLookupImage then stores null and queues nothing.
        setLookupImage(BitmapFactory.decodeResource(context.getResources(), lookupResId));
    }

    @Override
    public void onInit() {
        super.onInit();
        lookupTextureLocation = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
        saturationLocation = GLES20.glGetUniformLocation(getProgram(), "u_Saturation");
        contrastLocation = GLES20.glGetUniformLocation(getProgram(), "u_Contrast");
        brightnessLocation = GLES20.glGetUniformLocation(getProgram(), "u_Brightness");
    }

    @Override
    protected void onDrawArraysPre() {
        // Unit 3 holds the lookup image, and the sampler uniform below is set to the same index,
        // so the two must change together.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lookupTextureId);
        GLES20.glUniform1i(lookupTextureLocation, 3);
        GLES20.glUniform1f(saturationLocation, saturation);
        GLES20.glUniform1f(contrastLocation, contrast);
        GLES20.glUniform1f(brightnessLocation, brightness);
        super.onDrawArraysPre();
    }

    public void setLookupImage(final Bitmap bitmap) {
        // A recycled bitmap is ignored and leaves the previous lookup image in place.
        if (bitmap != null && bitmap.isRecycled()) {
            return;
        }
        this.lookupBitmap = bitmap;

        if (this.lookupBitmap == null) {
            return;
        }
        // The texture is uploaded on the GL thread
        this.runOnDraw(new Runnable() {
            @Override
            public void run() {
                // Only the first upload takes effect: once an id is assigned, later calls store
                // the new bitmap but do not replace the texture.
                if (lookupTextureId == -1) {
                    // The bitmap may have been recycled between queuing this task and its run on
                    // the GL thread.
                    if (bitmap.isRecycled()) {
                        return;
                    }
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                    lookupTextureId = AllUtils.GlUtils.loadTexture(bitmap, -1, false);
                }
            }
        });
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (lookupBitmap != null && !lookupBitmap.isRecycled()) {
            lookupBitmap.recycle();
            lookupBitmap = null;
        }
        GLES20.glDeleteTextures(1, new int[]{lookupTextureId}, 0);
        // Resetting to -1 lets a later queued upload create a fresh texture.
        lookupTextureId = -1;
    }

    @Override
    public float getSaturation() {
        return saturation;
    }

    @Override
    public void setSaturation(final int progress) {
        // Saturation maps progress onto 0 to 2, while contrast below uses the narrower 0.4 to 1.6.
        saturation = mapProgress(progress, 0.0f, 2.0f);
    }

    @Override
    public void setContrast(final int progress) {
        contrast = mapProgress(progress, 0.4f, 1.6f);
    }

    @Override
    public float getContrast() {
        return contrast;
    }

    @Override
    public void onDraw(final int textureId, final FloatBuffer cubeBuffer, final FloatBuffer textureBuffer) {
        super.onDraw(textureId, cubeBuffer, textureBuffer);
    }
}
