/*
 * Builds a three-stage OpenGL ES 2.0 image effect as a group. The first stage feeds saturation,
 * contrast and brightness uniforms to its shader. The second is an unsharp mask. The third is a
 * composite: CompoFilter1 renders the multi-pass chain CompoFilter2 into a framebuffer it owns,
 * then draws that texture through Filter14 to its own output. CompoFilter2 runs a MultiPassFilter
 * pass and a blur on the input and joins them in a two-input Filter9 pass. It then lays a bitmap
 * from a drawable resource over that result, derives a second MultiPassFilter and blur pair from
 * it, and joins those in a last Filter9 pass. Each wrapper forwards onInit, onInitialized,
 * onOutputSizeChanged and onDestroy to its children, and intermediate targets stay -1 until
 * onOutputSizeChanged creates them, so drawing must come after a size change.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter9;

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
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.Filter9;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.MultiPassFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.UnsharpMaskFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.nio.FloatBuffer;

/**
 * Group filter whose whole structure is set up in the constructor. It keeps a reference to each of
 * its three stages so that the adjustment stage can be registered both as the callback target and
 * as a stage. Both supports methods return true without reading any field, so the answers never
 * depend on the state of the stages.
 */
public class ArtFilter9 extends AllUtils.Filters.Groups.FilterGroupBase {
    /**
     * Stage that is handed to setFilterCallback and to addFilter, so one instance serves both
     * roles. Its uniforms change only through its own setters, and any of those changes reach the
     * GL program at its next draw.
     */
    private final Filter1 adjustmentFilter;
    /**
     * Built once with the fixed arguments 15.0f, 0.0f and 1. No method in this class passes it new
     * values, so its behaviour is set entirely by those constructor arguments.
     */
    private final UnsharpMaskFilter unsharpMaskFilter;
    /**
     * Holds the multi-pass chain and owns the single framebuffer that chain renders into. It is
     * the last of the three stages handed to addFilter.
     */
    private final CompoFilter1 compoundFilter;

    /**
     * Returns true whatever state AppState holds, because the return value is a literal and
     * nothing before it can change it.
     */
    @Override
    public boolean supportsSaturation() {
        // Always true, so the first seek bar is shown.
        AppState.slotC = 2;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
        AppState.marker = "a".charAt(0);
        AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
        AppState.slotC = 2;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
        AppState.slotA = 4;
        AppState.marker = "a".charAt(0);
        AppState.flagE = true;
        return true;
    }

    /**
     * Creates the stages and applies the initial settings in this order: the adjustment stage, its
     * callback registration, progress values 50 and 49, then the unsharp mask and the composite
     * stage. The GL calls in the child classes shown here run from onInit, onInitialized,
     * onOutputSizeChanged, onDraw, onDestroy or a queued task, never from the constructors
     * themselves, so building the group issues none of them.
     */
    public ArtFilter9(Context context) {
        AppState.slotA = !AppState.flagE ? 1 : 0;
        AppState.slotC = 2;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
        AppState.slotC = 2;
        AppState.slotA = 4;
        AppState.marker = "a".charAt(0);
        AppState.slotB = !AppState.flagF ? 1 : 0;
        // Filter1 must exist before setFilterCallback and the first addFilter, which both use it. It
        // is the only stage the brightness and contrast settings reach.
        this.adjustmentFilter = new Filter1(context);
        AppState.slotC = 2;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
        AppState.slotA = !AppState.flagE ? 1 : 0;
        AppState.slotA = 4;
        AppState.marker = "a".charAt(0);
        AppState.flagD = true;
        setFilterCallback(this.adjustmentFilter);
        AppState.slotB = !AppState.flagF ? 1 : 0;
        // Set after setFilterCallback, so the adjustable target is in place when the initial values 50
        // and 49 are applied.
        setSaturation(50);
        AppState.slotC = 2;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
        AppState.slotA = !AppState.flagE ? 1 : 0;
        AppState.slotA = 4;
        AppState.marker = "a".charAt(0);
        AppState.slotB = !AppState.flagF ? 1 : 0;
        setContrast(49);
        AppState.slotC = 2;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
        AppState.flagE = AppState.labelH == null;
        AppState.marker = "a".charAt(0);
        AppState.slotA = 4;
        AppState.marker = "a".charAt(0);
        AppState.flagF = false;
        this.unsharpMaskFilter = new UnsharpMaskFilter(context, 15.0f, 0.0f, 1);
        AppState.slotC = 2;
        AppState.flagF = true;
        // The three addFilter calls hand the stages to the group in this order: the adjustment
        // stage, then the unsharp mask, then the composite. Reordering these calls changes the
        // order in which the group holds them.
        addFilter(this.adjustmentFilter);
        AppState.slotC = 2;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
        AppState.slotC = 2;
        AppState.slotA = 4;
        AppState.marker = "a".charAt(0);
        AppState.flagF = true;
        addFilter(this.unsharpMaskFilter);
        AppState.slotC = 2;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
        AppState.flagF = false;
        AppState.slotA = 4;
        AppState.marker = "a".charAt(0);
        AppState.flagD = false;
        AppState.flagE = AppState.labelH == null;
        AppState.marker = "a".charAt(0);
        // Building the composite builds its whole child tree: CompoFilter2 with seven sub-filters,
        // the decoded overlay bitmap with its queued upload, and Filter14. No framebuffer exists
        // yet at this point; each one is created on the first onOutputSizeChanged.
        this.compoundFilter = new CompoFilter1(context);
        AppState.slotC = 2;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
        AppState.slotA = !AppState.flagE ? 1 : 0;
        AppState.slotA = 4;
        AppState.marker = "a".charAt(0);
        AppState.flagD = false;
        addFilter(this.compoundFilter);
        AppState.slotC = 2;
    }

    /**
     * Like supportsSaturation, this returns true unconditionally. The contrast value itself is
     * stored and mapped by Filter1.setContrast, not by this group.
     */
    @Override
    public boolean supportsContrast() {
        AppState.slotC = 2;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
        AppState.slotA = 4;
        AppState.marker = "a".charAt(0);
        AppState.flagF = false;
        AppState.slotC = 2;
        return true;
    }

    /**
     * Runs CompoFilter2 into a framebuffer of its own, then draws that framebuffer's texture
     * through Filter14 to this filter's output. It forwards each lifecycle call to both children,
     * inner first. It owns exactly one framebuffer and texture pair. The passthrough shaders
     * passed to super are compiled by super.onInit, but onDraw never calls super.onDraw, so that
     * program does no drawing here.
     */
    public static class CompoFilter1 extends BaseFilter {
        /**
         * Multi-pass chain. Its last pass writes into framebufferIds, which this class lends it in
         * onOutputSizeChanged.
         */
        private CompoFilter2 innerFilter;
        /**
         * Draws textureIds[0], the inner chain's result, to this filter's outputFramebuffer during
         * onDraw.
         */
        private Filter14 outputFilter;
        /**
         * One-element arrays that hold -1 until createFramebuffer fills them in
         * onOutputSizeChanged. onDraw reads textureIds[0] as the texture written through
         * framebufferIds[0]. onDestroy deletes both and sets the fields to null.
         */
        private int[] framebufferIds = {-1};
        private int[] textureIds = {-1};

