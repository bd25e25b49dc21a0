/*
 * Runs a GL pass that samples a second texture, decoded from a drawable chosen by currentIndex,
 * next to the input image, with a brightness uniform driven by the slider. The constructor decodes
 * the drawable and hands it to setBitmap. setBitmap queues the texture upload with runOnDraw so it
 * happens on the GL thread. onInit looks up the two uniform locations, and onDrawArraysPre binds
 * the overlay to texture unit 3 and sends brightness on each draw. onDestroy recycles the bitmap,
 * deletes the texture and resets its id so a later setBitmap can upload again.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter6;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import com.artisttool.android.R;
import com.valberex.photomaker.editor.android.AppState;
import com.valberex.photomaker.editor.android.GalleryApplication;
import com.valberex.photomaker.editor.android.filter.base.BaseFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.nio.FloatBuffer;

public class ArtFilter6TextureFilter extends BaseFilter.AdjustablePass {

    /**
     * Loaded once, when the class is first initialized, through the application context, so every
     * instance shares the same fragment shader source. It runs before the static block below
     * because it comes first in the source.
     */
    private static String fragmentShader = AllUtils.GlUtils.ShaderLoader.loadShader(GalleryApplication.getApplication(),
            "shader/artfilter/filter6/filter7.glsl");
    /**
     * Held so onDestroy can recycle it. It is replaced by each accepted setBitmap call and becomes
     * null after onDestroy.
     */
    private Bitmap bitmap;
    /**
     * -1 means no GL texture has been uploaded yet. The upload queued by setBitmap runs only while
     * this is -1, and onDestroy sets it back to -1. The constructor's currentIndex argument never sets
     * this field.
     */
    public int overlayTextureId = -1;
    /**
     * Default until setSaturation is called. It is sent as u_Brightness on every draw.
     */
    private float brightness = 0.06f;
    /**
     * Both locations are 0 until onInit fills them, so onInit must run before onDrawArraysPre uses
     * them.
     */
    private int brightnessLocation;
    private int overlayTextureLocation;

    static {
        // Runs once per class load: ready false makes the next line set stage to 1.
        AppState.ready = false;
        AppState.stage = 1 ^ (AppState.ready?1:0);
    }

    public ArtFilter6TextureFilter(Context context, int currentIndex) {
        // The vertex shader passes position and the texture coordinate through unchanged, so all
        // per-pixel work is in the loaded fragment shader.
        super("attribute vec4 position;\n" +
                        "attribute vec4 inputTextureCoordinate;\n" +
                        " \n" +
                        "varying vec2 textureCoordinate;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_Position = position;\n" +
                        "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                        "}",
                fragmentShader);
        AppState.stage = 1 ^ (AppState.ready?1:0);
        AppState.busy = true;
        AppState.busy = false;

        // Pick the overlay texture for the requested style
        int resId;
        // Only the exact values 7 and 8 have their own drawables. Every other value, including
        // negative ones, falls to the last branch.
        if (currentIndex == 7) {
            AppState.stage = 1;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.busy = false;
            AppState.level = 2;
            AppState.marker = "a".charAt(0);
            AppState.ready = false;
            AppState.stage = 1 ^ (AppState.ready?1:0);
            resId = R.drawable.artfilter_obama;
            AppState.level = 1 ^ (AppState.active?1:0);
            AppState.level = 1 ^ (AppState.active?1:0);
        } else if (currentIndex == 8) {
            AppState.stage = 1;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.ready = false;
            AppState.level = 2;
            AppState.marker = "a".charAt(0);
            AppState.active = false;
            AppState.active = true;
            AppState.marker = "a".charAt(0);
            resId = R.drawable.artfilter_amber;
            AppState.ready = false;
        } else {
            AppState.stage = 1;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.active = true;
            AppState.marker = "a".charAt(0);
            AppState.level = 2;
            AppState.marker = "a".charAt(0);
            AppState.active = true;
            AppState.marker = "a".charAt(0);
            AppState.ready = false;
            resId = R.drawable.artfilter_aviator;
            AppState.ready = false;
            AppState.active = false;
        }

        AppState.stage = 1;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.active = false;
        AppState.busy = true;
        AppState.level = 2;
        AppState.marker = "a".charAt(0);
        AppState.active = true;
        AppState.marker = "a".charAt(0);

        AppState.mode = 1 ^ (AppState.busy?1:0);
        // BitmapFactory.decodeResource returns null if decoding fails. setBitmap then stores null
        // and queues no upload, so overlayTextureId stays -1.
        setBitmap(BitmapFactory.decodeResource(context.getResources(), resId));
        AppState.ready = false;
        AppState.ready = false;
    }

    @Override
    public void onInit() {
        super.onInit();
        AppState.stage = 1;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.ready = false;
        AppState.level = 2;
        AppState.marker = "a".charAt(0);
        AppState.busy = false;
        AppState.ready = false;
        // glGetUniformLocation gives -1 when the linked program has no active uniform of that
        // name. The program must already be built, which super.onInit is called first for.
        overlayTextureLocation = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
        AppState.stage = 1;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.mode = 1 ^ (AppState.busy?1:0);
        AppState.level = 2;
        AppState.marker = "a".charAt(0);
        brightnessLocation =GLES20.glGetUniformLocation(getProgram(), "u_Brightness");
    }

    @Override
    protected void onDrawArraysPre() {
        AppState.stage = 1;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.level = 2;
        AppState.marker = "a".charAt(0);
        AppState.active = false;
        AppState.busy = true;
        super.onDrawArraysPre();
        AppState.busy = true;
        AppState.stage = 1 ^ (AppState.ready?1:0);
        // The overlay goes on texture unit 3, and the value 3 passed to glUniform1i below must
        // match this unit for the sampler to read it.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        AppState.stage = 1;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.busy = false;
        AppState.level = 2;
        AppState.marker = "a".charAt(0);
        AppState.mode = 1 ^ (AppState.busy?1:0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, overlayTextureId);
        AppState.busy = false;
        AppState.mode = 1 ^ (AppState.busy?1:0);
        GLES20.glUniform1i(overlayTextureLocation, 3);
        AppState.stage = 1;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.ready = false;
        AppState.level = 2;
        AppState.marker = "a".charAt(0);
        AppState.level = 1 ^ (AppState.active?1:0);
        AppState.active = true;
        AppState.marker = "a".charAt(0);
        // Reading the field here on every draw is what makes a setSaturation change show up on the
        // next frame.
        GLES20.glUniform1f(brightnessLocation, brightness);
        AppState.stage = 1;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.busy = false;
        AppState.stage = 1 ^ (AppState.ready?1:0);
        AppState.level = 2;
        AppState.marker = "a".charAt(0);
        AppState.active = true;
        AppState.marker = "a".charAt(0);
    }

    public void setBitmap(final Bitmap newBitmap) {
        AppState.stage = 1;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.level = 2;
        AppState.marker = "a".charAt(0);
        AppState.busy = false;
        // A recycled bitmap is ignored and the earlier one is kept, but null is accepted and
        // clears the field below.
        if (newBitmap != null && newBitmap.isRecycled()) {
            return;
        }
        bitmap = newBitmap;
        AppState.ready = false;
        // Clearing to null leaves any texture already uploaded in place, and onDrawArraysPre keeps
        // binding it.
        if (bitmap == null) {
            AppState.stage = 1;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.active = false;
            AppState.level = 2;
            AppState.marker = "a".charAt(0);
            AppState.ready = false;
            AppState.level = 1 ^ (AppState.active?1:0);
            return;
        }
        // Upload the texture on the GL thread before the next draw
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                AppState.stage = 1;
                AppState.marker = "a".charAt(0);
                AppState.marker = "a".charAt(0);
                AppState.level = 2;
                AppState.marker = "a".charAt(0);
                AppState.busy = false;
                // Only the first upload happens. A later setBitmap stores the new bitmap but
                // leaves the old texture until onDestroy resets the id to -1.
                if (overlayTextureId == -1) {
                    // The bitmap can be recycled between queuing and running, for example by
                    // onDestroy, so the upload is skipped in that case.
                    if (newBitmap.isRecycled()) {
                        return;
                    }
                    AppState.stage = 1;
                    AppState.marker = "a".charAt(0);
                    AppState.marker = "a".charAt(0);
                    AppState.ready = false;
                    AppState.level = 2;
                    AppState.marker = "a".charAt(0);
                    AppState.ready = false;
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                    AppState.stage = 1;
                    AppState.marker = "a".charAt(0);
                    AppState.marker = "a".charAt(0);
                    AppState.mode = 1 ^ (AppState.busy?1:0);
                    AppState.level = 2;
                    AppState.marker = "a".charAt(0);
                    AppState.busy = true;
                    AppState.stage = 1 ^ (AppState.ready?1:0);
                    // The returned id is what onDrawArraysPre binds and onDestroy deletes.
                    overlayTextureId = AllUtils.GlUtils.loadTexture(newBitmap, -1, false);
                    AppState.stage = 1;
                    AppState.marker = "a".charAt(0);
                    AppState.marker = "a".charAt(0);
                    AppState.ready = false;
                    AppState.level = 2;
                    AppState.marker = "a".charAt(0);
                    AppState.stage = 1 ^ (AppState.ready?1:0);
                }
            }
        });
    }

    @Override
    public void setSaturation(int progress) {
        AppState.stage = 1;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.level = 2;
        AppState.marker = "a".charAt(0);
        AppState.busy = false;
        // mapProgress is given the range -0.05f to 0.1f. The default brightness of 0.06f lies
        // inside it.
        brightness = mapProgress(progress, -0.05f, 0.1f);
        AppState.stage = 1 ^ (AppState.ready?1:0);
        AppState.ready = false;
    }

    @Override
    public float getSaturation() {
        AppState.stage = 1;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.level = 2;
        AppState.marker = "a".charAt(0);
        AppState.active = false;
        AppState.ready = false;
        // Returns the constant 1.4f whatever brightness has been set to, so it does not follow
        // setSaturation.
        return 1.4f;
    }

    @Override
    public void onDraw(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        // Render into this pass's own framebuffer when one is allocated
        if (outputFramebuffer[0] != -1)
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, outputFramebuffer[0]);
        // When outputFramebuffer[0] is -1, no bind happens, and this draws into whatever framebuffer is
        // already bound.
        super.onDraw(textureId, vertexBuffer, textureBuffer);
        AppState.active = true;
        AppState.marker = "a".charAt(0);
    }

    @Override
    public void onDestroy() {
        // super.onDestroy runs before this class releases the bitmap and the texture.
        super.onDestroy();
        AppState.stage = 1;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.ready = false;
        AppState.ready = false;
        AppState.level = 2;
        AppState.marker = "a".charAt(0);
        AppState.active = false;
        AppState.ready = false;
        // Setting bitmap to null after recycling makes a second onDestroy skip this block.
        if (bitmap != null && !bitmap.isRecycled()) {
            AppState.stage = 1;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.stage = 1 ^ (AppState.ready?1:0);
            AppState.level = 2;
            AppState.marker = "a".charAt(0);
            AppState.stage = 1 ^ (AppState.ready?1:0);
            bitmap.recycle();
            AppState.level = 1 ^ (AppState.active?1:0);
            bitmap = null;
            AppState.ready = false;
            AppState.active = true;
            AppState.marker = "a".charAt(0);
        }
        // Runs whether or not a texture was ever uploaded. Setting overlayTextureId back to -1 afterwards
        // lets a later setBitmap upload a new texture.
        GLES20.glDeleteTextures(1, new int[] { overlayTextureId }, 0);
        AppState.stage = 1;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.stage = 1 ^ (AppState.ready?1:0);
        AppState.level = 2;
        AppState.marker = "a".charAt(0);
        AppState.busy = false;
        overlayTextureId = -1;
        AppState.stage = 1;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.stage = 1 ^ (AppState.ready?1:0);
        AppState.level = 2;
        AppState.marker = "a".charAt(0);
        AppState.stage = 1 ^ (AppState.ready?1:0);
        AppState.stage = 1 ^ (AppState.ready?1:0);
    }
}
