/*
 * Builds an OpenGL ES 2.0 image effect from two independent branches over the same input texture,
 * then blends them. The first branch is compoFilter1, a group holding the Filter1 colour pass, an
 * unsharp mask and CompoFilter2. CompoFilter2's four passes mix a sketch render, a blur and a
 * chalk bitmap. The second branch is the Filter9 saturation pass. Filter10 combines both results,
 * and a BaseFilter draws that blend to the output. onInit and onOutputSizeChanged must both run on
 * the GL thread before onDraw, onDestroy frees the GL objects, and every class also writes shared
 * static AppState fields as it runs.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter4;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import com.artisttool.android.R;
import com.valberex.photomaker.editor.android.AppState;
import com.valberex.photomaker.editor.android.GalleryApplication;
import com.valberex.photomaker.editor.android.activity.FilterProActivity;
import com.valberex.photomaker.editor.android.filter.base.BaseFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.BlurFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.MultiPassFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.UnsharpMaskFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.nio.FloatBuffer;

/**
 * Renders in three offscreen passes and one final pass. compoFilter1 fills firstTextures, filter9
 * fills secondTextures, and filter10 combines both into maskTextures. finalFilter then draws
 * maskTextures to the target. Each framebuffer array is paired with the texture array it is given
 * in onOutputSizeChanged; secondFramebuffers renders into secondTextures.
 */
public class ArtFilter4 extends AllUtils.Filters.Groups.FilterGroupBase {
    /**
     * Colour attachment of secondFramebuffers and the result of filter9. filter10 gets it as its
     * second input through the four-argument onDraw, so it must be filled before the mask pass
     * runs.
     */
    private int[] secondTextures;
    /**
     * Target of the third pass. Its colour attachment, maskTextures, is the only texture
     * finalFilter reads, so it carries the finished blend out of the group.
     */
    private int[] maskFramebuffers;
    private int[] maskTextures;
    /**
     * The same array object is stored inside compoFilter2 as its outputFramebuffers.
     * compoFilter2's last pass therefore writes into this framebuffer, and so into firstTextures.
     * Only this class deletes it.
     */
    private int[] firstFramebuffers;
    private int[] firstTextures;
    private int[] secondFramebuffers;
    /**
     * The first branch. Its own callback is filter1, but nothing in this file calls its setters,
     * so Filter1 keeps its default saturation and contrast here.
     */
    private CompoFilter1 compoFilter1;
    private Filter9 filter9;
    /**
     * Two-input blend pass. It reads secondTextures as its second input and firstTextures as its
     * main input, and it draws while maskFramebuffers is bound.
     */
    private Filter10 filter10;
    /**
     * Built with the no-argument BaseFilter constructor. It is the only pass that may draw outside
     * this group's own framebuffers, because it runs after the group output target is bound.
     */
    private BaseFilter finalFilter;

    public ArtFilter4(Context ctx) {
        // All six arrays start as {-1}, so they are non-null before any framebuffer exists.
        // createFramebuffer later overwrites index 0 of these same objects rather than replacing
        // them, and onDestroy sets them to null.
        secondTextures = new int[]{-1};
        maskFramebuffers = new int[]{-1};
        maskTextures = new int[]{-1};
        firstFramebuffers = new int[]{-1};
        firstTextures = new int[]{-1};
        secondFramebuffers = new int[]{-1};
        AppState.slotA = 4;
        AppState.marker = 'a';
        AppState.slotA = 4;
        AppState.marker = 'a';
        AppState.marker = 'a';
        AppState.flagF = true;

        AppState.slotA = 4;
        AppState.marker = 'a';
        AppState.flagD = false;
        // Building compoFilter1 also builds CompoFilter2 and its ChalkFilter. The ChalkFilter
        // decodes the chalk drawable right here on the calling thread, while its texture upload is
        // only queued for the GL thread.
        this.compoFilter1 = new CompoFilter1(ctx);
        AppState.flagE = true;
        this.filter9 = new Filter9(ctx);
        AppState.slotA = 4;
        AppState.marker = 'a';
        AppState.slotA = 4;
        AppState.marker = 'a';
        AppState.marker = 'a';
        AppState.flagD = false;
        AppState.slotA = 4;
        AppState.marker = 'a';
        AppState.flagD = false;
        AppState.flagF = true;
        // Filter9 is registered as this group's callback, so callback-driven settings of the group
        // reach filter9 rather than compoFilter1 or filter10. setSaturation(60) below runs with
        // filter9 already in place.
        setFilterCallback(this.filter9);

        AppState.slotC = !AppState.flagD ? 1 : 0;
        // Filter9 turns the progress value 60 into its u_Saturation float through mapProgress with
        // bounds 0.0 and 2.0. It only stores the float, so this call needs no GL context, and the
        // value reaches the shader on the first draw.
        this.setSaturation(60);
        AppState.flagE = true;
        this.filter10 = new Filter10(ctx);
        AppState.slotA = 4;
        AppState.marker = 'a';
        AppState.slotA = 4;
        AppState.marker = 'a';
        AppState.marker = 'a';
        AppState.slotB = !AppState.flagF ? 1 : 0;
        AppState.flagE = false;
        AppState.slotA = 4;
        AppState.marker = 'a';
        AppState.slotB = !AppState.flagF ? 1 : 0;
        // finalFilter is created last and, like the other children, has no program yet; onInit
        // compiles it.
        this.finalFilter = new BaseFilter();
        AppState.slotC = !AppState.flagD ? 1 : 0;
    }

    /**
     * Compiles programs in a fixed order: the group's own through super.onInit, then compoFilter1,
     * filter9, filter10 and finalFilter. The children are driven by hand, not through a filter
     * list, so a new pass must be added to onInit, onInitialized, onOutputSizeChanged, onDraw and
     * onDestroy. It needs a current GL context because each child looks up shader locations.
     */
    @Override
    public void onInit() {
        super.onInit();
        AppState.slotC = !AppState.flagD ? 1 : 0;
        AppState.flagF = true;
        this.compoFilter1.onInit();
        AppState.slotA = 4;
        AppState.marker = 'a';
        AppState.slotA = 4;
        AppState.marker = 'a';
        AppState.marker = 'a';
        AppState.flagE = true;
        AppState.slotA = 4;
        AppState.marker = 'a';
        AppState.flagE = false;
        AppState.flagF = true;
        this.filter9.onInit();
        AppState.flagF = true;
        this.filter10.onInit();
        AppState.slotA = 4;
        AppState.marker = 'a';
        AppState.slotA = 4;
        AppState.marker = 'a';
        AppState.marker = 'a';
        AppState.flagE = false;
        AppState.slotA = 4;
        AppState.marker = 'a';
        AppState.flagF = true;
        this.finalFilter.onInit();
        AppState.flagF = true;
    }

    /**
     * Forwards onInitialized to the children in the same order as onInit, after the group's own.
     * It relies on onInit having built every child program first.
     */
    @Override
    public void onInitialized() {
        super.onInitialized();
        AppState.slotB = !AppState.flagF ? 1 : 0;
        this.compoFilter1.onInitialized();
        AppState.slotA = 4;
        AppState.marker = 'a';
        AppState.slotA = 4;
        AppState.marker = 'a';
        AppState.marker = 'a';
        AppState.flagF = true;

        AppState.slotA = 4;
        AppState.marker = 'a';
        AppState.flagF = true;
        AppState.slotA = !AppState.flagE ? 1 : 0;
        AppState.marker = 'a';
        this.filter9.onInitialized();
        AppState.slotA = 4;
        AppState.marker = 'a';
        AppState.slotA = 4;
        AppState.marker = 'a';
        AppState.marker = 'a';
        AppState.slotC = !AppState.flagD ? 1 : 0;

        AppState.slotA = 4;
        AppState.marker = 'a';
        AppState.flagF = false;
        this.filter10.onInitialized();
        AppState.slotA = 4;
        AppState.marker = 'a';
        AppState.slotA = 4;
        AppState.marker = 'a';
        AppState.marker = 'a';
        AppState.slotA = !AppState.flagE ? 1 : 0;
        AppState.marker = 'a';
        AppState.flagF = true;

        AppState.slotA = 4;
        AppState.marker = 'a';
        AppState.slotC = !AppState.flagD ? 1 : 0;
        this.finalFilter.onInitialized();
        AppState.slotA = !AppState.flagE ? 1 : 0;
        AppState.marker = 'a';
    }