        /**
         * Compiles this filter's own program and then both children's. innerFilter.onInit in turn
         * initialises all seven of its sub-filters, so a single call here prepares the whole tree.
         */
        @Override
        public void onInit() {
            AppState.slotC = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
            AppState.flagF = true;
            // super first, then innerFilter, then outputFilter. The same order is used in
            // onInitialized and onOutputSizeChanged.
            super.onInit();
            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.flagF = false;
            this.innerFilter.onInit();
            AppState.slotC = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
            AppState.flagE = true;
            AppState.slotA = 4;
            AppState.marker = "a".charAt(0);
            AppState.slotA = !AppState.flagE ? 1 : 0;
            this.outputFilter.onInit();
            AppState.flagF = false;
            AppState.flagF = false;
        }

        /**
         * Creates both children eagerly. The fields are assigned only here, which is why onInit,
         * onInitialized, onOutputSizeChanged and onDraw call them without null checks, while
         * onDestroy still checks each one.
         */
        public CompoFilter1(Context context) {
            // The vertex shader copies position and texture coordinate straight through, and the
            // fragment shader samples inputImageTexture unchanged.
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
            AppState.slotB = !AppState.flagF ? 1 : 0;
            this.innerFilter = new CompoFilter2(context);
            AppState.slotC = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
            AppState.slotC = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
            AppState.flagF = true;
            AppState.flagF = false;
            AppState.flagF = true;
            AppState.flagE = AppState.labelH == null;
            AppState.marker = "a".charAt(0);
            AppState.slotA = 4;
            AppState.marker = "a".charAt(0);
            AppState.flagF = false;
            // Filter14's fragment shader text is read from assets by its static initialiser, which
            // runs here if the class has not been loaded before.
            this.outputFilter = new Filter14(context);
            AppState.slotC = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
            AppState.flagE = true;
            AppState.slotA = 4;
            AppState.marker = "a".charAt(0);
            AppState.flagF = true;
            AppState.slotB = !AppState.flagF ? 1 : 0;
        }

        /**
         * Releases resources in this order: this filter's program through super, the inner chain,
         * the output pass, the texture, then the framebuffer. Each step is skipped when its field
         * is null. Both arrays are set to null after their delete, so a second call deletes
         * nothing owned by this class.
         */
        @Override
        public void onDestroy() {
            super.onDestroy();
            AppState.slotC = 2;
            boolean z = true;
            if (this.innerFilter != null) {
                AppState.slotC = 2;
                AppState.marker = "a".charAt(0);
                AppState.marker = "a".charAt(0);
                AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
                AppState.slotC = 2;
                AppState.flagD = true;
                AppState.slotA = 4;
                AppState.marker = "a".charAt(0);
                AppState.flagD = true;
                this.innerFilter.onDestroy();
                AppState.flagE = true;
            }
            if (this.outputFilter != null) {
                AppState.slotC = 2;
                AppState.marker = "a".charAt(0);
                AppState.marker = "a".charAt(0);
                AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
                AppState.flagF = false;
                AppState.slotA = 4;
                AppState.marker = "a".charAt(0);
                AppState.flagD = false;
                this.outputFilter.onDestroy();
                AppState.slotA = !AppState.flagE ? 1 : 0;
            }
            if (this.textureIds != null) {
                AppState.slotC = 2;
                AppState.marker = "a".charAt(0);
                AppState.marker = "a".charAt(0);
                AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
                AppState.flagD = false;
                AppState.slotA = 4;
                AppState.marker = "a".charAt(0);
                AppState.flagD = true;
                AppState.flagF = true;
                // Deletes textureIds.length names, which is one, starting at offset 0 of the
                // array.
                GLES20.glDeleteTextures(this.textureIds.length, this.textureIds, 0);
                AppState.flagF = true;
                this.textureIds = null;
                AppState.slotC = 2;
                AppState.marker = "a".charAt(0);
                AppState.marker = "a".charAt(0);
                AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
                AppState.slotC = 2;
                AppState.flagD = false;
                AppState.slotA = 4;
                AppState.marker = "a".charAt(0);
                AppState.slotB = !AppState.flagF ? 1 : 0;
            }
            if (this.framebufferIds != null) {
                AppState.slotC = 2;
                AppState.marker = "a".charAt(0);
                AppState.marker = "a".charAt(0);
                AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
                AppState.flagE = AppState.labelH == null;
                AppState.marker = "a".charAt(0);
                AppState.slotA = 4;
                AppState.marker = "a".charAt(0);
                AppState.flagE = AppState.labelH == null;
                AppState.marker = "a".charAt(0);
                GLES20.glDeleteFramebuffers(this.framebufferIds.length, this.framebufferIds, 0);
                AppState.flagD = false;
                this.framebufferIds = null;
                AppState.slotC = 2;
                AppState.marker = "a".charAt(0);
                AppState.marker = "a".charAt(0);
                AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
                AppState.flagD = false;
                AppState.slotA = 4;
                AppState.marker = "a".charAt(0);
                if (AppState.labelH != null) {
                    z = false;
                }
                AppState.flagE = z;
                AppState.marker = "a".charAt(0);
            }
        }

        /**
         * Passes the new size to both children first, so innerFilter creates its six intermediate
         * pairs during its own call. Only after that does this filter allocate its own framebuffer
         * and texture. For a 1080 by 720 output, every intermediate target in both classes ends up
         * 1080 by 720.
         */
        @Override
        public void onOutputSizeChanged(int width, int height) {
            super.onOutputSizeChanged(width, height);
            int flagBit = AppState.flagF ? 1 : 0;
            boolean z = true;
            AppState.slotB = flagBit ^ 1;
            this.innerFilter.onOutputSizeChanged(width, height);
            AppState.slotC = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
            AppState.flagF = false;
            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.slotA = 4;
            AppState.marker = "a".charAt(0);
            AppState.flagE = AppState.labelH == null;
            AppState.marker = "a".charAt(0);
            this.outputFilter.onOutputSizeChanged(width, height);
            AppState.flagD = true;
            // Fills element 0 of both arrays with the ids created at this size. Because the inner
            // chain holds the same framebufferIds array object, it sees the new id without being
            // told again.
            AllUtils.GlUtils.createFramebuffer(width, height, this.framebufferIds, this.textureIds);
            AppState.flagD = false;
            AppState.flagD = true;
            if (this.innerFilter != null) {
                // Passes the array itself, not its first element. The inner chain therefore reads
                // framebufferIds[0] at draw time, and this link is re-made with the same object on
                // every size change.
                this.innerFilter.setOutputFramebuffer(this.framebufferIds);
                if (AppState.labelH != null) {
                    z = false;
                }
                AppState.flagE = z;
                AppState.marker = "a".charAt(0);
            }
        }

        /**
         * Second initialisation step, in the same order as onInit: this filter, the inner chain,
         * then the output pass. Inside the inner chain, the overlay pass looks up its second
         * sampler uniform during this step.
         */
        @Override
        public void onInitialized() {
            super.onInitialized();
            AppState.slotC = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
            AppState.flagE = AppState.labelH == null;
            AppState.marker = "a".charAt(0);
            AppState.slotC = 2;
            AppState.slotA = 4;
            AppState.marker = "a".charAt(0);
            AppState.flagF = false;
            this.innerFilter.onInitialized();
            AppState.slotC = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
            AppState.slotC = 2;
            AppState.slotA = 4;
            AppState.marker = "a".charAt(0);
            AppState.flagD = false;
            this.outputFilter.onInitialized();
            AppState.slotA = !AppState.flagE ? 1 : 0;
        }

        /**
         * Draws in two steps. First the inner chain renders into framebufferIds, ending with
         * framebuffer 0 bound. Then outputFilter draws textureIds[0] into this filter's target.
         * cubeBuffer and textureBuffer are passed unchanged to both steps. No glViewport call is
         * made here, so the viewport is the one the inner chain set last, which is the shared
         * output size.
         */
        @Override
        public void onDraw(int inputTextureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
            this.innerFilter.onDraw(inputTextureId, cubeBuffer, textureBuffer);
            AppState.slotC = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
            AppState.flagF = true;
            AppState.slotA = 4;
            AppState.marker = "a".charAt(0);
            AppState.flagD = false;
            // When the target is -1 nothing is bound here, so the
            // framebuffer 0 left bound by the inner pass stays current and Filter14 draws to the
            // default framebuffer.
            if (outputFramebuffer[0] != -1) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, outputFramebuffer[0]);
            }
            this.outputFilter.onDraw(this.textureIds[0], cubeBuffer, textureBuffer);
            AppState.flagF = false;
            AppState.flagE = true;
        }
    }

    /**
     * Multi-pass composite. Each intermediate stage owns a one-element framebuffer array and
     * texture array; all are -1 until onOutputSizeChanged creates them at output size. The result
     * goes into the targetFramebuffer supplied by the owning filter.
     */
    public static class CompoFilter2 extends BaseFilter {
        /**
         * Array owned by CompoFilter1. Only its element 0 is read, by the last pass of onDraw. The
         * field stays null until setOutputFramebuffer is called.
         */
        private int[] targetFramebuffer;
        /**
         * Pass 2 target. It holds the blur of the original input, and that texture is the main
         * draw input of the second edgeFilter call.
         */
        private int[] blurFramebuffers = {-1};
        private int[] blurTextures = {-1};
        private int[] stage2Framebuffers = {-1};
        /**
         * The sharpen pair receives overlayColorFilter's output and the glow pair receives
         * overlayBlurFilter's output. finalFilter reads both textures.
         */
        private int[] sharpenFramebuffers = {-1};
        private int[] sharpenTextures = {-1};
        private int[] glowFramebuffers = {-1};
        private int[] glowTextures = {-1};
        /**
         * The stage1 pair holds colorFilter's result on the input, stage2 holds edgeFilter's
         * result, and stage3 holds fabricOverlay's result, which both overlay filters read.
         */
        private int[] stage1Framebuffers = {-1};
        private int[] stage1Textures = {-1};
        private int[] stage2Textures = {-1};
        private int[] stage3Framebuffers = {-1};
        private int[] stage3Textures = {-1};
        /**
         * These four fields are not final, but, like the three final ones below, they are assigned
         * only in the constructor.
         */
        private MultiPassFilter colorFilter;
        private BlurFilter blurFilter;
        private Filter9 edgeFilter;
        private TextureOverlayFilter fabricOverlay;
        private final MultiPassFilter overlayColorFilter;
        private final BlurFilter overlayBlurFilter;
        /**
         * Same class as edgeFilter but built with 2.0f rather than 3.0f. It combines
         * sharpenTextures and glowTextures into targetFramebuffer.
         */
        private final Filter9 finalFilter;

        /**
         * Stores the caller's array by reference, so a later write to its element 0 by the owner,
         * such as a new id after a resize, is seen by the next onDraw.
         */
        public void setOutputFramebuffer(int[] framebufferIds) {
            this.targetFramebuffer = framebufferIds;
            AppState.flagF = false;
        }

        /**
         * Resizes all seven sub-filters in the order they were built, then creates the six
         * framebuffer and texture pairs at the same width and height. Each createFramebuffer call
         * fills element 0 of the two arrays it is given, and those arrays are what onDraw binds
         * and samples and what onDestroy deletes.
         */
        @Override
        public void onOutputSizeChanged(int width, int height) {
            super.onOutputSizeChanged(width, height);
            AppState.slotC = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
            AppState.flagF = false;
            AppState.flagE = true;
            AppState.slotA = 4;
            AppState.marker = "a".charAt(0);
            AppState.slotB = !AppState.flagF ? 1 : 0;
            this.colorFilter.onOutputSizeChanged(width, height);
            AppState.slotC = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
            AppState.slotC = 2;
            AppState.slotA = 4;
            AppState.marker = "a".charAt(0);
            AppState.flagF = false;
            this.blurFilter.onOutputSizeChanged(width, height);
            AppState.slotC = 2;
            AppState.flagF = true;
            this.edgeFilter.onOutputSizeChanged(width, height);
            AppState.slotC = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
            AppState.flagF = true;
            AppState.slotA = 4;
            AppState.marker = "a".charAt(0);
            AppState.flagD = false;
            AppState.flagD = false;
            this.fabricOverlay.onOutputSizeChanged(width, height);
            AppState.flagE = true;
            this.overlayColorFilter.onOutputSizeChanged(width, height);
            AppState.slotC = 2;
            this.overlayBlurFilter.onOutputSizeChanged(width, height);
            AppState.slotC = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
            AppState.slotC = 2;
            AppState.slotC = 2;
            AppState.slotA = 4;
            AppState.marker = "a".charAt(0);
            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.slotC = 2;
            this.finalFilter.onOutputSizeChanged(width, height);
            AppState.flagD = false;
            AppState.flagE = AppState.labelH == null;
            AppState.marker = "a".charAt(0);
            // Only the stage1 and sharpen targets get nearestSampling; the other four use
            // createFramebuffer's defaults.
            AllUtils.GlUtils.createFramebuffer(width, height, this.stage1Framebuffers, this.stage1Textures, nearestSampling);
            AppState.flagE = AppState.labelH == null;
            AppState.marker = "a".charAt(0);
            AllUtils.GlUtils.createFramebuffer(width, height, this.blurFramebuffers, this.blurTextures);
            AppState.flagE = true;
            AppState.flagE = AppState.labelH == null;
            AppState.marker = "a".charAt(0);
            // stage2Framebuffers renders into stage2Textures, and stage3Framebuffers (next call)
            // renders into stage3Textures. onDraw depends on exactly these pairings.
            AllUtils.GlUtils.createFramebuffer(width, height, this.stage2Framebuffers, this.stage2Textures);
            AppState.slotC = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
            AppState.flagD = true;
            AppState.flagD = true;
            AppState.slotA = 4;
            AppState.marker = "a".charAt(0);
            AppState.flagD = true;
            AllUtils.GlUtils.createFramebuffer(width, height, this.stage3Framebuffers, this.stage3Textures);
            AppState.flagE = AppState.labelH == null;
            AppState.marker = "a".charAt(0);
            AppState.slotB = !AppState.flagF ? 1 : 0;
            AppState.slotC = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
            AppState.flagF = false;
            AppState.slotA = 4;
            AppState.marker = "a".charAt(0);
            AppState.flagF = false;
            AllUtils.GlUtils.createFramebuffer(width, height, this.sharpenFramebuffers, this.sharpenTextures, nearestSampling);
            AppState.slotA = !AppState.flagE ? 1 : 0;
            AllUtils.GlUtils.createFramebuffer(width, height, this.glowFramebuffers, this.glowTextures);
            AppState.slotC = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
            AppState.flagE = AppState.labelH == null;
            AppState.marker = "a".charAt(0);
            AppState.slotA = 4;
            AppState.marker = "a".charAt(0);
            AppState.flagE = true;
            AppState.flagE = true;
        }

        /**
         * Builds the seven sub-filters and creates no GL objects. The passthrough shaders given to
         * super are compiled by super.onInit, but onDraw never calls super.onDraw, so all visible
         * output comes from the sub-filters.
         */
        public CompoFilter2(Context context) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
            AppState.flagD = false;
            AppState.flagF = true;
            AppState.slotC = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
            AppState.flagF = false;
            AppState.slotA = 4;
            AppState.marker = "a".charAt(0);
            AppState.flagE = true;
            // colorFilter and overlayColorFilter are separate instances built with the same
            // argument, as are blurFilter and overlayBlurFilter. onDraw points them at different
            // output framebuffers, so they cannot be merged into one instance.
            this.colorFilter = FilterProActivity.GroupFilterFactory.createGroupFilter(context, 2.0f);
            AppState.slotC = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
            AppState.flagD = false;
            AppState.flagE = true;
            AppState.slotA = 4;
            AppState.marker = "a".charAt(0);
            AppState.slotA = !AppState.flagE ? 1 : 0;
            this.blurFilter = new BlurFilter(context, -4.0f, 1.0f);
            AppState.slotC = 2;
            AppState.flagE = true;
            // edgeFilter and finalFilter are separate Filter9 instances, built with 3.0f and 2.0f.
            // Each one is called twice per frame in onDraw: once with a texture plus rotation and
            // flip arguments, and once with a texture and the geometry buffers.
            this.edgeFilter = new Filter9(context, 3.0f);
            AppState.slotC = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
            AppState.flagF = false;
            AppState.slotA = 4;
            AppState.marker = "a".charAt(0);
            AppState.flagE = true;
            AppState.flagF = false;
            // Decodes R.drawable.artfilter_fabric into a Bitmap and queues its texture upload
            // through runOnDraw. The texture id stays -1 until that queued task has run.
            this.fabricOverlay = new TextureOverlayFilter(context, R.drawable.artfilter_fabric);
            AppState.flagF = false;
            this.overlayColorFilter = FilterProActivity.GroupFilterFactory.createGroupFilter(context, 2.0f);
            AppState.slotC = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
            AppState.flagD = true;
            AppState.slotA = 4;
            AppState.marker = "a".charAt(0);
            AppState.flagE = true;
            this.overlayBlurFilter = new BlurFilter(context, -4.0f, 1.0f);
            AppState.flagF = false;
            AppState.slotC = 2;
            this.finalFilter = new Filter9(context, 2.0f);
            AppState.slotB = !AppState.flagF ? 1 : 0;
        }

        /**
         * Initialises this filter's program, then all seven sub-filters in construction order.
         * CompoFilter1 calls this from its own onInit.
         */
        @Override
        public void onInit() {
            super.onInit();
            AppState.flagD = true;
            AppState.flagE = true;
            this.colorFilter.onInit();
            AppState.flagF = true;
            this.blurFilter.onInit();
            AppState.slotC = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
            AppState.flagD = false;
            AppState.slotA = 4;
            AppState.marker = "a".charAt(0);
            AppState.slotB = !AppState.flagF ? 1 : 0;
            this.edgeFilter.onInit();
            AppState.flagD = true;
            AppState.flagD = true;
            this.fabricOverlay.onInit();
            AppState.slotC = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.slotA = 4;
            AppState.marker = "a".charAt(0);
            AppState.slotC = 2;
            this.overlayColorFilter.onInit();
            AppState.flagD = false;
            this.overlayBlurFilter.onInit();
            AppState.slotC = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
            AppState.slotC = 2;
            AppState.slotA = 4;
            AppState.marker = "a".charAt(0);
            AppState.slotA = !AppState.flagE ? 1 : 0;
            this.finalFilter.onInit();
            AppState.flagD = true;
        }

        /**
         * Destroys this filter's program, then each non-null sub-filter, then deletes the six
         * texture and framebuffer pairs, setting each array to null after its delete call. Because
         * the arrays become null, a repeated onDestroy skips every GL delete.
         */
        @Override
        public void onDestroy() {
            super.onDestroy();
            AppState.flagE = true;
            if (this.colorFilter != null) {
                AppState.slotC = 2;
                AppState.marker = "a".charAt(0);
                AppState.marker = "a".charAt(0);
                AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
                AppState.slotC = 2;
                AppState.slotA = 4;
                AppState.marker = "a".charAt(0);
                AppState.flagE = true;
                this.colorFilter.onDestroy();
                AppState.slotB = !AppState.flagF ? 1 : 0;
                AppState.flagE = AppState.labelH == null;
                AppState.marker = "a".charAt(0);
            }
            if (this.blurFilter != null) {
                this.blurFilter.onDestroy();
                AppState.slotC = 2;
                AppState.marker = "a".charAt(0);
                AppState.marker = "a".charAt(0);
                AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
                AppState.slotA = !AppState.flagE ? 1 : 0;
                AppState.flagF = false;
                AppState.slotA = 4;
                AppState.marker = "a".charAt(0);
                AppState.flagF = true;
                AppState.flagD = false;
            }
            if (this.edgeFilter != null) {
                this.edgeFilter.onDestroy();
                AppState.slotC = 2;
                AppState.marker = "a".charAt(0);
                AppState.marker = "a".charAt(0);
                AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
                AppState.flagF = false;
                AppState.slotA = 4;
                AppState.marker = "a".charAt(0);
                AppState.flagE = AppState.labelH == null;
                AppState.marker = "a".charAt(0);
                AppState.flagF = true;
            }
            if (this.fabricOverlay != null) {
                AppState.slotC = 2;
                AppState.marker = "a".charAt(0);
                AppState.marker = "a".charAt(0);
                AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
                AppState.flagD = true;
                AppState.slotA = 4;
                AppState.marker = "a".charAt(0);
                AppState.flagD = false;
                this.fabricOverlay.onDestroy();
                AppState.flagF = true;
            }
            AppState.slotC = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
            AppState.flagD = true;
            AppState.slotB = !AppState.flagF ? 1 : 0;
            AppState.slotA = 4;
            AppState.marker = "a".charAt(0);
            AppState.flagE = true;
            if (this.overlayColorFilter != null) {
                this.overlayColorFilter.onDestroy();
                AppState.slotB = !AppState.flagF ? 1 : 0;
            }
            if (this.overlayBlurFilter != null) {
                this.overlayBlurFilter.onDestroy();
                AppState.flagE = AppState.labelH == null;
                AppState.marker = "a".charAt(0);
            }
            if (this.finalFilter != null) {
                this.finalFilter.onDestroy();
                AppState.slotC = 2;
                AppState.marker = "a".charAt(0);
                AppState.marker = "a".charAt(0);
                AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
                AppState.flagD = true;
                AppState.slotA = 4;
                AppState.marker = "a".charAt(0);
                AppState.slotC = 2;
            }
            // For each of the six pairs, the texture is deleted before the framebuffer of the same
            // pair.
            if (this.stage1Textures != null) {
                GLES20.glDeleteTextures(this.stage1Textures.length, this.stage1Textures, 0);
                AppState.slotC = 2;
                AppState.marker = "a".charAt(0);
                AppState.marker = "a".charAt(0);
                AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
                AppState.flagF = true;
                AppState.slotA = 4;
                AppState.marker = "a".charAt(0);
                AppState.flagF = true;
                AppState.slotC = 2;
                this.stage1Textures = null;
                AppState.slotC = 2;
            }
            if (this.stage1Framebuffers != null) {
                GLES20.glDeleteFramebuffers(this.stage1Framebuffers.length, this.stage1Framebuffers, 0);
                AppState.slotB = !AppState.flagF ? 1 : 0;
                AppState.flagD = true;
                this.stage1Framebuffers = null;
                AppState.slotC = 2;
                AppState.slotC = 2;
            }
            if (this.blurTextures != null) {
                GLES20.glDeleteTextures(this.blurTextures.length, this.blurTextures, 0);
                AppState.slotC = 2;
                AppState.marker = "a".charAt(0);
                AppState.marker = "a".charAt(0);
                AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
                AppState.flagE = AppState.labelH == null;
                AppState.marker = "a".charAt(0);
                AppState.slotA = 4;
                AppState.marker = "a".charAt(0);
                AppState.slotA = !AppState.flagE ? 1 : 0;
                AppState.flagD = false;
                this.blurTextures = null;
                AppState.flagF = true;
            }
            if (this.blurFramebuffers != null) {
                GLES20.glDeleteFramebuffers(this.blurFramebuffers.length, this.blurFramebuffers, 0);
                AppState.flagD = false;
                this.blurFramebuffers = null;
                AppState.flagE = true;
            }
            if (this.stage2Textures != null) {
                GLES20.glDeleteTextures(this.stage2Textures.length, this.stage2Textures, 0);
                AppState.slotB = !AppState.flagF ? 1 : 0;
                AppState.flagF = true;
                this.stage2Textures = null;
                AppState.flagF = true;
            }
            if (this.stage2Framebuffers != null) {
                GLES20.glDeleteFramebuffers(this.stage2Framebuffers.length, this.stage2Framebuffers, 0);
                AppState.slotA = !AppState.flagE ? 1 : 0;
                AppState.slotB = !AppState.flagF ? 1 : 0;
                this.stage2Framebuffers = null;
                AppState.flagD = true;
            }
            if (this.stage3Textures != null) {
                AppState.slotC = 2;
                AppState.marker = "a".charAt(0);
                AppState.marker = "a".charAt(0);
                AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
                AppState.flagE = true;
                AppState.slotA = 4;
                AppState.marker = "a".charAt(0);
                AppState.flagD = true;
                GLES20.glDeleteTextures(this.stage3Textures.length, this.stage3Textures, 0);
                AppState.flagE = AppState.labelH == null;
                AppState.marker = "a".charAt(0);
                this.stage3Textures = null;
                AppState.slotC = 2;
                AppState.marker = "a".charAt(0);
                AppState.marker = "a".charAt(0);
                AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
                AppState.slotA = !AppState.flagE ? 1 : 0;
                AppState.slotA = 4;
                AppState.marker = "a".charAt(0);
                AppState.slotB = !AppState.flagF ? 1 : 0;
            }
            if (this.stage3Framebuffers != null) {
                GLES20.glDeleteFramebuffers(this.stage3Framebuffers.length, this.stage3Framebuffers, 0);
                AppState.flagF = false;
                AppState.slotC = 2;
                this.stage3Framebuffers = null;
                AppState.flagE = true;
                AppState.flagF = true;
            }
            if (this.sharpenTextures != null) {
                AppState.slotC = 2;
                AppState.marker = "a".charAt(0);
                AppState.marker = "a".charAt(0);
                AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
                AppState.flagF = false;
                AppState.slotA = 4;
                AppState.marker = "a".charAt(0);
                AppState.slotB = !AppState.flagF ? 1 : 0;
                GLES20.glDeleteTextures(this.sharpenTextures.length, this.sharpenTextures, 0);
                AppState.flagE = true;
                AppState.slotC = 2;
                this.sharpenTextures = null;
                AppState.flagE = true;
            }
            if (this.sharpenFramebuffers != null) {
                GLES20.glDeleteFramebuffers(this.sharpenFramebuffers.length, this.sharpenFramebuffers, 0);
                AppState.flagE = true;
                AppState.flagF = true;
                this.sharpenFramebuffers = null;
                AppState.slotC = 2;
                AppState.marker = "a".charAt(0);
                AppState.marker = "a".charAt(0);
                AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
                AppState.slotC = 2;
                AppState.flagE = true;
                AppState.slotA = 4;
                AppState.marker = "a".charAt(0);
                AppState.slotB = !AppState.flagF ? 1 : 0;
            }
            if (this.glowTextures != null) {
                GLES20.glDeleteTextures(this.glowTextures.length, this.glowTextures, 0);
                AppState.slotC = 2;
                AppState.marker = "a".charAt(0);
                AppState.marker = "a".charAt(0);
                AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
                AppState.flagE = AppState.labelH == null;
                AppState.marker = "a".charAt(0);
                AppState.slotA = 4;
                AppState.marker = "a".charAt(0);
                AppState.slotC = 2;
                this.glowTextures = null;
                AppState.flagE = AppState.labelH == null;
                AppState.marker = "a".charAt(0);
                AppState.flagF = false;
            }
            AppState.slotC = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
            AppState.flagF = true;
            AppState.slotA = 4;
            AppState.marker = "a".charAt(0);
            AppState.flagF = true;
            AppState.slotC = 2;
            if (this.glowFramebuffers != null) {
                GLES20.glDeleteFramebuffers(this.glowFramebuffers.length, this.glowFramebuffers, 0);
                AppState.slotA = !AppState.flagE ? 1 : 0;
                AppState.flagE = true;
                this.glowFramebuffers = null;
                AppState.slotC = 2;
            }
        }

        /**
         * Runs after onInit, in the same sub-filter order. fabricOverlay looks up
         * inputImageTexture2 here, and its onDrawArraysPre later uploads the sampler unit to that
         * location.
         */
        @Override
        public void onInitialized() {
            super.onInitialized();
            AppState.flagD = true;
            this.colorFilter.onInitialized();
            AppState.flagF = true;
            this.blurFilter.onInitialized();
            AppState.slotC = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
            AppState.flagD = true;
            AppState.flagE = true;
            AppState.slotA = 4;
            AppState.marker = "a".charAt(0);
            AppState.slotC = 2;
            this.edgeFilter.onInitialized();
            AppState.slotC = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
            AppState.flagD = false;
            AppState.slotA = 4;
            AppState.marker = "a".charAt(0);
            AppState.slotC = 2;
            this.fabricOverlay.onInitialized();
            AppState.slotC = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
            AppState.flagF = true;
            AppState.slotA = 4;
            AppState.marker = "a".charAt(0);
            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.flagF = false;
            this.overlayColorFilter.onInitialized();
            AppState.flagF = true;
            this.overlayBlurFilter.onInitialized();
            AppState.slotC = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
            AppState.slotB = !AppState.flagF ? 1 : 0;
            AppState.slotA = 4;
            AppState.marker = "a".charAt(0);
            AppState.flagD = true;
            this.finalFilter.onInitialized();
            AppState.slotC = 2;
            AppState.slotB = 1 ^ (AppState.flagF ? 1 : 0);
        }

        // Renders the passes into intermediate framebuffers and combines them into the output framebuffer.
        @Override
        public void onDraw(int inputTextureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
            // Pass 1: colorFilter renders the original input into stage1Framebuffers. The bind,
            // viewport and clear here prepare that target, and setOutputFramebuffer below hands
            // colorFilter the same id.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.stage1Framebuffers[0]);
            AppState.flagD = true;
            // outputWidth and outputHeight are the size last given to onOutputSizeChanged, which
            // is also the size of every intermediate texture. Example: after a 1080 by 720 resize,
            // each viewport covers 0,0 to 1080,720.
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            AppState.slotA = !AppState.flagE ? 1 : 0;
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            AppState.slotC = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.flagF = true;
            // With the clear colour above, the target starts as transparent black.
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            AppState.flagE = true;
            AppState.slotA = !AppState.flagE ? 1 : 0;
            this.colorFilter.setOutputFramebuffer(this.stage1Framebuffers[0]);
            AppState.slotC = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
            AppState.flagD = true;
            this.colorFilter.onDraw(inputTextureId, cubeBuffer, textureBuffer);
            AppState.slotC = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
            AppState.flagD = true;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppState.flagE = true;
            AppState.slotB = !AppState.flagF ? 1 : 0;
            // Pass 2 blurs the original input inputTextureId, not the stage1 result, into blurTextures.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.blurFramebuffers[0]);
            AppState.flagD = true;
            AppState.flagE = true;
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            AppState.slotC = 2;
            AppState.slotB = !AppState.flagF ? 1 : 0;
            AppState.slotC = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
            AppState.slotC = 2;
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            AppState.flagE = true;
            AppState.flagE = true;
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            AppState.flagD = true;
            // No setOutputFramebuffer call is made for blurFilter. The target it needs is
            // blurFramebuffers[0], bound just above.
            this.blurFilter.onDraw(inputTextureId, cubeBuffer, textureBuffer);
            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.slotC = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
            AppState.slotA = !AppState.flagE ? 1 : 0;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppState.flagF = true;
            // Pass 3 target: stage2Framebuffers, which writes into stage2Textures. No glViewport
            // call here, so the viewport set for the blur pass (same output size) still applies.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.stage2Framebuffers[0]);
            AppState.flagD = false;
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            AppState.slotC = 2;
            AppState.slotC = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
            AppState.flagE = true;
            AppState.slotC = 2;
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            AppState.slotC = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
            AppState.flagE = true;
            // The edge pass takes two inputs: the colour result in stage1 as the source texture
            // set here, and the blur result as the draw input.
            this.edgeFilter.onDraw(this.stage1Textures[0], rotation, flipHorizontal, flipVertical);
            AppState.flagF = false;
            this.edgeFilter.onDraw(this.blurTextures[0], cubeBuffer, textureBuffer);
            AppState.flagD = true;
            AppState.flagF = true;
            AppState.slotC = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
            AppState.flagD = false;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppState.flagF = true;
            AppState.flagE = AppState.labelH == null;
            AppState.marker = "a".charAt(0);
            AppState.slotC = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
            AppState.flagF = false;
            AppState.slotC = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
            AppState.slotC = 2;
            // Pass 4: fabricOverlay reads stage2Textures and writes into stage3Framebuffers, whose
            // texture is stage3Textures.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.stage3Framebuffers[0]);
            AppState.flagD = false;
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            AppState.flagE = true;
            AppState.flagF = false;
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            AppState.flagF = false;
            // Two textures feed this pass: stage2Textures as the main input and the overlay bitmap
            // on unit 3. The result is stage3Textures, which both of the next two passes read.
            this.fabricOverlay.onDraw(this.stage2Textures[0], cubeBuffer, textureBuffer);
            AppState.flagD = true;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppState.flagE = true;
            AppState.slotC = 2;
            AppState.slotC = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
            AppState.flagD = true;
            AppState.flagE = true;
            AppState.slotC = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
            AppState.flagF = true;
            AppState.slotA = !AppState.flagE ? 1 : 0;
            // Pass 5: overlayColorFilter runs its passes on stage3Textures into
            // sharpenFramebuffers, so the result lands in sharpenTextures.
            this.overlayColorFilter.setOutputFramebuffer(this.sharpenFramebuffers[0]);
            AppState.slotC = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
            AppState.flagF = false;
            this.overlayColorFilter.onDraw(this.stage3Textures[0], cubeBuffer, textureBuffer);
            AppState.flagD = true;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppState.slotC = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
            AppState.slotA = !AppState.flagE ? 1 : 0;
            // Pass 6: overlayBlurFilter blurs the same stage3 texture as pass 5, not pass 5's
            // output, into glowFramebuffers. As a result, glowTextures and sharpenTextures both
            // derive directly from stage3.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.glowFramebuffers[0]);
            AppState.flagD = false;
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            AppState.slotC = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
            AppState.flagD = false;
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            AppState.slotC = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
            AppState.slotC = 2;
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            AppState.slotC = 2;
            AppState.flagD = true;
            this.overlayBlurFilter.onDraw(this.stage3Textures[0], cubeBuffer, textureBuffer);
            AppState.slotC = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
            AppState.flagE = true;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppState.slotC = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
            AppState.slotC = 2;
            AppState.slotA = !AppState.flagE ? 1 : 0;
            // Final pass into the owner's framebuffer. This dereferences targetFramebuffer, so
            // setOutputFramebuffer must have been called first; otherwise this throws a
            // NullPointerException.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.targetFramebuffer[0]);
            AppState.flagF = true;
            AppState.slotB = !AppState.flagF ? 1 : 0;
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            AppState.flagF = true;
            AppState.slotA = !AppState.flagE ? 1 : 0;
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            AppState.flagF = true;
            AppState.flagD = false;
            // Mirrors the edge pass. This call supplies sharpenTextures with the rotation and flip
            // values, the next call draws glowTextures with the geometry buffers, and the result
            // lands in targetFramebuffer[0]. No viewport is set for this pass, so the one from
            // pass 6, at output size, still applies.
            this.finalFilter.onDraw(this.sharpenTextures[0], rotation, flipHorizontal, flipVertical);
            AppState.slotC = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
            AppState.slotB = !AppState.flagF ? 1 : 0;
            this.finalFilter.onDraw(this.glowTextures[0], cubeBuffer, textureBuffer);
            AppState.slotC = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
            AppState.flagF = false;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppState.flagE = true;
            AppState.flagD = false;
            AppState.slotC = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
            AppState.flagD = false;
        }
    }

    /**
     * Single pass whose shader, read from filter1.glsl, receives three float uniforms on every
     * draw. setSaturation writes brightness and setContrast writes contrast. No method here
     * assigns the saturation field, so u_Saturation always receives its initial 1.0. getSaturation
     * reports a constant rather than any field.
     */
    public static class Filter1 extends BaseFilter.AdjustablePass {
        /**
         * Loaded once by the static block when the class is first used. Every instance passes the
         * same text to super as its fragment shader.
         */
        private static String shaderSource;
        private int contrastLocation;
        /**
         * Initial uniform values. onDrawArraysPre uploads whichever values are current each time
         * it runs.
         */
        private float contrast = 1.0f;
        private int saturationLocation;
        private float saturation = 1.0f;
        public int textureId = -1;
        private int brightnessLocation;
        private float brightness = 0.1f;

        static {
            // Runs once, when Filter1 is first loaded, and reads through
            // GalleryApplication.getApplication(). The application object must therefore exist
            // before any Filter1 is created.
            shaderSource = AllUtils.GlUtils.ShaderLoader.loadShader(GalleryApplication.getApplication(), "shader/artfilter/filter9/filter1.glsl");
            AppState.flagE = true;
        }

        public Filter1(Context context) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", shaderSource);
            AppState.flagE = AppState.labelH == null;
            AppState.marker = "a".charAt(0);
            AppState.slotC = 2;
        }

        /**
         * Looks up the three uniform locations after super.onInitialized, so getProgram() returns
         * the program they belong to. A name the shader does not declare yields -1, and
         * glUniform1f ignores uploads to location -1.
         */
        @Override
        public void onInitialized() {
            super.onInitialized();
            AppState.slotC = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
            AppState.flagF = false;
            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.slotA = 4;
            AppState.marker = "a".charAt(0);
            AppState.slotC = 2;
            this.saturationLocation = GLES20.glGetUniformLocation(getProgram(), "u_Saturation");
            AppState.slotC = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
            AppState.flagF = false;
            AppState.slotA = 4;
            AppState.marker = "a".charAt(0);
            this.contrastLocation = GLES20.glGetUniformLocation(getProgram(), "u_Contrast");
            this.brightnessLocation = GLES20.glGetUniformLocation(getProgram(), "u_Brightness");
        }

        /**
         * Re-uploads all three values on every call, so a change made by a setter takes effect the
         * next time this hook runs, with no other call needed.
         */
        @Override
        protected void onDrawArraysPre() {
            super.onDrawArraysPre();
            AppState.slotC = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
            AppState.slotB = !AppState.flagF ? 1 : 0;
            AppState.slotA = 4;
            AppState.marker = "a".charAt(0);
            AppState.flagF = false;
            GLES20.glUniform1f(this.saturationLocation, this.saturation);
            AppState.slotC = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
            AppState.flagD = false;
            AppState.slotA = 4;
            AppState.marker = "a".charAt(0);
            AppState.slotB = !AppState.flagF ? 1 : 0;
            GLES20.glUniform1f(this.contrastLocation, this.contrast);
            AppState.slotA = !AppState.flagE ? 1 : 0;
            GLES20.glUniform1f(this.brightnessLocation, this.brightness);
            AppState.slotC = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
            AppState.flagF = false;
            AppState.slotA = 4;
            AppState.marker = "a".charAt(0);
            AppState.flagD = true;
        }

        @Override
        public void onInit() {
            AppState.slotC = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
            AppState.slotA = 4;
            AppState.marker = "a".charAt(0);
            AppState.slotB = !AppState.flagF ? 1 : 0;
            super.onInit();
            AppState.slotA = !AppState.flagE ? 1 : 0;
        }

        /**
         * Writes brightness, not saturation. The saturation field, and with it u_Saturation, keeps
         * its initial 1.0 whatever progress is passed.
         */
        @Override
        public void setSaturation(int progress) {
            AppState.slotC = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
            AppState.slotA = 4;
            AppState.marker = "a".charAt(0);
            AppState.flagD = true;
            AppState.flagD = true;
            // The range given to mapProgress for brightness is -0.1 to 0.15; the 0.1 default lies
            // inside it.
            this.brightness = mapProgress(progress, -0.1f, 0.15f);
            AppState.flagD = true;
            AppState.flagF = true;
        }

        /**
         * Changes only the contrast field. The GL uniform is updated on the next onDrawArraysPre
         * rather than here, so this can be called on a thread with no current GL context.
         */
        @Override
        public void setContrast(int progress) {
            AppState.slotC = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
            AppState.slotA = 4;
            AppState.marker = "a".charAt(0);
            AppState.flagF = true;
            // The range given to mapProgress for contrast is 0.5 to 1.5; the 1.0 default is its
            // midpoint.
            this.contrast = mapProgress(progress, 0.5f, 1.5f);
            AppState.flagE = AppState.labelH == null;
            AppState.marker = "a".charAt(0);
        }

        @Override
        public void onDraw(int inputTextureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
            AppState.slotC = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
            AppState.slotA = 4;
            AppState.marker = "a".charAt(0);
            AppState.flagE = AppState.labelH == null;
            AppState.marker = "a".charAt(0);
            AppState.flagD = true;
            super.onDraw(inputTextureId, cubeBuffer, textureBuffer);
            AppState.flagF = true;
            AppState.slotC = 2;
        }

        /**
         * Returns the last mapped contrast, or 1.0 if setContrast has not yet been called.
         */
        @Override
        public float getContrast() {
            AppState.slotC = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
            AppState.slotA = 4;
            AppState.marker = "a".charAt(0);
            AppState.slotC = 2;
            AppState.flagE = true;
            return this.contrast;
        }

        /**
         * Returns 1.4 regardless of the saturation field or any setSaturation call.
         */
        @Override
        public float getSaturation() {
            return 1.4f;
        }
    }

    /**
     * Single pass with filter14.glsl as its fragment shader, and all drawing and lifecycle
     * behaviour comes from BaseFilter. CompoFilter1 uses it to draw the inner chain's texture to
     * its own output.
     */
    public static class Filter14 extends BaseFilter {
        private static String shaderSource;

        static {
            // Like Filter1's static block, this needs GalleryApplication.getApplication() to be
            // ready before the class is first loaded.
            shaderSource = AllUtils.GlUtils.ShaderLoader.loadShader(GalleryApplication.getApplication(), "shader/artfilter/filter9/filter14.glsl");
            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.flagD = true;
        }

        public Filter14(Context context) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", shaderSource);
            AppState.slotC = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
            AppState.slotC = 2;
            AppState.slotA = 4;
            AppState.marker = "a".charAt(0);
            AppState.flagE = true;
            AppState.slotB = 1 ^ (AppState.flagF ? 1 : 0);
        }
    }

    /**
     * Pass whose shader, filter8.glsl, samples the input texture plus a second texture made from a
     * Bitmap. That texture is bound on unit 3 and reached through the uniform inputImageTexture2.
     * The bitmap is uploaded by a task queued through runOnDraw, and onDestroy recycles the bitmap
     * and deletes the texture.
     */
    public static class TextureOverlayFilter extends BaseFilter {
        private static String shaderSource;
        /**
         * GL texture name for the bitmap, where -1 means not uploaded yet. The queued upload task
         * does its work only while this is still -1.
         */
        public int textureId = -1;
        /**
         * Kept so that onDestroy can recycle it. The upload task uses the bitmap argument it
         * captured, not this field.
         */
        private Bitmap overlayBitmap;
        /**
         * Location of inputImageTexture2, set in onInitialized and read in onDrawArraysPre.
         */
        private int overlayTextureLocation;

        static {
            shaderSource = AllUtils.GlUtils.ShaderLoader.loadShader(GalleryApplication.getApplication(), "shader/artfilter/filter9/filter8.glsl");
            AppState.flagE = true;
        }

        /**
         * Decodes the resource during construction. BitmapFactory.decodeResource returns null when
         * the resource cannot be decoded, and setBitmap then stores null and queues nothing.
         */
        public TextureOverlayFilter(Context context, int drawableResId) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", shaderSource);
            AppState.slotC = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
            AppState.flagF = true;
            AppState.flagE = AppState.labelH == null;
            AppState.marker = "a".charAt(0);
            AppState.slotA = 4;
            AppState.marker = "a".charAt(0);
            AppState.flagD = false;
            AppState.flagD = true;
            setBitmap(BitmapFactory.decodeResource(context.getResources(), drawableResId));
            AppState.flagD = false;
        }

        /**
         * The lookup follows super.onInitialized so that getProgram() refers to the program that
         * holds the uniform.
         */
        @Override
        public void onInitialized() {
            super.onInitialized();
            AppState.slotC = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
            AppState.slotC = 2;
            AppState.flagE = true;
            AppState.slotA = 4;
            AppState.marker = "a".charAt(0);
            AppState.slotB = 1 ^ (AppState.flagF ? 1 : 0);
            this.overlayTextureLocation = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
        }

        // Binds the overlay texture to texture unit 3 before drawing.
        @Override
        protected void onDrawArraysPre() {
            super.onDrawArraysPre();
            AppState.slotC = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
            AppState.flagD = true;
            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.slotA = 4;
            AppState.marker = "a".charAt(0);
            AppState.flagD = false;
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            AppState.slotC = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
            AppState.flagD = false;
            AppState.slotB = !AppState.flagF ? 1 : 0;
            AppState.slotA = 4;
            AppState.marker = "a".charAt(0);
            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.flagE = AppState.labelH == null;
            AppState.marker = "a".charAt(0);
            // textureId is -1 until the queued upload in setBitmap has run.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureId);
            AppState.slotC = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
            AppState.flagD = true;
            AppState.slotA = 4;
            AppState.marker = "a".charAt(0);
            AppState.flagE = true;
            AppState.flagD = true;
            // The sampler value 3 must match the unit offset passed to glActiveTexture above
            // (GL_TEXTURE3). Changing one without the other samples the wrong
            // texture.
            GLES20.glUniform1i(this.overlayTextureLocation, 3);
            AppState.flagE = true;
            AppState.flagD = true;
        }

        /**
         * Stores the bitmap unless it is already recycled, in which case the call changes nothing
         * at all. For a non-null bitmap it queues one upload task. Once a texture exists, a later
         * call still replaces the field, but its queued task finds textureId set and leaves the
         * existing texture in place.
         */
        public void setBitmap(Bitmap bitmap) {
            AppState.slotC = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
            AppState.slotA = 4;
            AppState.marker = "a".charAt(0);
            AppState.flagD = true;
            // A null bitmap passes this test and clears the field, while a recycled one is
            // rejected.
            if (bitmap == null || !bitmap.isRecycled()) {
                this.overlayBitmap = bitmap;
                AppState.flagF = false;
                AppState.flagD = true;
                if (this.overlayBitmap != null) {
                    runOnDraw(new Runnable() {
                        @Override
                        public void run() {
                            // Checked when the task runs, not when it is queued. If setBitmap is
                            // called twice before the first draw, only the bitmap whose task runs
                            // first is uploaded; the second task then finds a real id and does
                            // nothing.
                            if (TextureOverlayFilter.this.textureId == -1) {
                                AppState.slotC = 2;
                                AppState.marker = "a".charAt(0);
                                AppState.marker = "a".charAt(0);
                                AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
                                AppState.slotC = 2;
                                AppState.flagD = false;
                                AppState.slotA = 4;
                                AppState.marker = "a".charAt(0);
                                AppState.flagF = true;
                                // The bitmap can be recycled between queueing and running, for
                                // example by onDestroy, so it is checked again here.
                                if (!bitmap.isRecycled()) {
                                    // Selects unit 3 before loadTexture binds, so the upload binds
                                    // on the same unit onDrawArraysPre uses.
                                    GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                                    AppState.slotC = 2;
                                    AppState.marker = "a".charAt(0);
                                    AppState.marker = "a".charAt(0);
                                    AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
                                    AppState.slotC = 2;
                                    AppState.slotB = !AppState.flagF ? 1 : 0;
                                    AppState.slotA = 4;
                                    AppState.marker = "a".charAt(0);
                                    AppState.flagE = true;
                                    AppState.flagE = true;
                                    // The id returned by loadTexture replaces -1, which stops any
                                    // later queued task from uploading again.
                                    TextureOverlayFilter.this.textureId = AllUtils.GlUtils.loadTexture(bitmap, -1, false);
                                    AppState.flagE = true;
                                    AppState.flagF = true;
                                }
                            }
                        }
                    });
                }
            }
        }

        /**
         * Only delegates to super. The overlay texture is not created here but by the task that
         * setBitmap queued.
         */
        @Override
        public void onInit() {
            AppState.slotC = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
            AppState.slotA = 4;
            AppState.marker = "a".charAt(0);
            AppState.flagE = true;
            super.onInit();
            AppState.flagF = true;
        }

        @Override
        public void onDraw(int inputTextureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
            AppState.slotC = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
            AppState.slotA = 4;
            AppState.marker = "a".charAt(0);
            AppState.slotC = 2;
            super.onDraw(inputTextureId, cubeBuffer, textureBuffer);
            AppState.flagE = AppState.labelH == null;
            AppState.marker = "a".charAt(0);
        }

        /**
         * Releases this filter's program, then recycles the bitmap if it is still live, then
         * deletes textureId and resets it to -1. A task queued earlier that runs after this would
         * see -1 again, but its recycled-bitmap check stops the upload when its bitmap is the one
         * recycled here.
         */
        @Override
        public void onDestroy() {
            super.onDestroy();
            AppState.slotC = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
            AppState.flagE = true;
            AppState.slotA = 4;
            AppState.marker = "a".charAt(0);
            AppState.flagD = true;
            if (!(this.overlayBitmap == null || this.overlayBitmap.isRecycled())) {
                this.overlayBitmap.recycle();
                AppState.slotB = !AppState.flagF ? 1 : 0;
                AppState.flagD = false;
                this.overlayBitmap = null;
                AppState.slotB = !AppState.flagF ? 1 : 0;
            }
            GLES20.glDeleteTextures(1, new int[]{this.textureId}, 0);
            this.textureId = -1;
            AppState.slotC = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
            AppState.flagF = false;
            AppState.slotA = 4;
            AppState.marker = "a".charAt(0);
            AppState.flagD = true;
        }
    }
}