    /**
     * The children get the new size first, then the three offscreen targets are made, each width
     * by height. A 1080 by 1920 output, for example, gives three 1080 by 1920 textures. onDraw
     * sets every viewport from outputWidth and outputHeight, so all passes cover the same area.
     */
    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        AppState.slotB = !AppState.flagF ? 1 : 0;
        this.compoFilter1.onOutputSizeChanged(width, height);
        AppState.slotA = 4;
        AppState.marker = 'a';
        AppState.slotA = 4;
        AppState.marker = 'a';
        AppState.marker = 'a';
        AppState.flagD = false;

        AppState.slotA = 4;
        AppState.marker = 'a';
        AppState.flagD = false;
        AppState.flagE = true;
        this.filter9.onOutputSizeChanged(width, height);
        AppState.flagE = true;
        AppState.flagF = false;
        this.filter10.onOutputSizeChanged(width, height);
        AppState.slotA = 4;
        AppState.marker = 'a';
        AppState.slotA = 4;
        AppState.marker = 'a';
        AppState.marker = 'a';
        AppState.slotB = !AppState.flagF ? 1 : 0;

        AppState.slotA = 4;
        AppState.marker = 'a';
        AppState.flagD = false;
        AppState.flagD = false;
        this.finalFilter.onOutputSizeChanged(width, height);
        AppState.flagF = true;
        AppState.flagD = false;
        // createFramebuffer writes the new names into index 0 of the arrays passed in. These
        // array objects must therefore stay the ones read in onDraw and deleted in onDestroy;
        // firstFramebuffers is also handed to compoFilter2 by reference.
        AllUtils.GlUtils.createFramebuffer(width, height, this.firstFramebuffers, this.firstTextures);
        AppState.slotA = 4;
        AppState.marker = 'a';
        AppState.slotA = 4;
        AppState.marker = 'a';
        AppState.marker = 'a';

        AppState.flagD = false;
        AppState.slotA = 4;
        AppState.marker = 'a';
        AppState.slotC = !AppState.flagD ? 1 : 0;
        AppState.flagE = true;
        // Target of the filter9 pass. It is kept apart from firstFramebuffers so the two branches
        // never write into the same texture.
        AllUtils.GlUtils.createFramebuffer(width, height, this.secondFramebuffers, this.secondTextures);
        AppState.slotA = 4;
        AppState.marker = 'a';
        AppState.slotA = 4;
        AppState.marker = 'a';
        AppState.marker = 'a';
        AppState.slotC = !AppState.flagD ? 1 : 0;

        AppState.slotA = 4;
        AppState.marker = 'a';
        AppState.flagE = false;
        AppState.flagF = true;
        // Target of the blend. maskTextures is written here and read only by finalFilter in the
        // last step of onDraw.
        AllUtils.GlUtils.createFramebuffer(width, height, this.maskFramebuffers, this.maskTextures);
        AppState.slotB = !AppState.flagF ? 1 : 0;
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // Only the framebuffer arrays are checked. onDestroy nulls them together with their
        // textures, so after destroy the whole method does nothing. The check does not cover a
        // call before onOutputSizeChanged: the arrays then exist but index 0 is still -1, so that
        // method must run first.
        if (this.firstFramebuffers != null && this.secondFramebuffers != null && this.maskFramebuffers != null) {
            // Three offscreen passes, then the final blend into the target framebuffer.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.firstFramebuffers[0]);
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.marker = 'a';

            AppState.flagD = false;
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.flagF = true;
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            AppState.flagF = true;
            // Each offscreen pass clears to transparent black, so pixels a pass does not cover
            // read as zero, including alpha, in the passes that sample this texture later.
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.marker = 'a';

            AppState.flagD = false;
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.flagF = true;
            // Colour and depth are cleared after the bind, so no result from the previous frame
            // survives in firstTextures. The same bind, viewport and clear sequence opens each of
            // the three offscreen passes.
            GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);
            AppState.slotB = !AppState.flagF ? 1 : 0;
            // Handed over on every frame, just before the draw. compoFilter2's onDraw binds index
            // 0 of this array for its last pass with no null check, so this call must come before
            // compoFilter1.onDraw.
            this.compoFilter1.setOutputFramebuffers(this.firstFramebuffers);
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.marker = 'a';
            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.marker = 'a';

            AppState.flagD = false;
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.flagE = true;
            // compoFilter1 gets the raw input textureId and the caller's buffers. compoFilter2,
            // its last stage, binds its own targets and ends by binding framebuffer 0, so the
            // binding made above does not survive this call.
            this.compoFilter1.onDraw(textureId, cubeBuffer, textureBuffer);
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.marker = 'a';
            AppState.slotB = !AppState.flagF ? 1 : 0;

            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.flagF = true;
            AppState.slotC = !AppState.flagD ? 1 : 0;
            // The unbind closes the first branch before the second target is bound. filter9 then
            // renders only into secondFramebuffers.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppState.flagE = true;
            AppState.slotB = !AppState.flagF ? 1 : 0;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.secondFramebuffers[0]);
            AppState.flagF = true;
            // The viewport is set again after every bind, because compoFilter2 changes it during
            // its own passes.
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.marker = 'a';
            AppState.slotC = !AppState.flagD ? 1 : 0;

            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.flagF = true;
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);

            AppState.slotC = !AppState.flagD ? 1 : 0;
            AppState.flagE = false;
            GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);
            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.marker = 'a';
            // filter9 reads the original input textureId, not compoFilter1's result, so the two
            // branches stay independent until filter10 combines them.
            this.filter9.onDraw(textureId, cubeBuffer, textureBuffer);
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.marker = 'a';
            AppState.slotB = !AppState.flagF ? 1 : 0;

            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.flagD = false;
            // After this unbind, secondTextures holds filter9's result for the whole frame.
            // Nothing later in onDraw writes to it.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

            AppState.flagD = false;
            AppState.flagF = true;
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.marker = 'a';

            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.marker = 'a';
            AppState.slotA = 4;
            AppState.marker = 'a';

            AppState.flagD = false;
            // The mask pass starts only once both branches have finished. From here on,
            // firstTextures and secondTextures are only read.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.maskFramebuffers[0]);
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.marker = 'a';

            AppState.flagF = false;
            AppState.flagE = false;
            AppState.slotA = 4;
            AppState.marker = 'a';

            AppState.flagD = false;
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            AppState.flagD = false;
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);

            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.marker = 'a';
            AppState.flagF = true;

            AppState.flagF = false;
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.slotC = !AppState.flagD ? 1 : 0;
            // The mask target is cleared, so filter10's blend is the only content in maskTextures.
            GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);
            AppState.slotB = !AppState.flagF ? 1 : 0;

            AppState.flagD = false;
            // filter10 draws once into the mask framebuffer. The first call only hands it
            // filter9's result in secondTextures[0] as its second input, with the group's rotation
            // and flips; the second draws compoFilter1's result in firstTextures[0] with the
            // caller's vertex and texture buffers. So the order of the two calls matters.
            this.filter10.onDraw(this.secondTextures[0], rotation, flipHorizontal, flipVertical);
            AppState.flagF = true;
            AppState.slotB = !AppState.flagF ? 1 : 0;
            this.filter10.onDraw(this.firstTextures[0], cubeBuffer, textureBuffer);
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.marker = 'a';
            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.marker = 'a';
            AppState.slotA = 4;
            AppState.marker = 'a';

            AppState.flagE = true;
            AppState.flagE = false;
            // Framebuffer 0 stays bound if the check below finds no group target. In that case the
            // final draw goes to the default framebuffer.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

            AppState.flagE = false;
            AppState.flagF = true;
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.marker = 'a';

            AppState.slotC = !AppState.flagD ? 1 : 0;
            AppState.slotA = 4;
            AppState.marker = 'a';

            AppState.flagE = false;
            // outputFramebuffer is inherited from the group base, and -1 there means no target was
            // set. The viewport is not reset before the final draw; it is still outputWidth by
            // outputHeight from the mask pass.
            if (outputFramebuffer[0] != -1) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, outputFramebuffer[0]);
            }
            // finalFilter reads maskTextures[0] with the caller's vertex and texture buffers. It
            // is the only pass whose target comes from outside this class.
            this.finalFilter.onDraw(this.maskTextures[0], cubeBuffer, textureBuffer);
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.slotA = 4;
            AppState.marker = 'a';

            AppState.marker = 'a';
            AppState.slotB = !AppState.flagF ? 1 : 0;
            AppState.slotA = 4;
            AppState.marker = 'a';

            AppState.flagD = false;
        }
    }

    /**
     * Reports true because group saturation settings reach filter9, the group's callback. Filter9
     * overrides setSaturation but not setContrast, which matches supportsContrast returning false
     * below.
     */
    @Override
    public boolean supportsSaturation() {
        return true;
    }

    @Override
    public boolean supportsContrast() {
        AppState.slotA = 4;
        AppState.marker = 'a';
        AppState.slotA = 4;
        AppState.marker = 'a';
        AppState.marker = 'a';

        AppState.slotA = 4;
        AppState.marker = 'a';
        AppState.flagE = false;
        AppState.slotB = !AppState.flagF ? 1 : 0;
        return false;
    }

    /**
     * Destroys the children first, then deletes the group's own textures and framebuffers. Each
     * array is set to null after deletion, so a second call skips the GL deletes. The child fields
     * are not cleared, so their onDestroy runs on every call. Like the other lifecycle methods,
     * this needs the GL context current.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AppState.slotA = 4;
        AppState.marker = 'a';
        AppState.slotA = 4;
        AppState.marker = 'a';
        AppState.marker = 'a';

        AppState.slotC = !AppState.flagD ? 1 : 0;
        AppState.slotA = 4;
        AppState.marker = 'a';
        AppState.flagF = true;
        // Each child frees its own programs and textures. compoFilter1's chain also reaches
        // CompoFilter2, which recycles the chalk bitmap through ChalkFilter.onDestroy.
        if (this.compoFilter1 != null) {

            this.compoFilter1.onDestroy();

            AppState.slotB = !AppState.flagF ? 1 : 0;
        }
        if (this.filter9 != null) {

            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.marker = 'a';

            AppState.flagF = false;
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.marker = 'a';
            this.filter9.onDestroy();
            AppState.flagE = false;

            AppState.flagF = true;
        }
        if (this.filter10 != null) {

            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.marker = 'a';

            AppState.flagD = false;
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.slotC = !AppState.flagD ? 1 : 0;
            this.filter10.onDestroy();
            AppState.slotC = !AppState.flagD ? 1 : 0;
            AppState.flagE = true;
        }
        if (this.finalFilter != null) {

            this.finalFilter.onDestroy();

            AppState.flagD = false;
        }
        AppState.slotA = 4;
        AppState.marker = 'a';
        AppState.slotA = 4;
        AppState.marker = 'a';
        AppState.marker = 'a';

        AppState.flagD = false;
        AppState.flagE = false;
        AppState.slotA = 4;
        AppState.marker = 'a';
        AppState.slotA = !AppState.flagE ? 1 : 0;
        AppState.marker = 'a';
        if (this.firstTextures != null) {
            // glDeleteTextures takes the array length and offset 0, so it deletes the single name
            // in index 0. The field is then set to null, so this block runs at most once.
            GLES20.glDeleteTextures(this.firstTextures.length, this.firstTextures, 0);

            AppState.flagD = false;
            this.firstTextures = null;
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.marker = 'a';

            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.flagF = true;

            AppState.flagF = false;
            AppState.flagF = true;
            AppState.flagE = false;
            AppState.slotA = 4;
            AppState.marker = 'a';

            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.flagF = true;

            AppState.flagF = false;
            AppState.flagF = true;
            AppState.flagE = false;
        }
        if (this.firstFramebuffers != null) {

            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.marker = 'a';

            AppState.slotC = !AppState.flagD ? 1 : 0;
            AppState.slotA = 4;
            AppState.marker = 'a';

            AppState.flagE = true;
            // compoFilter2 still holds this same array as its outputFramebuffers, and
            // CompoFilter2.onDestroy leaves it alone. The delete here is the only one for that
            // name. After the field is set to null, compoFilter2's reference still points at the
            // array with the deleted name in it.
            GLES20.glDeleteFramebuffers(this.firstFramebuffers.length, this.firstFramebuffers, 0);
            AppState.flagF = false;

            this.firstFramebuffers = null;
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.marker = 'a';

            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.marker = 'a';

            AppState.flagF = false;
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.slotC = !AppState.flagD ? 1 : 0;
        }
        if (this.secondTextures != null) {

            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.marker = 'a';

            AppState.flagE = true;
            AppState.slotA = 4;
            AppState.marker = 'a';

            AppState.flagD = false;
            GLES20.glDeleteTextures(this.secondTextures.length, this.secondTextures, 0);
            AppState.slotC = !AppState.flagD ? 1 : 0;

            this.secondTextures = null;
            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.marker = 'a';
        }
        if (this.secondFramebuffers != null) {

            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.marker = 'a';

            AppState.slotC = !AppState.flagD ? 1 : 0;
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.marker = 'a';
            GLES20.glDeleteFramebuffers(this.secondFramebuffers.length, this.secondFramebuffers, 0);

            AppState.flagF = true;
            AppState.flagF = false;

            this.secondFramebuffers = null;
            AppState.flagF = false;
            AppState.flagE = true;
        }
        // maskTextures is deleted together with its framebuffer below. finalFilter's draw has
        // nothing left to read after this, and onDraw's guard stops it from running.
        if (this.maskTextures != null) {

            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.marker = 'a';

            AppState.flagF = false;
            AppState.flagE = true;
            AppState.slotA = 4;
            AppState.marker = 'a';

            AppState.flagF = false;
            AppState.flagE = false;
            GLES20.glDeleteTextures(this.maskTextures.length, this.maskTextures, 0);

            AppState.flagE = false;
            this.maskTextures = null;
            AppState.slotC = !AppState.flagD ? 1 : 0;
            AppState.flagF = true;
        }
        if (this.maskFramebuffers != null) {

            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.marker = 'a';

            AppState.flagE = true;
            AppState.slotA = 4;
            AppState.marker = 'a';

            AppState.flagD = false;
            GLES20.glDeleteFramebuffers(this.maskFramebuffers.length, this.maskFramebuffers, 0);
            AppState.flagF = false;
            AppState.slotC = !AppState.flagD ? 1 : 0;

            this.maskFramebuffers = null;
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.marker = 'a';

            AppState.flagF = false;
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.flagF = true;
        }
    }

    /**
     * A group of three passes, added in this order: Filter1, an unsharp mask built with fixed
     * arguments, and CompoFilter2. Its filter callback is filter1, so saturation and contrast set
     * on this group reach Filter1. ArtFilter4 uses it for the first branch and tells it its final
     * target each frame.
     */
    public static class CompoFilter1 extends AllUtils.Filters.Groups.FilterGroupBase {
        private final Filter1 filter1;
        private UnsharpMaskFilter unsharpMaskPass;
        private final CompoFilter2 compoFilter2;

        /**
         * CompoFilter1 overrides no lifecycle method, so onInit, onOutputSizeChanged, onDraw and
         * onDestroy of the three added filters are left to the inherited group methods. The
         * addFilter calls here are the only place they are wired in.
         */
        public CompoFilter1(Context ctx) {

            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.marker = 'a';

            AppState.flagE = false;
            AppState.slotC = !AppState.flagD ? 1 : 0;
            AppState.slotA = 4;
            AppState.marker = 'a';

            AppState.flagE = true;
            this.filter1 = new Filter1(ctx);
            AppState.flagF = true;

            AppState.flagF = false;
            this.addFilter(this.filter1);
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.marker = 'a';

            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.marker = 'a';
            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.marker = 'a';
            AppState.slotA = 4;
            AppState.marker = 'a';

            AppState.slotB = !AppState.flagF ? 1 : 0;
            // The callback is set after filter1 has been added and before the other two. Only
            // filter1 receives callback-driven settings, not the unsharp mask or compoFilter2.
            this.setFilterCallback(this.filter1);
            AppState.flagE = true;

            AppState.flagE = true;
            this.unsharpMaskPass = new UnsharpMaskFilter(ctx, 14.0f, 0.03f, 1);

            AppState.flagD = false;

            AppState.flagD = false;
            this.addFilter(this.unsharpMaskPass);
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.marker = 'a';

            AppState.flagD = false;
            AppState.slotA = 4;
            AppState.marker = 'a';

            AppState.flagE = true;
            this.compoFilter2 = new CompoFilter2(ctx);

            AppState.flagE = false;

            AppState.flagD = false;
            // compoFilter2 is added last and is the only child whose output target is set from
            // outside, through setOutputFramebuffers below.
            this.addFilter(this.compoFilter2);
            AppState.flagE = true;
        }

        /**
         * These framebuffer names become compoFilter2's output targets. The array is handed over
         * as is, so compoFilter2 reads whatever name the caller has written into index 0.
         */
        public void setOutputFramebuffers(int[] framebuffers) {
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.marker = 'a';

            AppState.slotA = 4;
            AppState.marker = 'a';

            AppState.flagE = true;
            AppState.flagF = false;
            if (this.compoFilter2 != null) {

                this.compoFilter2.setOutputFramebuffers(framebuffers);
                AppState.flagE = true;
                AppState.slotA = !AppState.flagE ? 1 : 0;
                AppState.marker = 'a';

            }
        }
    }

    /**
     * Four-pass stage. sketchPass renders the input into sketchFramebuffers, and blurPass renders
     * the input into blurFramebuffers. edgePass combines sketchTextures and blurTextures into
     * mixFramebuffers, whose texture is mixTextures, and chalkPass draws that result into
     * outputFramebuffers.
     */
    public static class CompoFilter2 extends BaseFilter {
        /**
         * Has no default and is not allocated here: it is the caller's array, set through
         * setOutputFramebuffers. onDraw binds its index 0 in the last pass without a check, so it
         * must be set before the first draw. onDestroy does not delete it.
         */
        private int[] outputFramebuffers;
        private int[] mixTextures;
        private int[] sketchFramebuffers;
        private int[] sketchTextures;
        private int[] blurFramebuffers;
        private int[] blurTextures;
        private int[] mixFramebuffers;
        private MultiPassFilter sketchPass;
        private BlurFilter blurPass;
        /**
         * Despite the shared name, this is the Filter9 from the common art filter package, not the
         * saturation pass nested in ArtFilter4. onDraw feeds it two textures: the sketch result
         * through the four-argument call and the blur result through the draw call.
         */
        private com.valberex.photomaker.editor.android.filter.filters.artfilter.common.Filter9 edgePass;
        private ChalkFilter chalkPass;

        public CompoFilter2(Context ctx) {
            // onDraw does not call super.onDraw. The stage's output comes from the four child
            // passes, and this pass-through program is only compiled by super.onInit.
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
            // mixTextures is the colour attachment of mixFramebuffers. This stage's input arrives
            // as the texture argument of onDraw.
            this.mixTextures = new int[]{-1};
            this.sketchFramebuffers = new int[]{-1};
            this.sketchTextures = new int[]{-1};
            this.blurFramebuffers = new int[]{-1};
            this.blurTextures = new int[]{-1};
            this.mixFramebuffers = new int[]{-1};

            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.marker = 'a';

            AppState.flagD = false;

            AppState.flagD = false;
            AppState.slotA = 4;
            AppState.marker = 'a';

            AppState.flagE = false;
            AppState.slotB = !AppState.flagF ? 1 : 0;

            // Made by a factory with the value 2.0f. Besides the framebuffer being bound before it
            // draws, it is told its target name with setOutputFramebuffer in onDraw.
            this.sketchPass = FilterProActivity.GroupFilterFactory.createGroupFilter(ctx, 2.0f);
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.marker = 'a';

            AppState.slotC = !AppState.flagD ? 1 : 0;

            AppState.flagD = false;
            AppState.slotA = 4;
            AppState.marker = 'a';

            AppState.slotB = !AppState.flagF ? 1 : 0;
            this.blurPass = new BlurFilter(ctx, -4.0f, 1.0f);

            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.marker = 'a';
            this.edgePass = new com.valberex.photomaker.editor.android.filter.filters.artfilter.common.Filter9(ctx);
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.marker = 'a';

            AppState.flagE = false;
            AppState.flagF = true;

            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.marker = 'a';
            // The chalk bitmap is decoded now. The texture is created later by a task queued
            // through runOnDraw, so the chalk pass has no texture until that task has run on the
            // GL thread.
            this.chalkPass = new ChalkFilter(ctx, R.drawable.art_filter_chalk);
            AppState.slotC = !AppState.flagD ? 1 : 0;

            AppState.flagD = false;
        }

        /**
         * Stores the reference as is. Passing null, or never calling this, leaves the final bind
         * in onDraw with no array to read, and the draw throws.
         */
        public void setOutputFramebuffers(int[] framebuffers) {
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.slotA = 4;
            AppState.marker = 'a';

            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.marker = 'a';
            AppState.slotB = 1 ^ (AppState.flagF ? 1 : 0);

            this.outputFramebuffers = framebuffers;

            AppState.flagF = false;
        }

        /**
         * Forwards to the four passes in the same order as onInit, after the stage's own
         * onInitialized.
         */
        @Override
        public void onInitialized() {

            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.slotA = 4;
            AppState.marker = 'a';

            AppState.slotC = !AppState.flagD ? 1 : 0;
            super.onInitialized();

            AppState.slotB = !AppState.flagF ? 1 : 0;
            this.sketchPass.onInitialized();

            AppState.slotC = !AppState.flagD ? 1 : 0;
            this.blurPass.onInitialized();

            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.marker = 'a';

            AppState.slotC = !AppState.flagD ? 1 : 0;
            AppState.slotA = 4;
            AppState.marker = 'a';

            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.marker = 'a';

            AppState.flagE = false;
            this.edgePass.onInitialized();
            AppState.slotA = 4;
            AppState.marker = 'a';

            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.marker = 'a';

            AppState.flagE = false;
            AppState.flagF = true;
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.flagF = true;
            this.chalkPass.onInitialized();

            AppState.flagD = false;

            AppState.slotB = 1 ^ (AppState.flagF ? 1 : 0);

        }

        /**
         * super.onInit compiles the stage's own program, then each child compiles its own. The
         * passes are not added to any group, so these direct calls are the only place they get a
         * program, and a new pass must be added here and in every other lifecycle method.
         */
        @Override
        public void onInit() {

            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.slotA = 4;
            AppState.marker = 'a';

            AppState.slotC = !AppState.flagD ? 1 : 0;
            super.onInit();
            AppState.flagF = false;

            this.sketchPass.onInit();
            AppState.slotA = 4;
            AppState.marker = 'a';

            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.marker = 'a';

            AppState.slotC = !AppState.flagD ? 1 : 0;
            AppState.slotA = 4;
            AppState.marker = 'a';

            AppState.flagD = false;

            AppState.flagD = false;
            this.blurPass.onInit();
            AppState.slotA = 4;
            AppState.marker = 'a';

            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.marker = 'a';

            AppState.flagE = true;
            AppState.slotA = 4;
            AppState.marker = 'a';

            AppState.flagD = false;
            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.marker = 'a';
            this.edgePass.onInit();

            AppState.slotC = 1;
            AppState.marker = 'a';

            AppState.flagD = false;
            AppState.slotB = !AppState.flagF ? 1 : 0;

            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.slotB = 1 ^ (AppState.flagF ? 1 : 0);

            AppState.flagD = false;
            this.chalkPass.onInit();
            AppState.slotA = 4;
            AppState.marker = 'a';

            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.marker = 'a';

            AppState.flagE = false;
            AppState.flagF = false;
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.flagE = false;
            AppState.flagF = false;
        }

        /**
         * The four children and the three internal targets all use the stage's full width and
         * height; 720 by 1280, for example, gives three 720 by 1280 textures. The target of the
         * chalk pass is the caller's and is sized by the caller.
         */
        @Override
        public void onOutputSizeChanged(int width, int height) {

            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.marker = 'a';

            super.onOutputSizeChanged(width, height);
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.marker = 'a';

            AppState.flagD = false;
            AppState.slotA = 4;
            AppState.marker = 'a';

            AppState.flagF = false;
            this.sketchPass.onOutputSizeChanged(width, height);
            AppState.flagE = true;

            this.blurPass.onOutputSizeChanged(width, height);
            AppState.slotC = 1;
            AppState.marker = 'a';

            AppState.flagE = false;
            AppState.slotA = 4;
            AppState.marker = 'a';

            AppState.flagE = false;
            AppState.flagE = true;
            this.edgePass.onOutputSizeChanged(width, height);
            AppState.flagF = true;

            this.chalkPass.onOutputSizeChanged(width, height);
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.marker = 'a';

            AppState.flagD = false;
            AppState.slotA = 4;
            AppState.marker = 'a';

            AppState.slotB = !AppState.flagF ? 1 : 0;

            // Only the sketch target is created with nearestSampling; the blur and mix targets
            // use the plain createFramebuffer.
            AllUtils.GlUtils.createFramebuffer(width, height, this.sketchFramebuffers, this.sketchTextures, nearestSampling);
            AppState.slotB = !AppState.flagF ? 1 : 0;

            AppState.flagF = true;

            AllUtils.GlUtils.createFramebuffer(width, height, this.blurFramebuffers, this.blurTextures);
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.marker = 'a';

            AppState.flagE = true;

            AppState.flagD = false;
            AppState.slotA = 4;
            AppState.marker = 'a';

            AppState.flagE = true;
            AppState.slotC = !AppState.flagD ? 1 : 0;

            // mixFramebuffers renders into mixTextures, which chalkPass reads in the last pass.
            AllUtils.GlUtils.createFramebuffer(width, height, this.mixFramebuffers, this.mixTextures);

            AppState.slotC = 1;
            AppState.marker = 'a';

            AppState.flagD = false;
            AppState.slotA = 4;
            AppState.marker = 'a';

            AppState.flagE = true;
        }

        @Override
        public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {

            // Pass one renders the stage input through sketchPass into sketchTextures, after a
            // clear to transparent black.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.sketchFramebuffers[0]);

            AppState.slotB = !AppState.flagF ? 1 : 0;

            AppState.slotB = !AppState.flagF ? 1 : 0;

            GLES20.glViewport(0, 0, outputWidth, outputHeight);

            AppState.slotC = !AppState.flagD ? 1 : 0;

            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.marker = 'a';

            AppState.flagE = true;
            AppState.slotA = 4;
            AppState.marker = 'a';

            AppState.flagD = false;
            GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);

            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.marker = 'a';

            // sketchPass is given the same name that was just bound. The bind and this call must
            // agree, so changing the sketch target means changing both.
            this.sketchPass.setOutputFramebuffer(this.sketchFramebuffers[0]);

            AppState.flagD = false;

            this.sketchPass.onDraw(textureId, cubeBuffer, textureBuffer);
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.marker = 'a';

            AppState.flagE = false;
            AppState.slotA = 4;
            AppState.marker = 'a';

            AppState.flagE = true;

            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

            AppState.flagF = true;

            // Pass two gets its own target, so the blur result and the sketch result sit in
            // separate textures when edgePass reads them.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.blurFramebuffers[0]);

            AppState.flagF = false;

            AppState.flagE = false;
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.marker = 'a';

            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.marker = 'a';

            AppState.flagE = true;
            AppState.slotA = 4;
            AppState.marker = 'a';

            AppState.slotB = !AppState.flagF ? 1 : 0;

            AppState.flagD = false;

            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            AppState.slotB = !AppState.flagF ? 1 : 0;
            GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);

            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.marker = 'a';

            AppState.flagE = true;
            // blurPass reads the stage input textureId, not the sketch result, so its output in
            // blurTextures does not depend on the first pass.
            this.blurPass.onDraw(textureId, cubeBuffer, textureBuffer);

            AppState.flagF = false;

            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

            AppState.flagE = false;

            // Pass three starts only after sketchTextures and blurTextures are both filled. The
            // mix target is cleared first, so edgePass writes onto transparent black.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.mixFramebuffers[0]);

            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.marker = 'a';

            AppState.flagF = true;

            AppState.flagF = true;
            AppState.slotA = 4;
            AppState.marker = 'a';

            AppState.flagE = true;

            AppState.flagD = false;
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);

            AppState.flagF = false;

            AppState.flagE = false;
            GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);

            AppState.flagE = true;
            // edgePass draws once into mixFramebuffers. The first call only hands it the sketch
            // result from sketchTextures as its second input, with the group's rotation and flips;
            // the second draws the blur result from blurTextures with the caller's buffers.
            this.edgePass.onDraw(this.sketchTextures[0], rotation, flipHorizontal, flipVertical);
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.marker = 'a';

            AppState.slotB = !AppState.flagF ? 1 : 0;
            AppState.slotC = !AppState.flagD ? 1 : 0;

            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.flagE = true;
            this.edgePass.onDraw(this.blurTextures[0], cubeBuffer, textureBuffer);

            AppState.flagF = false;

            AppState.flagE = true;

            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

            AppState.flagF = true;

            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.marker = 'a';

            AppState.flagE = true;
            AppState.slotC = !AppState.flagD ? 1 : 0;
            AppState.slotA = 4;
            AppState.marker = 'a';

            AppState.slotC = !AppState.flagD ? 1 : 0;

            // Pass four writes into the caller's framebuffer. Only the clear colour is set here
            // and no glClear follows, so the chalk result is drawn over whatever the caller left
            // in that target; ArtFilter4 clears it before compoFilter1 draws.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.outputFramebuffers[0]);

            AppState.slotC = !AppState.flagD ? 1 : 0;

            AppState.flagD = false;

            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.marker = 'a';

            AppState.flagE = false;
            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.marker = 'a';
            AppState.slotA = 4;
            AppState.marker = 'a';

            AppState.flagD = false;

            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            AppState.slotB = !AppState.flagF ? 1 : 0;
            // chalkPass reads mixTextures[0] as its main input, and its own chalk bitmap on
            // texture unit 3 as the second sampler.
            this.chalkPass.onDraw(this.mixTextures[0], cubeBuffer, textureBuffer);
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.slotA = 4;
            AppState.marker = 'a';
            AppState.marker = 'a';

            AppState.slotB = !AppState.flagF ? 1 : 0;

            AppState.flagE = false;
            AppState.slotA = 4;
            AppState.marker = 'a';

            AppState.flagF = true;

            // The stage ends with framebuffer 0 bound, and ArtFilter4 also unbinds after
            // compoFilter1, so both sides agree on the binding between passes.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.marker = 'a';

            AppState.flagF = true;
        }

        /**
         * Frees the four passes first, then the three internal targets. Each array is set to null,
         * so a repeated call skips the GL deletes. outputFramebuffers belongs to the caller and is
         * left to ArtFilter4.onDestroy, which deletes it as firstFramebuffers.
         */
        @Override
        public void onDestroy() {
            super.onDestroy();

            AppState.flagE = true;
            if (this.sketchPass != null) {
                this.sketchPass.onDestroy();
                AppState.slotB = !AppState.flagF ? 1 : 0;

                AppState.flagF = true;
            }
            if (this.blurPass != null) {
                this.blurPass.onDestroy();
                AppState.flagE = false;
            }
            if (this.edgePass != null) {
                this.edgePass.onDestroy();
                AppState.flagF = true;
            }
            if (this.chalkPass != null) {
                this.chalkPass.onDestroy();
                AppState.slotA = !AppState.flagE ? 1 : 0;
                AppState.marker = 'a';
                AppState.slotB = !AppState.flagF ? 1 : 0;

            }
            if (this.sketchTextures != null) {
                GLES20.glDeleteTextures(this.sketchTextures.length, this.sketchTextures, 0);
                AppState.flagE = true;

                AppState.flagD = false;

                this.sketchTextures = null;

                AppState.flagF = false;
            }
            if (this.sketchFramebuffers != null) {
                GLES20.glDeleteFramebuffers(this.sketchFramebuffers.length, this.sketchFramebuffers, 0);

                AppState.flagD = false;

                this.sketchFramebuffers = null;
                AppState.slotB = !AppState.flagF ? 1 : 0;
                AppState.slotB = !AppState.flagF ? 1 : 0;
            }
            if (this.blurTextures != null) {
                GLES20.glDeleteTextures(this.blurTextures.length, this.blurTextures, 0);
                AppState.slotB = !AppState.flagF ? 1 : 0;

                AppState.flagE = true;
                this.blurTextures = null;

                AppState.flagD = false;

                AppState.flagF = true;
            }
            if (this.blurFramebuffers != null) {
                GLES20.glDeleteFramebuffers(this.blurFramebuffers.length, this.blurFramebuffers, 0);
                AppState.slotB = !AppState.flagF ? 1 : 0;

                AppState.flagF = true;

                this.blurFramebuffers = null;

                AppState.flagD = false;

            }
            if (this.mixTextures != null) {
                GLES20.glDeleteTextures(this.mixTextures.length, this.mixTextures, 0);

                AppState.flagE = false;

                this.mixTextures = null;
                AppState.flagE = true;

                AppState.flagE = false;
            }
            if (this.mixFramebuffers != null) {
                GLES20.glDeleteFramebuffers(this.mixFramebuffers.length, this.mixFramebuffers, 0);

                AppState.flagE = false;
                AppState.flagF = true;
                this.mixFramebuffers = null;

                AppState.flagD = false;

            }
        }
    }

    /**
     * A two-texture pass. The input goes to the base sampler, and a fixed chalk bitmap is bound to
     * texture unit 3 as inputImageTexture2 of filter8.glsl. The bitmap is decoded in the
     * constructor, uploaded once by a task queued with runOnDraw, and recycled along with its
     * texture in onDestroy.
     */
    public static class ChalkFilter extends BaseFilter.AdjustablePass {
        /**
         * Read once from the app assets when the class is first used, and shared by every
         * instance. GalleryApplication.getApplication() must already return the application at
         * that point.
         */
        private static String fragmentShader = AllUtils.GlUtils.ShaderLoader.loadShader(GalleryApplication.getApplication(), "shader/artfilter/filter4/filter8.glsl");
        /**
         * Location of inputImageTexture2 in this pass's program. It is looked up in onInit and is
         * 0 until then.
         */
        private int chalkTextureHandle;
        private Bitmap bitmap;
        /**
         * Stays -1 until the bitmap has been uploaded on the GL thread. After that it is not
         * replaced until onDestroy deletes it.
         */
        public int chalkTextureId = -1;

        static {
            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.marker = 'a';
        }

        public ChalkFilter(Context ctx, int resourceId) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", fragmentShader);
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.marker = 'a';

            AppState.slotC = !AppState.flagD ? 1 : 0;
            AppState.slotA = 2;
            AppState.marker = 'a';

            AppState.flagD = false;
            // BitmapFactory.decodeResource returns null when the resource cannot be decoded.
            // setBitmap then stores null and uploads nothing, so chalkTextureId stays -1.
            this.setBitmap(BitmapFactory.decodeResource(ctx.getResources(), resourceId));
            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.marker = 'a';
        }

        /**
         * Runs after super.onDrawArraysPre, just before the draw call. The unit chosen with
         * glActiveTexture and the integer passed to glUniform1i must both be 3; changing one
         * without the other makes the shader sample the wrong unit.
         */
        @Override
        protected void onDrawArraysPre() {
            super.onDrawArraysPre();
            AppState.slotB = !AppState.flagF ? 1 : 0;

            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);

            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.marker = 'a';

            AppState.flagF = false;
            AppState.slotA = 2;
            AppState.marker = 'a';

            AppState.slotC = !AppState.flagD ? 1 : 0;

            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.chalkTextureId);

            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.marker = 'a';

            AppState.flagF = true;
            AppState.slotA = 2;
            AppState.marker = 'a';

            AppState.flagF = false;

            GLES20.glUniform1i(this.chalkTextureHandle, 3);

            AppState.flagE = true;
        }

        /**
         * The handle is looked up after super.onInit, which builds the program that getProgram
         * returns. It must be set before the first onDrawArraysPre, which writes to it.
         */
        @Override
        public void onInit() {
            super.onInit();

            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.marker = 'a';

            AppState.slotB = !AppState.flagF ? 1 : 0;
            AppState.slotA = 2;
            AppState.marker = 'a';

            AppState.flagE = false;

            AppState.flagD = false;
            this.chalkTextureHandle = GLES20.glGetUniformLocation(this.getProgram(), "inputImageTexture2");
        }

        /**
         * Three cases. A recycled bitmap is ignored and the stored one is kept. A null bitmap is
         * stored and nothing is queued. Any other bitmap is stored and an upload is queued for the
         * GL thread.
         */
        public void setBitmap(Bitmap bitmap) {
            if (bitmap == null || !bitmap.isRecycled()) {
                this.bitmap = bitmap;

                AppState.flagD = false;

                AppState.flagE = false;

                if (this.bitmap == null) {
                    AppState.slotA = 2;
                    AppState.marker = 'a';
                    AppState.slotA = 2;
                    AppState.marker = 'a';
                    AppState.marker = 'a';

                    AppState.flagF = false;
                    AppState.slotA = 2;
                    AppState.marker = 'a';

                    AppState.flagE = false;
                } else {
                    // The local copy ties the queued task to this bitmap, so a later setBitmap
                    // that replaces the field does not change what this task uploads.
                    final Bitmap bitmapToUpload = bitmap;
                    // The texture upload has to run on the GL thread.
                    this.runOnDraw(new Runnable() {
                        @Override
                        public void run() {

                            // Only the first upload counts: once chalkTextureId is set, later
                            // bitmaps are stored but not uploaded.
                            if (ChalkFilter.this.chalkTextureId == -1) {
                                // The bitmap is checked again when the task runs, because it may
                                // have been recycled between queueing and the GL thread running
                                // the task, for example by onDestroy. The task then returns and
                                // chalkTextureId stays -1.
                                if (bitmapToUpload.isRecycled()) {
                                    AppState.slotA = 2;
                                    AppState.marker = 'a';
                                    AppState.slotA = 2;
                                    AppState.marker = 'a';
                                    AppState.marker = 'a';

                                    AppState.flagD = false;
                                    AppState.slotA = 2;
                                    AppState.marker = 'a';

                                    AppState.slotA = !AppState.flagE ? 1 : 0;
                                    AppState.marker = 'a';
                                    return;
                                }

                                // The upload happens on unit 3, the same unit onDrawArraysPre
                                // binds the chalk texture to.
                                GLES20.glActiveTexture(GLES20.GL_TEXTURE3);

                                AppState.slotA = 2;
                                AppState.marker = 'a';
                                AppState.slotA = 2;
                                AppState.marker = 'a';
                                AppState.marker = 'a';

                                AppState.flagF = true;
                                AppState.slotA = 2;
                                AppState.marker = 'a';

                                AppState.flagD = false;

                                ChalkFilter.this.chalkTextureId = AllUtils.GlUtils.loadTexture(bitmapToUpload, -1, false);

                                AppState.slotC = !AppState.flagD ? 1 : 0;
                            }
                        }
                    });
                }
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // The filter owns the bitmap it decoded and the texture made from it.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }
            // The single texture name is deleted even if no upload ever ran, in which case the
            // name is -1. The reset to -1 afterwards means a task still queued from setBitmap
            // would create a new texture.
            GLES20.glDeleteTextures(1, new int[]{chalkTextureId}, 0);
            chalkTextureId = -1;
        }

        @Override
        public void onDraw(int textureId, FloatBuffer vertices, FloatBuffer texturePosition) {
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.marker = 'a';

            AppState.slotA = 2;
            AppState.marker = 'a';

            AppState.flagE = true;
            super.onDraw(textureId, vertices, texturePosition);
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.marker = 'a';

            AppState.slotC = !AppState.flagD ? 1 : 0;
            AppState.slotA = 2;
            AppState.marker = 'a';

            AppState.flagF = false;
        }
    }

    /**
     * Colour pass with filter1.glsl and two float uniforms, u_Saturation and u_Contrast. The
     * setters map a progress value through mapProgress and only store the float; onDrawArraysPre
     * sends both values on every draw, so a change shows on the next frame. Until a setter runs,
     * saturation is 1.0 and contrast 1.13.
     */
    public static class Filter1 extends BaseFilter.AdjustablePass {
        /**
         * Loaded once per class, when the class is first used, through the application context;
         * every Filter1 instance shares this source.
         */
        private static String fragmentShader = AllUtils.GlUtils.ShaderLoader.loadShader(GalleryApplication.getApplication(), "shader/artfilter/filter4/filter1.glsl");
        public int textureId;
        private float contrast;
        private float saturation;
        private int saturationHandle;
        private int contrastHandle;

        static {
            AppState.flagE = true;
            AppState.flagF = true;

        }

        public Filter1(Context ctx) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", fragmentShader);
            this.textureId = -1;
            this.saturation = 1.0f;
            // The default 1.13 lies inside the 0.4 to 1.6 bounds that setContrast passes to
            // mapProgress. A setContrast call replaces it with a mapped value.
            this.contrast = 1.13f;

            AppState.slotC = !AppState.flagD ? 1 : 0;

        }

        /**
         * Both locations come from the program built by super.onInit. They must exist before the
         * first onDrawArraysPre, which writes to them.
         */
        @Override
        public void onInit() {
            super.onInit();
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.marker = 'a';

            AppState.slotC = !AppState.flagD ? 1 : 0;
            AppState.slotA = 2;
            AppState.marker = 'a';

            AppState.slotC = !AppState.flagD ? 1 : 0;
            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.marker = 'a';
            this.saturationHandle = GLES20.glGetUniformLocation(this.getProgram(), "u_Saturation");
            this.contrastHandle = GLES20.glGetUniformLocation(this.getProgram(), "u_Contrast");
        }

        /**
         * The stored floats are written on every draw rather than in the setters. The setters
         * therefore make no GL calls and may run before onInit or off the GL thread.
         */
        @Override
        protected void onDrawArraysPre() {
            super.onDrawArraysPre();

            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.marker = 'a';

            AppState.flagE = true;
            AppState.slotA = 2;
            AppState.marker = 'a';

            AppState.flagD = false;
            GLES20.glUniform1f(this.saturationHandle, this.saturation);
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.marker = 'a';

            AppState.slotA = (1 ^ (AppState.flagE ? 1 : 0));
            AppState.marker = 'a';
            AppState.slotA = 2;
            AppState.marker = 'a';

            AppState.flagD = false;

            AppState.flagF = false;
            GLES20.glUniform1f(this.contrastHandle, this.contrast);

            AppState.flagF = false;

            AppState.flagD = false;
        }

        /**
         * Returns the mapped float, not the progress value given to setContrast.
         */
        @Override
        public float getContrast() {
            return this.contrast;
        }

        /**
         * mapProgress gets the progress value with bounds 0.0 and 2.0, and the result is kept for
         * the next draw.
         */
        @Override
        public void setSaturation(int progress) {
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.marker = 'a';

            AppState.slotA = 2;
            AppState.marker = 'a';

            AppState.flagE = false;
            this.saturation = mapProgress(progress, 0.0f, 2.0f);

            AppState.slotC = !AppState.flagD ? 1 : 0;

            AppState.flagE = false;
        }

        /**
         * Uses the bounds 0.4 and 1.6, where saturation uses 0.0 and 2.0. The mapped float is only
         * stored until the next draw.
         */
        @Override
        public void setContrast(int progress) {
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.marker = 'a';

            AppState.slotA = 2;
            AppState.marker = 'a';

            AppState.flagD = false;

            this.contrast = mapProgress(progress, 0.4f, 1.6f);

            AppState.slotC = !AppState.flagD ? 1 : 0;

            AppState.flagD = false;
        }

        /**
         * Like getContrast, returns the stored mapped float, or the default 1.0 if setSaturation
         * has not run.
         */
        @Override
        public float getSaturation() {
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.marker = 'a';

            AppState.slotA = 2;
            AppState.marker = 'a';

            AppState.flagE = true;
            return this.saturation;
        }

        @Override
        public void onDraw(int textureId, FloatBuffer vertices, FloatBuffer texturePosition) {
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.marker = 'a';

            AppState.slotA = 2;
            AppState.marker = 'a';

            AppState.flagF = true;
            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.marker = 'a';
            super.onDraw(textureId, vertices, texturePosition);
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.marker = 'a';

            AppState.flagF = true;

            AppState.flagD = false;

            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.slotB = !AppState.flagF ? 1 : 0;
            AppState.flagF = true;
        }
    }

    /**
     * Blend pass for the two branches, with filter10.glsl and a second sampler,
     * inputImageTexture2, on texture unit 3. Its base is AllUtils.Filters, and its onInit builds
     * the program and every location itself instead of calling super.onInit.
     */
    public static class Filter10 extends AllUtils.Filters {
        /**
         * Read from the app assets on first use of the class, like the other nested passes'
         * shaders.
         */
        private static String fragmentShader = AllUtils.GlUtils.ShaderLoader.loadShader(GalleryApplication.getApplication(), "shader/artfilter/filter4/filter10.glsl");

        static {
            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.marker = 'a';

        }

        public Filter10(Context ctx) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", fragmentShader);

            AppState.flagE = false;
        }

        /**
         * The order matters: programId must be set before any location is read from it.
         * initialized is set and afterInit is called only after the attribute and main sampler
         * locations exist. Any new attribute or uniform the shader needs has to be looked up in
         * this method.
         */
        @Override
        public void onInit() {
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.marker = 'a';

            AppState.slotA = 2;
            AppState.marker = 'a';

            AppState.flagF = true;
            this.programId = AllUtils.GlUtils.loadProgram(vertexShader, fragmentShader);

            AppState.flagD = false;

            this.positionAttribute = GLES20.glGetAttribLocation(this.programId, "position");
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.marker = 'a';

            AppState.flagE = false;
            AppState.slotA = 2;
            AppState.marker = 'a';

            AppState.slotC = !AppState.flagD ? 1 : 0;

            this.textureUniform = GLES20.glGetUniformLocation(this.programId, "inputImageTexture");
            AppState.flagE = true;
            this.textureCoordinateAttribute = GLES20.glGetAttribLocation(this.programId, "inputTextureCoordinate");
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.marker = 'a';

            AppState.flagE = false;
            AppState.slotA = 2;
            AppState.marker = 'a';

            AppState.flagE = false;
            this.initialized = true;
            AppState.slotC = !AppState.flagD ? 1 : 0;
            AppState.flagE = true;
            this.secondTextureUniform = GLES20.glGetUniformLocation(this.getProgram(), "inputImageTexture2");
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.marker = 'a';

            AppState.flagE = true;
            AppState.slotA = 2;
            AppState.marker = 'a';

            AppState.flagD = false;
            AppState.flagF = false;

            this.afterInit();

            AppState.flagD = false;
        }

        @Override
        public void onInitialized() {
            super.onInitialized();

            AppState.slotC = !AppState.flagD ? 1 : 0;
            AppState.slotB = !AppState.flagF ? 1 : 0;

        }

        /**
         * Does not call super.onDrawArraysPre. It binds secondTextureId, the texture given to the
         * earlier four-argument onDraw, on unit 3 and points inputImageTexture2 at unit 3; the two
         * 3s must stay equal.
         */
        @Override
        protected void onDrawArraysPre() {
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.marker = 'a';

            AppState.slotA = 2;
            AppState.marker = 'a';

            AppState.flagF = true;

            AppState.flagE = true;

            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);

            AppState.flagF = false;

            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.secondTextureId);
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.marker = 'a';

            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.marker = 'a';
            AppState.slotA = 2;
            AppState.marker = 'a';

            AppState.slotC = !AppState.flagD ? 1 : 0;

            GLES20.glUniform1i(this.secondTextureUniform, 3);

            AppState.flagE = false;

            AppState.flagE = true;
        }

        @Override
        public void onDraw(int secondTexture, AllUtils.Rendering.Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.marker = 'a';

            AppState.slotA = 2;
            AppState.marker = 'a';

            AppState.flagE = true;
            AppState.flagD = false;
            super.onDraw(secondTexture, rotation, flipHorizontal, flipVertical);
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.marker = 'a';

            AppState.flagF = false;
            AppState.slotA = 2;
            AppState.marker = 'a';

            AppState.slotB = !AppState.flagF ? 1 : 0;
            AppState.slotB = !AppState.flagF ? 1 : 0;
        }

        @Override
        public void onDraw(int textureId, FloatBuffer vertices, FloatBuffer texturePosition) {
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.marker = 'a';

            AppState.slotA = 2;
            AppState.marker = 'a';

            AppState.flagD = false;
            super.onDraw(textureId, vertices, texturePosition);
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.marker = 'a';

            AppState.flagF = false;
            AppState.flagD = false;
            AppState.slotA = 2;
            AppState.marker = 'a';

            AppState.slotB = !AppState.flagF ? 1 : 0;
            AppState.slotC = !AppState.flagD ? 1 : 0;
        }
    }

    /**
     * Saturation pass for the second branch, with filter9.glsl and one float uniform,
     * u_Saturation. It is ArtFilter4's filter callback: setSaturation maps a progress value into
     * the 0 to 2 bounds and stores it, and onDrawArraysPre writes it on each draw. It overrides no
     * contrast method, which matches ArtFilter4.supportsContrast returning false.
     */
    public static class Filter9 extends BaseFilter.AdjustablePass {
        /**
         * Loaded once on first use of the class and shared by all instances, so it needs the
         * application context to be available by then.
         */
        private static String fragmentShader = AllUtils.GlUtils.ShaderLoader.loadShader(GalleryApplication.getApplication(), "shader/artfilter/filter4/filter9.glsl");
        private int saturationHandle;
        private float saturation;

        static {
            AppState.slotC = !AppState.flagD ? 1 : 0;

        }

        public Filter9(Context ctx) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", fragmentShader);
            // The default 1.0 is replaced during ArtFilter4's constructor, which calls
            // setSaturation(60) through the group callback.
            this.saturation = 1.0f;

            AppState.flagF = false;
        }

        /**
         * u_Saturation is looked up after super.onInit has built the program. onDrawArraysPre
         * writes to this handle, so onInit must run before the first draw.
         */
        @Override
        public void onInit() {
            super.onInit();
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.marker = 'a';

            AppState.flagD = false;
            AppState.slotA = 2;
            AppState.marker = 'a';

            AppState.flagD = false;
            AppState.flagE = true;
            this.saturationHandle = GLES20.glGetUniformLocation(this.getProgram(), "u_Saturation");

        }

        /**
         * Sends the stored saturation on every draw. A value set through setSaturation, even
         * before onInit, therefore reaches the shader on the next frame.
         */
        @Override
        protected void onDrawArraysPre() {
            super.onDrawArraysPre();

            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.marker = 'a';

            AppState.flagD = false;
            AppState.slotA = 2;
            AppState.marker = 'a';

            AppState.flagD = false;
            GLES20.glUniform1f(this.saturationHandle, this.saturation);

            AppState.flagD = false;
        }

        @Override
        public void onDraw(int textureId, FloatBuffer vertices, FloatBuffer texturePosition) {

            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.marker = 'a';

            AppState.slotA = 2;
            AppState.marker = 'a';

            AppState.flagE = false;

            AppState.flagE = true;
            super.onDraw(textureId, vertices, texturePosition);
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.marker = 'a';

            AppState.slotC = !AppState.flagD ? 1 : 0;
            AppState.slotA = 2;
            AppState.marker = 'a';

            AppState.slotB = !AppState.flagF ? 1 : 0;
        }

        /**
         * Stores the float from mapProgress with bounds 0.0 and 2.0 and makes no GL call. That is
         * why ArtFilter4's constructor can call it through the group before any GL context is in
         * use.
         */
        @Override
        public void setSaturation(int progress) {

            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.marker = 'a';

            AppState.slotA = 2;
            AppState.marker = 'a';

            AppState.flagD = false;

            this.saturation = mapProgress(progress, 0.0f, 2.0f);

            AppState.flagE = true;
        }
    }
}
