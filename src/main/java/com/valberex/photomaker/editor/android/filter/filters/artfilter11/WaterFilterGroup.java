/*
 * Renders a water-style look in OpenGL ES 2.0 by sending one input texture down two branches and
 * blending them. One branch is CompoFilter2, which groups an unsharp mask with CompoFilter.
 * CompoFilter runs a multi-pass filter and a blur into offscreen framebuffers, merges them with
 * Filter9, and maps the result through a lookup against the artfilter_water bitmap. The other
 * branch is a lut_redblue colour lookup. Filter12 combines the two branch textures into a third
 * framebuffer, and a plain BaseFilter copies that to the group's output. onOutputSizeChanged must
 * run before onDraw, because it creates the framebuffers that onDraw binds and samples.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter11;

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
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.LookupFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.MultiPassFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.UnsharpMaskFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter3.ArtFilter3;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.nio.FloatBuffer;

/**
 * Water effect built from two branches of the same input. CompoFilter2 produces one branch and the
 * lut_redblue lookup the other; filter12 merges them into mergedFramebuffer, and passFilter copies that
 * to the output. lutFilter is registered with setFilterCallback, for the seek bars. All four
 * are driven by hand in every lifecycle method.
 */
public class WaterFilterGroup extends AllUtils.Filters.Groups.FilterGroupBase {
    /**
     * Branch A: a filter group whose CompoFilter stage writes into whatever framebuffer array it
     * is handed through setOutputFramebuffers. onDraw hands it compoundFramebuffer, so its result
     * ends up in compoundTexture[0].
     */
    private CompoFilter2 compoundFilter;
    /**
     * Two-input combiner. onDraw calls its four-argument onDraw with lutTexture[0] and then its
     * three-argument onDraw with compoundTexture[0], while mergedFramebuffer is bound.
     */
    private ArtFilter3.Filter12 filter12;
    /**
     * Branch B: the lut_redblue lookup applied to the untouched input texture. It is also the
     * filter the constructor registers through setFilterCallback.
     */
    private LookupFilter lutFilter;
    /**
     * Built with the no-argument BaseFilter constructor and used only for the final copy of
     * mergedTexture[0] to the group's target.
     */
    private BaseFilter passFilter;
    /**
     * Each framebuffer and texture id below sits at index 0 of a one-element array. The arrays
     * start as {-1}, are passed to createFramebuffer in onOutputSizeChanged, and are read at [0]
     * by onDraw. onDestroy deletes them and sets them to null, and a null array makes onDraw skip
     * the whole draw.
     */
    private int[] compoundFramebuffer = new int[]{-1};
    private int[] lutFramebuffer = new int[]{-1};
    private int passes = 1;
    private int texIndex = 3;
    /**
     * Colour texture of compoundFramebuffer. After the compound pass it holds the branch-A result
     * that filter12 samples second.
     */
    private int[] compoundTexture = new int[]{-1};
    /**
     * Colour texture of lutFramebuffer. It holds the lut_redblue result that filter12 receives
     * first, through its four-argument onDraw.
     */
    private int[] lutTexture = new int[]{-1};
    /**
     * Holds filter12's blended output. passFilter samples it in the last step of onDraw.
     */
    private int[] mergedTexture = new int[]{-1};
    /**
     * Bound and cleared just before the two filter12 calls, so the merge writes into an emptied
     * target.
     */
    private int[] mergedFramebuffer = new int[]{-1};

    /**
     * Two-stage group: an UnsharpMaskFilter and a CompoFilter, added in that order with addFilter.
     * setOutputFramebuffers reaches only the CompoFilter stage, and that stage's onDraw binds the
     * given framebuffer for its last draw. The caller's framebuffer therefore receives the
     * CompoFilter result.
     */
    public static class CompoFilter2 extends AllUtils.Filters.Groups.FilterGroupBase {
        private final UnsharpMaskFilter unsharpMask;
        private final CompoFilter compoFilter;

        public CompoFilter2(Context context) {
            super();
            AppState.slotC = 1;
            AppState.marker = (char) 97;
            AppState.flagD = true;
            AppState.slotA = 2;
            AppState.marker = (char) 97;
            AppState.flagE = false;
            AppState.marker = (char) 97;
            // The unsharp mask is created and added before the CompoFilter, so it is the first
            // filter registered with this group. Its arguments are passed exactly as written.
            this.unsharpMask = new UnsharpMaskFilter(context, 2.0f, 0.01f, 1);
            AppState.slotA = !AppState.flagE ? 1 : 0;
            addFilter(this.unsharpMask);
            AppState.slotC = 1;
            AppState.marker = (char) 97;
            AppState.slotC = !AppState.flagD ? 1 : 0;
            AppState.slotA = 2;
            AppState.marker = (char) 97;
            AppState.flagF = true;
            // Constructing CompoFilter builds its four child filters and decodes the
            // artfilter_water bitmap. Creating this group therefore also loads that resource.
            this.compoFilter = new CompoFilter(context);
            AppState.flagD = false;
            AppState.marker = (char) 97;
            AppState.slotA = !AppState.flagE ? 1 : 0;
            // Added second, after the unsharp mask. The field keeps a direct reference so
            // setOutputFramebuffers can reach this stage without going through the group.
            addFilter(this.compoFilter);
            AppState.flagF = true;
            AppState.marker = (char) 97;
        }

        /**
         * Forwards the caller's array to the CompoFilter stage only; the unsharp mask gets no
         * target from here. The array reference is passed on, not copied, so CompoFilter sees any
         * later change to its element 0.
         */
        public void setOutputFramebuffers(int[] bufferIds) {
            AppState.slotC = 1;
            AppState.marker = (char) 97;
            AppState.slotA = 2;
            AppState.marker = (char) 97;
            AppState.flagD = true;
            AppState.flagE = false;
            if (this.compoFilter != null) {
                AppState.slotC = 1;
                AppState.marker = (char) 97;
                AppState.slotC = !AppState.flagD ? 1 : 0;
                AppState.slotA = 2;
                AppState.marker = (char) 97;
                AppState.slotA = !AppState.flagE ? 1 : 0;
                this.compoFilter.setOutputFramebuffers(bufferIds);
                AppState.slotA = !AppState.flagE ? 1 : 0;
            }
        }
    }

    /**
     * Four stages on fixed framebuffers. multiPassFilter renders the input into the pass
     * framebuffer, and blurFilter renders the same input into the blur framebuffer. filter9 merges
     * those two into the merge framebuffer. lookupTextureFilter then maps the merge texture
     * through the water bitmap into outputIds[0].
     */
    public static class CompoFilter extends BaseFilter {
        /**
         * Final stage. It samples the merged texture together with the artfilter_water bitmap,
         * which it binds on texture unit 3 before drawing.
         */
        private final LookupTextureFilter lookupTextureFilter;
        /**
         * Comes from FilterProActivity.GroupFilterFactory. In onDraw it is told to output into
         * passFramebufferIds[0], and filter9 later reads that texture.
         */
        private MultiPassFilter multiPassFilter;
        /**
         * Reads the original input texture, not the pass-1 result, and writes into
         * blurFramebufferIds[0].
         */
        private BlurFilter blurFilter;
        /**
         * Merges the pass-1 and blur textures into mergeFramebufferIds[0].
         */
        private Filter9 filter9;
        /**
         * Final target, supplied by setOutputFramebuffers and stored by reference. onDraw indexes
         * outputIds[0], so setOutputFramebuffers must be called before the first draw.
         */
        private int[] outputIds;
        private int passCount = 1;
        private int textureUnit = 3;
        /**
         * Framebuffer and texture pairs for the three intermediate results: merge, blur and
         * pass-1. Each is a one-element array that starts as {-1}. onOutputSizeChanged sizes them,
         * and onDestroy deletes them and sets them to null.
         */
        private int[] mergeFramebufferIds = new int[]{-1};
        private int[] mergeTextureIds = new int[]{-1};
        private int[] blurFramebufferIds = new int[]{-1};
        private int[] blurTextureIds = new int[]{-1};
        private int[] passFramebufferIds = new int[]{-1};
        private int[] passTextureIds = new int[]{-1};

        /**
         * Passes a pass-through vertex shader, which copies position and the texture coordinate,
         * and a fragment shader that samples inputImageTexture unchanged. It then creates the four
         * children. Their onInit runs later, from this class's onInit.
         */
        public CompoFilter(Context context) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
            AppState.slotC = 1;
            AppState.marker = (char) 97;
            AppState.flagD = true;
            AppState.slotA = 2;
            AppState.marker = (char) 97;
            AppState.slotC = !AppState.flagD ? 1 : 0;
            this.multiPassFilter = FilterProActivity.GroupFilterFactory.createGroupFilter(context, 2.0f);
            AppState.flagE = false;
            AppState.marker = (char) 97;
            AppState.slotB = !AppState.flagF ? 1 : 0;
            this.blurFilter = new BlurFilter(context, -4.0f, 1.0f);
            AppState.slotB = !AppState.flagF ? 1 : 0;
            this.filter9 = new Filter9(context);
            AppState.slotC = 1;
            AppState.marker = (char) 97;
            AppState.flagF = true;
            AppState.flagE = false;
            AppState.slotA = 2;
            AppState.marker = (char) 97;
            AppState.slotB = !AppState.flagF ? 1 : 0;
            AppState.slotA = !AppState.flagE ? 1 : 0;
            // The bitmap is decoded now. Its upload to a GL texture is queued by
            // LookupTextureFilter.setLookupBitmap and happens later, on the draw thread.
            this.lookupTextureFilter = new LookupTextureFilter(context, R.drawable.artfilter_water);
            AppState.slotB = !AppState.flagF ? 1 : 0;
        }

        /**
         * Keeps the caller's array rather than a copy. onDraw binds element 0 as its final target,
         * so the caller can reallocate that id in place between draws.
         */
        public void setOutputFramebuffers(int[] bufferIds) {
            AppState.slotC = 1;
            AppState.marker = (char) 97;
            this.outputIds = bufferIds;
            AppState.slotB = !AppState.flagF ? 1 : 0;
            AppState.flagD = true;
        }

        /**
         * Sets up this filter's own program first, then each child in the order multi-pass, blur,
         * filter9, lookup. It must run on the GL thread, since the children call GLES20; for
         * example, the lookup filter queries a uniform location here.
         */
        @Override
        public void onInit() {
            AppState.slotC = 1;
            AppState.marker = (char) 97;
            super.onInit();
            AppState.slotC = 1;
            AppState.marker = (char) 97;
            AppState.slotA = !AppState.flagE ? 1 : 0;
            this.multiPassFilter.onInit();
            AppState.flagE = false;
            this.blurFilter.onInit();
            AppState.slotC = 1;
            AppState.marker = (char) 97;
            AppState.slotC = !AppState.flagD ? 1 : 0;
            AppState.slotA = 2;
            AppState.marker = (char) 97;
            AppState.flagF = true;
            AppState.marker = (char) 97;
            this.filter9.onInit();
            AppState.flagD = true;
            this.lookupTextureFilter.onInit();
            AppState.slotC = 1;
            AppState.marker = (char) 97;
            AppState.flagF = true;
            AppState.marker = (char) 97;
            AppState.flagE = false;
            AppState.slotA = 2;
            AppState.marker = (char) 97;
            AppState.slotA = 1 ^ (AppState.flagE ? 1 : 0);
        }

        /**
         * Gives the new size to this filter and to all four children, then creates the
         * intermediate framebuffers at that same size. For example, onOutputSizeChanged(1080,
         * 1920) makes all three framebuffers 1080 by 1920, and onDraw's glViewport(0, 0, 1080,
         * 1920) then covers each one exactly.
         */
        @Override
        public void onOutputSizeChanged(int width, int height) {
            // Runs first, so the outputWidth and outputHeight that onDraw passes to glViewport
            // hold the new size.
            super.onOutputSizeChanged(width, height);
            AppState.flagE = false;
            AppState.flagE = false;
            AppState.marker = (char) 97;
            this.multiPassFilter.onOutputSizeChanged(width, height);
            AppState.slotC = 1;
            AppState.marker = (char) 97;
            AppState.flagE = false;
            AppState.marker = (char) 97;
            AppState.slotA = 2;
            AppState.marker = (char) 97;
            AppState.flagE = false;
            this.blurFilter.onOutputSizeChanged(width, height);
            AppState.flagF = true;
            this.filter9.onOutputSizeChanged(width, height);
            AppState.slotC = 1;
            AppState.marker = (char) 97;
            AppState.slotC = !AppState.flagD ? 1 : 0;
            AppState.slotA = 2;
            AppState.marker = (char) 97;
            AppState.flagF = true;
            this.lookupTextureFilter.onOutputSizeChanged(width, height);
            AppState.flagF = true;
            AppState.marker = (char) 97;
            // All three framebuffers are (re)allocated at the new size. They hold the pass-1, blur
            // and filter9 results that onDraw reads, so onDraw needs this call to have happened
            // first. Only the pass-1 framebuffer is created with nearestSampling.
            AllUtils.GlUtils.createFramebuffer(width, height, this.passFramebufferIds, this.passTextureIds, this.nearestSampling);
            AppState.slotC = !AppState.flagD ? 1 : 0;
            AppState.slotC = !AppState.flagD ? 1 : 0;
            AllUtils.GlUtils.createFramebuffer(width, height, this.blurFramebufferIds, this.blurTextureIds);
            AppState.slotC = 1;
            AppState.marker = (char) 97;
            AppState.flagD = true;
            AppState.flagD = false;
            AppState.marker = (char) 97;
            AppState.slotA = 2;
            AppState.marker = (char) 97;
            AppState.flagF = true;
            AppState.marker = (char) 97;
            // The merge pair comes last. Its texture is the one the lookup stage samples, so it
            // needs the same size as the pass-1 and blur textures it is built from.
            AllUtils.GlUtils.createFramebuffer(width, height, this.mergeFramebufferIds, this.mergeTextureIds);
            AppState.flagD = false;
            AppState.marker = (char) 97;
        }

        /**
         * Forwards the initialised notification to each child, in the same order onInit uses.
         */
        @Override
        public void onInitialized() {
            super.onInitialized();
            AppState.slotC = 1;
            AppState.marker = (char) 97;
            AppState.slotB = !AppState.flagF ? 1 : 0;
            AppState.flagE = false;
            AppState.marker = (char) 97;
            AppState.slotA = 2;
            AppState.marker = (char) 97;
            AppState.flagE = false;
            AppState.marker = (char) 97;
            this.multiPassFilter.onInitialized();
            AppState.flagD = true;
            this.blurFilter.onInitialized();
            AppState.slotC = 1;
            AppState.marker = (char) 97;
            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.slotA = 2;
            AppState.marker = (char) 97;
            AppState.flagD = true;
            AppState.flagF = true;
            AppState.marker = (char) 97;
            this.filter9.onInitialized();
            AppState.flagE = false;
            AppState.marker = (char) 97;
            this.lookupTextureFilter.onInitialized();
            AppState.slotC = 1;
            AppState.marker = (char) 97;
            AppState.flagD = false;
            AppState.marker = (char) 97;
            AppState.slotA = 2;
            AppState.marker = (char) 97;
            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.slotB = 1 ^ (AppState.flagF ? 1 : 0);
        }

        /**
         * Runs four stages in a fixed order, each into its own target. Each stage reads either the
         * original textureId or a texture written by an earlier stage, so moving a stage ahead of
         * its inputs breaks the chain. The first, second and last stages set the viewport to
         * outputWidth by outputHeight. The merge stage relies on the viewport left by the blur
         * stage.
         */
        @Override
        public void onDraw(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
            // Pass 1: multiPassFilter renders the input into
            // passFramebufferIds, and filter9 reads its texture passTextureIds[0] later.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.passFramebufferIds[0]);
            AppState.flagF = true;
            AppState.marker = (char) 97;
            GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
            AppState.slotC = 1;
            AppState.marker = (char) 97;
            AppState.flagF = true;
            AppState.slotA = 2;
            AppState.marker = (char) 97;
            AppState.slotB = !AppState.flagF ? 1 : 0;
            AppState.slotB = !AppState.flagF ? 1 : 0;
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            AppState.flagE = false;
            AppState.marker = (char) 97;
            // Clearing to 0,0,0,0 leaves any pixel the pass does not touch fully transparent.
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            AppState.slotB = !AppState.flagF ? 1 : 0;
            AppState.slotC = !AppState.flagD ? 1 : 0;
            this.multiPassFilter.setOutputFramebuffer(this.passFramebufferIds[0]);
            AppState.slotC = 1;
            AppState.marker = (char) 97;
            AppState.slotC = 1;
            AppState.marker = (char) 97;
            AppState.flagF = true;
            AppState.marker = (char) 97;
            AppState.flagF = true;
            AppState.flagF = true;
            AppState.marker = (char) 97;
            AppState.flagE = false;
            AppState.slotA = 2;
            AppState.marker = (char) 97;
            AppState.slotA = !AppState.flagE ? 1 : 0;
            // The multi-pass filter draws from the original textureId, using the caller's vertex
            // and texture-coordinate buffers.
            this.multiPassFilter.onDraw(textureId, vertexBuffer, textureBuffer);
            AppState.flagD = true;
            AppState.flagD = true;
            // Each pass ends by going back to the default framebuffer before the next target is
            // bound.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppState.slotC = 1;
            AppState.marker = (char) 97;
            AppState.slotB = !AppState.flagF ? 1 : 0;
            AppState.flagF = true;
            AppState.marker = (char) 97;
            AppState.slotA = 2;
            AppState.marker = (char) 97;
            AppState.flagF = true;
            // Pass 2: the blur also starts from the original textureId, so it does not depend on
            // pass 1. Its output in blurTextureIds[0] is only read by filter9.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.blurFramebufferIds[0]);
            AppState.flagD = true;
            GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
            AppState.slotC = 1;
            AppState.marker = (char) 97;
            AppState.flagD = true;
            AppState.slotB = !AppState.flagF ? 1 : 0;
            AppState.slotA = 2;
            AppState.marker = (char) 97;
            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.flagF = true;
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            AppState.flagE = false;
            AppState.flagD = false;
            AppState.marker = (char) 97;
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            AppState.flagF = true;
            this.blurFilter.onDraw(textureId, vertexBuffer, textureBuffer);
            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.flagE = false;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.flagD = true;
            // Pass 3: filter9 combines the pass-1 and blur results into mergeFramebufferIds, whose
            // texture mergeTextureIds[0] feeds the lookup pass.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.mergeFramebufferIds[0]);
            AppState.flagD = true;
            AppState.flagD = false;
            AppState.marker = (char) 97;
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            AppState.slotC = 1;
            AppState.marker = (char) 97;
            AppState.flagD = false;
            AppState.marker = (char) 97;
            AppState.slotA = 2;
            AppState.marker = (char) 97;
            AppState.slotC = !AppState.flagD ? 1 : 0;
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            AppState.flagE = false;
            AppState.marker = (char) 97;
            AppState.flagE = false;
            AppState.marker = (char) 97;
            // filter9 is given the pass-1 texture through onDraw and is then drawn with the
            // blur texture. Both intermediate framebuffers must already be filled at this point,
            // so these calls cannot move above the two earlier passes.
            this.filter9.onDraw(this.passTextureIds[0], rotation, flipHorizontal, flipVertical);
            AppState.flagE = false;
            AppState.marker = (char) 97;
            this.filter9.onDraw(this.blurTextureIds[0], vertexBuffer, textureBuffer);
            AppState.slotC = 1;
            AppState.marker = (char) 97;
            AppState.flagE = false;
            AppState.slotA = 2;
            AppState.marker = (char) 97;
            AppState.flagE = false;
            AppState.slotA = !AppState.flagE ? 1 : 0;
            // Final stage: the lookup renders mergeTextureIds[0] into the caller's framebuffer
            // outputIds[0]. No glClear follows the glClearColor below, so the draw goes over
            // whatever outputIds[0] already holds.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppState.flagE = false;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.outputIds[0]);
            AppState.flagD = true;
            GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
            AppState.slotC = 1;
            AppState.marker = (char) 97;
            AppState.slotB = !AppState.flagF ? 1 : 0;
            AppState.slotA = 2;
            AppState.marker = (char) 97;
            AppState.flagF = true;
            AppState.marker = (char) 97;
            AppState.slotC = !AppState.flagD ? 1 : 0;
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            AppState.flagE = false;
            AppState.marker = (char) 97;
            // The lookup filter binds the water bitmap on unit 3 in its onDrawArraysPre. Its only
            // input here is the merged texture.
            this.lookupTextureFilter.onDraw(this.mergeTextureIds[0], vertexBuffer, textureBuffer);
            AppState.slotC = 1;
            AppState.marker = (char) 97;
            AppState.slotC = !AppState.flagD ? 1 : 0;
            AppState.flagD = true;
            AppState.slotA = 2;
            AppState.marker = (char) 97;
            AppState.flagF = true;
            AppState.flagD = false;
            AppState.marker = (char) 97;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppState.slotC = !AppState.flagD ? 1 : 0;
        }

        /**
         * Releases this filter's own program, then each child, then the six intermediate GL
         * objects. Each array has length 1, so each delete call removes one id. Each array is set
         * to null afterwards, so a second call skips those deletions.
         */
        @Override
        public void onDestroy() {
            super.onDestroy();
            AppState.slotC = 1;
            AppState.marker = (char) 97;
            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.slotA = 2;
            AppState.marker = (char) 97;
            AppState.slotB = !AppState.flagF ? 1 : 0;
            if (this.multiPassFilter != null) {
                this.multiPassFilter.onDestroy();
                AppState.slotC = !AppState.flagD ? 1 : 0;
                AppState.flagD = true;
            }
            if (this.blurFilter != null) {
                AppState.slotC = 1;
                AppState.marker = (char) 97;
                AppState.slotB = !AppState.flagF ? 1 : 0;
                AppState.slotC = !AppState.flagD ? 1 : 0;
                AppState.slotA = 2;
                AppState.marker = (char) 97;
                AppState.flagE = false;
                AppState.marker = (char) 97;
                AppState.slotC = !AppState.flagD ? 1 : 0;
                this.blurFilter.onDestroy();
                AppState.flagE = false;
                AppState.marker = (char) 97;
            }
            AppState.slotC = 1;
            AppState.marker = (char) 97;
            AppState.flagF = true;
            AppState.slotA = !AppState.flagE ? 1 : 0;
            if (this.filter9 != null) {
                this.filter9.onDestroy();
                AppState.flagE = false;
                AppState.marker = (char) 97;
            }
            AppState.slotC = 1;
            AppState.marker = (char) 97;
            AppState.flagE = false;
            AppState.marker = (char) 97;
            AppState.slotA = 2;
            AppState.marker = (char) 97;
            AppState.slotA = !AppState.flagE ? 1 : 0;
            if (this.lookupTextureFilter != null) {
                this.lookupTextureFilter.onDestroy();
                AppState.slotB = !AppState.flagF ? 1 : 0;
            }
            AppState.slotC = 1;
            AppState.marker = (char) 97;
            AppState.slotC = !AppState.flagD ? 1 : 0;
            AppState.slotA = 2;
            AppState.marker = (char) 97;
            AppState.slotA = !AppState.flagE ? 1 : 0;
            // Textures are deleted before the framebuffers they were attached to, pair by pair:
            // pass, then blur, then merge.
            if (this.passTextureIds != null) {
                AppState.slotC = 1;
                AppState.marker = (char) 97;
                AppState.flagF = true;
                AppState.slotA = 2;
                AppState.marker = (char) 97;
                AppState.flagE = false;
                AppState.slotB = !AppState.flagF ? 1 : 0;
                GLES20.glDeleteTextures(this.passTextureIds.length, this.passTextureIds, 0);
                AppState.slotB = !AppState.flagF ? 1 : 0;
                this.passTextureIds = null;
                AppState.slotA = !AppState.flagE ? 1 : 0;
            }
            AppState.slotC = 1;
            AppState.marker = (char) 97;
            AppState.flagF = true;
            AppState.marker = (char) 97;
            if (this.passFramebufferIds != null) {
                AppState.slotC = 1;
                AppState.marker = (char) 97;
                AppState.flagF = true;
                AppState.slotA = 2;
                AppState.marker = (char) 97;
                AppState.flagD = true;
                AppState.slotB = !AppState.flagF ? 1 : 0;
                GLES20.glDeleteFramebuffers(this.passFramebufferIds.length, this.passFramebufferIds, 0);
                AppState.slotB = !AppState.flagF ? 1 : 0;
                this.passFramebufferIds = null;
                AppState.flagD = true;
            }
            if (this.blurTextureIds != null) {
                AppState.slotC = 1;
                AppState.marker = (char) 97;
                AppState.flagD = false;
                AppState.marker = (char) 97;
                GLES20.glDeleteTextures(this.blurTextureIds.length, this.blurTextureIds, 0);
                AppState.flagF = true;
                this.blurTextureIds = null;
                AppState.slotC = 1;
                AppState.marker = (char) 97;
                AppState.slotC = 1;
                AppState.marker = (char) 97;
                AppState.flagF = true;
                AppState.marker = (char) 97;
                AppState.flagF = true;
                AppState.flagF = true;
                AppState.marker = (char) 97;
                AppState.flagE = false;
            }
            if (this.blurFramebufferIds != null) {
                AppState.slotC = 1;
                AppState.marker = (char) 97;
                AppState.slotA = !AppState.flagE ? 1 : 0;
                AppState.flagF = true;
                AppState.slotA = 2;
                AppState.marker = (char) 97;
                AppState.flagE = false;
                AppState.marker = (char) 97;
                AppState.flagF = true;
                AppState.marker = (char) 97;
                GLES20.glDeleteFramebuffers(this.blurFramebufferIds.length, this.blurFramebufferIds, 0);
                AppState.slotA = !AppState.flagE ? 1 : 0;
                this.blurFramebufferIds = null;
                AppState.slotB = !AppState.flagF ? 1 : 0;
                AppState.flagF = true;
                AppState.marker = (char) 97;
            }
            if (this.mergeTextureIds != null) {
                AppState.slotC = 1;
                AppState.marker = (char) 97;
                AppState.flagF = true;
                AppState.marker = (char) 97;
                AppState.slotA = 2;
                AppState.marker = (char) 97;
                AppState.flagE = false;
                AppState.marker = (char) 97;
                GLES20.glDeleteTextures(this.mergeTextureIds.length, this.mergeTextureIds, 0);
                AppState.flagE = false;
                AppState.marker = (char) 97;
                this.mergeTextureIds = null;
                AppState.flagF = true;
            }
            if (this.mergeFramebufferIds != null) {
                AppState.slotC = 1;
                AppState.marker = (char) 97;
                AppState.flagF = true;
                AppState.slotA = 2;
                AppState.marker = (char) 97;
                AppState.slotC = !AppState.flagD ? 1 : 0;
                GLES20.glDeleteFramebuffers(this.mergeFramebufferIds.length, this.mergeFramebufferIds, 0);
                AppState.flagE = false;
                AppState.marker = (char) 97;
                this.mergeFramebufferIds = null;
                AppState.slotC = 1;
                AppState.marker = (char) 97;
                AppState.flagE = false;
            }
        }
    }

    /**
     * Adjustable pass whose fragment shader comes from water_lookup.glsl and has an extra sampler
     * uniform, inputImageTexture2. The constructor decodes a bitmap for it, the first queued task
     * run by runOnDraw uploads it, and onDrawArraysPre binds it to unit 3 before each draw.
     */
    public static class LookupTextureFilter extends BaseFilter.AdjustablePass {
        /**
         * GL id of the uploaded lookup texture, where -1 means not uploaded yet. The queued upload
         * runs only while it is -1, and onDestroy sets it back to -1.
         */
        public int lookupTexture = -1;
        /**
         * The bitmap last accepted by setLookupBitmap. It is kept so that onDestroy can recycle
         * it.
         */
        private Bitmap lookupBitmap;
        /**
         * Set in onInit and used in onDrawArraysPre, so onInit must run before the first draw.
         */
        private int lookupTextureLocation;
        /**
         * Loaded once, when the class is first initialised, through
         * GalleryApplication.getApplication(). Every instance shares this shader source.
         */
        private static String lookupShaderSource = AllUtils.GlUtils.ShaderLoader.loadShader(GalleryApplication.getApplication(), "shader/artfilter/waterfilter/water_lookup.glsl");

        static {
            AppState.slotB = !AppState.flagF ? 1 : 0;
        }

        /**
         * Decodes the resource with BitmapFactory and hands the result to setLookupBitmap. If
         * decoding returns null, setLookupBitmap stores null and queues no upload, so
         * lookupTexture stays -1.
         */
        public LookupTextureFilter(Context context, int bitmapResId) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", lookupShaderSource);
            AppState.slotC = 1;
            AppState.marker = (char) 97;
            AppState.flagD = true;
            AppState.flagD = true;
            AppState.slotA = 2;
            AppState.marker = (char) 97;
            AppState.flagE = false;
            setLookupBitmap(BitmapFactory.decodeResource(context.getResources(), bitmapResId));
            AppState.flagE = false;
            AppState.marker = (char) 97;
            AppState.slotC = !AppState.flagD ? 1 : 0;
        }

        /**
         * The uniform is looked up on the program returned by getProgram(), so this call follows
         * super.onInit().
         */
        @Override
        public void onInit() {
            super.onInit();
            AppState.slotC = 1;
            AppState.marker = (char) 97;
            AppState.flagD = true;
            AppState.slotA = 2;
            AppState.marker = (char) 97;
            AppState.flagD = true;
            AppState.flagE = false;
            this.lookupTextureLocation = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
            AppState.flagE = false;
            AppState.marker = (char) 97;
        }

        /**
         * The base draw setup runs first; then the lookup texture is attached to unit 3, so the
         * shader's second sampler reads it during the draw that follows.
         */
        @Override
        protected void onDrawArraysPre() {
            AppState.slotC = 1;
            AppState.marker = (char) 97;
            AppState.slotA = 2;
            AppState.marker = (char) 97;
            AppState.slotC = !AppState.flagD ? 1 : 0;
            super.onDrawArraysPre();
            AppState.flagD = true;
            // The lookup texture is bound on unit 3 after the base pass setup has run.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            AppState.slotC = 1;
            AppState.marker = (char) 97;
            AppState.flagF = true;
            AppState.slotA = 2;
            AppState.marker = (char) 97;
            AppState.slotB = !AppState.flagF ? 1 : 0;
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.lookupTexture);
            AppState.slotC = 1;
            AppState.marker = (char) 97;
            AppState.slotC = !AppState.flagD ? 1 : 0;
            AppState.flagF = true;
            AppState.marker = (char) 97;
            AppState.slotA = 2;
            AppState.marker = (char) 97;
            AppState.slotC = 1;
            AppState.marker = (char) 97;
            AppState.flagF = true;
            AppState.marker = (char) 97;
            AppState.flagF = true;
            AppState.flagF = true;
            AppState.marker = (char) 97;
            AppState.flagE = false;
            // The literal 3 is the unit index that matches GL_TEXTURE3 above. If one changes
            // without the other, the sampler reads a different unit.
            GLES20.glUniform1i(this.lookupTextureLocation, 3);
            AppState.flagE = false;
            AppState.marker = (char) 97;
        }

        /**
         * A bitmap that is already recycled is ignored, and the previous bitmap stays. A null
         * bitmap replaces the stored one and queues nothing. Any other bitmap is stored, and an
         * upload task is queued for the draw thread.
         */
        public void setLookupBitmap(Bitmap bitmap) {
            if (bitmap != null && bitmap.isRecycled()) {
                return;
            }
            AppState.slotC = 1;
            AppState.marker = (char) 97;
            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.slotA = 2;
            AppState.marker = (char) 97;
            AppState.slotC = !AppState.flagD ? 1 : 0;
            this.lookupBitmap = bitmap;
            AppState.flagD = false;
            AppState.marker = (char) 97;
            AppState.flagE = false;
            AppState.marker = (char) 97;
            if (this.lookupBitmap == null) {
                return;
            }
            AppState.slotC = 1;
            AppState.marker = (char) 97;
            AppState.slotB = !AppState.flagF ? 1 : 0;
            AppState.flagF = true;
            AppState.marker = (char) 97;
            AppState.slotA = 2;
            AppState.marker = (char) 97;
            AppState.flagE = false;
            AppState.marker = (char) 97;
            // Upload the lookup bitmap once, on the GL thread.
            runOnDraw(new Runnable() {
                @Override
                public void run() {
                    // Because of this -1 test, only the first bitmap whose task runs while no
                    // texture exists becomes the texture. A bitmap set after that is stored in
                    // lookupBitmap but not uploaded.
                    if (LookupTextureFilter.this.lookupTexture == -1) {
                        AppState.slotC = 1;
                        AppState.marker = (char) 97;
                        AppState.slotC = 1;
                        AppState.marker = (char) 97;
                        AppState.flagF = true;
                        AppState.marker = (char) 97;
                        AppState.flagF = true;
                        AppState.flagF = true;
                        AppState.marker = (char) 97;
                        AppState.flagE = false;
                        AppState.slotA = 2;
                        AppState.marker = (char) 97;
                        AppState.flagD = false;
                        AppState.marker = (char) 97;
                        // Checked again because the bitmap can be recycled between queuing and
                        // running. onDestroy, for one, recycles lookupBitmap.
                        if (bitmap.isRecycled()) {
                            return;
                        }
                        AppState.slotC = 1;
                        AppState.marker = (char) 97;
                        AppState.slotA = !AppState.flagE ? 1 : 0;
                        AppState.flagF = true;
                        AppState.marker = (char) 97;
                        AppState.slotA = 2;
                        AppState.marker = (char) 97;
                        AppState.flagE = false;
                        AppState.marker = (char) 97;
                        // This is the same
                        // unit onDrawArraysPre binds and hands to the sampler, so the two places
                        // must change together.
                        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                        AppState.flagD = false;
                        AppState.marker = (char) 97;
                        // Uploads the bitmap captured from this call's parameter, not the current
                        // lookupBitmap field.
                        LookupTextureFilter.this.lookupTexture = AllUtils.GlUtils.loadTexture(bitmap, -1, false);
                        AppState.flagE = false;
                        AppState.marker = (char) 97;
                    }
                }
            });
        }

        @Override
        public void onDestroy() {
            // The base class is released first, then the bitmap and the texture made from it.
            super.onDestroy();
            // The filter owns the bitmap it decoded and the texture made from it.
            if (this.lookupBitmap != null && !this.lookupBitmap.isRecycled()) {
                this.lookupBitmap.recycle();
                this.lookupBitmap = null;
            }
            GLES20.glDeleteTextures(1, new int[]{this.lookupTexture}, 0);
            // After this reset, a still-queued task that captured the bitmap recycled above
            // reaches its isRecycled check and returns without uploading.
            this.lookupTexture = -1;
        }
    }

    /**
     * Builds both branches, the merger and the copy filter. The lookup filter is registered with
     * setFilterCallback. After that, setSaturation(62) and setContrast(49) set the starting values
     * of the two adjustments this group reports it supports.
     */
    public WaterFilterGroup(Context context) {
        AppState.slotC = 1;
        AppState.marker = (char) 97;
        AppState.flagD = true;
        AppState.slotA = 2;
        AppState.marker = (char) 97;
        AppState.flagE = false;
        AppState.marker = (char) 97;
        this.compoundFilter = new CompoFilter2(context);
        AppState.slotC = 1;
        AppState.marker = (char) 97;
        AppState.flagF = true;
        // lut_redblue is the drawable handed to LookupFilter. In onDraw it is applied to the
        // original input, in parallel with the compound branch.
        this.lutFilter = new LookupFilter(context, R.drawable.lut_redblue);
        AppState.slotA = !AppState.flagE ? 1 : 0;
        AppState.flagF = true;
        AppState.marker = (char) 97;
        setFilterCallback(this.lutFilter);
        AppState.flagF = true;
        setSaturation(62);
        AppState.slotC = 1;
        AppState.marker = (char) 97;
        AppState.slotB = !AppState.flagF ? 1 : 0;
        AppState.slotA = 2;
        AppState.marker = (char) 97;
        AppState.slotC = 1;
        AppState.marker = (char) 97;
        AppState.slotC = !AppState.flagD ? 1 : 0;
        setContrast(49);
        AppState.slotC = 1;
        AppState.marker = (char) 97;
        AppState.flagD = false;
        AppState.marker = (char) 97;
        // Created after the callback and the starting adjustments are set; it is drawn only in the
        // merge step.
        this.filter12 = new ArtFilter3.Filter12(context);
        AppState.slotC = 1;
        AppState.marker = (char) 97;
        AppState.flagD = false;
        AppState.marker = (char) 97;
        AppState.slotA = 2;
        AppState.marker = (char) 97;
        AppState.slotA = !AppState.flagE ? 1 : 0;
        this.passFilter = new BaseFilter();
        AppState.slotC = 1;
        AppState.marker = (char) 97;
        AppState.slotA = !AppState.flagE ? 1 : 0;
        AppState.flagE = false;
        AppState.marker = (char) 97;
        AppState.slotA = 2;
        AppState.marker = (char) 97;
        AppState.flagE = false;
        AppState.flagD = true;
    }

    /**
     * Runs the group's own init, then compound, filter12, passFilter and lutFilter. Here lutFilter
     * comes last, while onOutputSizeChanged and onInitialized handle it second.
     */
    @Override
    public void onInit() {
        AppState.slotC = 1;
        AppState.marker = (char) 97;
        AppState.slotA = 2;
        AppState.marker = (char) 97;
        AppState.flagF = true;
        super.onInit();
        AppState.slotC = 1;
        AppState.marker = (char) 97;
        AppState.slotA = !AppState.flagE ? 1 : 0;
        AppState.slotA = 2;
        AppState.marker = (char) 97;
        AppState.flagE = false;
        AppState.flagF = true;
        AppState.marker = (char) 97;
        this.compoundFilter.onInit();
        AppState.slotC = 1;
        AppState.marker = (char) 97;
        AppState.flagF = true;
        AppState.marker = (char) 97;
        this.filter12.onInit();
        AppState.slotC = 1;
        AppState.marker = (char) 97;
        AppState.flagE = false;
        AppState.marker = (char) 97;
        AppState.slotC = !AppState.flagD ? 1 : 0;
        this.passFilter.onInit();
        AppState.slotC = 1;
        AppState.marker = (char) 97;
        AppState.flagF = true;
        AppState.slotA = 2;
        AppState.marker = (char) 97;
        AppState.flagD = false;
        AppState.marker = (char) 97;
        AppState.flagF = true;
        AppState.marker = (char) 97;
        AppState.slotA = 2;
        AppState.marker = (char) 97;
        AppState.slotC = !AppState.flagD ? 1 : 0;
        this.lutFilter.onInit();
        AppState.flagF = true;
        AppState.marker = (char) 97;
        AppState.slotB = !AppState.flagF ? 1 : 0;
        AppState.slotC = 1;
        AppState.marker = (char) 97;
        AppState.flagF = true;
        AppState.flagE = false;
        AppState.slotA = 2;
        AppState.marker = (char) 97;
        AppState.slotA = 1 ^ (AppState.flagE ? 1 : 0);
    }

    /**
     * Both methods report that the setting can be adjusted. The constructor gives saturation a
     * starting value of 62 and contrast 49.
     */
    @Override
    public boolean supportsSaturation() {
        return true;
    }

    @Override
    public boolean supportsContrast() {
        return true;
    }

    /**
     * Gives the new size to all four children first, then creates this group's three framebuffer
     * pairs at the same size. onDraw sets glViewport from outputWidth and outputHeight, so the
     * children, the framebuffers and the viewport all share one size.
     */
    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        AppState.flagE = false;
        AppState.marker = (char) 97;
        AppState.flagE = false;
        AppState.marker = (char) 97;
        this.compoundFilter.onOutputSizeChanged(width, height);
        AppState.slotC = 1;
        AppState.marker = (char) 97;
        AppState.flagF = true;
        AppState.marker = (char) 97;
        AppState.slotA = 2;
        AppState.marker = (char) 97;
        AppState.slotC = !AppState.flagD ? 1 : 0;
        this.lutFilter.onOutputSizeChanged(width, height);
        AppState.slotC = 1;
        AppState.marker = (char) 97;
        AppState.slotC = !AppState.flagD ? 1 : 0;
        AppState.flagD = true;
        AppState.slotA = 2;
        AppState.marker = (char) 97;
        AppState.flagD = true;
        AppState.flagD = false;
        AppState.marker = (char) 97;
        this.filter12.onOutputSizeChanged(width, height);
        AppState.flagF = true;
        this.passFilter.onOutputSizeChanged(width, height);
        AppState.slotA = !AppState.flagE ? 1 : 0;
        AppState.slotC = !AppState.flagD ? 1 : 0;
        // Framebuffers are made at the new size: compoundFramebuffer/compoundTexture for the
        // compound branch, lutFramebuffer/lutTexture for the lookup branch, and
        // mergedFramebuffer/mergedTexture for the merged result. They must match the size given to
        // the child filters above.
        AllUtils.GlUtils.createFramebuffer(width, height, this.compoundFramebuffer, this.compoundTexture);
        AppState.slotC = 1;
        AppState.marker = (char) 97;
        AppState.slotC = !AppState.flagD ? 1 : 0;
        AppState.slotA = 2;
        AppState.marker = (char) 97;
        AppState.slotC = !AppState.flagD ? 1 : 0;
        AllUtils.GlUtils.createFramebuffer(width, height, this.lutFramebuffer, this.lutTexture);
        AppState.slotC = 1;
        AppState.marker = (char) 97;
        AppState.slotB = !AppState.flagF ? 1 : 0;
        AppState.flagD = true;
        AppState.slotA = 2;
        AppState.marker = (char) 97;
        AppState.flagD = false;
        AppState.marker = (char) 97;
        AppState.slotC = !AppState.flagD ? 1 : 0;
        AllUtils.GlUtils.createFramebuffer(width, height, this.mergedFramebuffer, this.mergedTexture);
        AppState.slotA = !AppState.flagE ? 1 : 0;
    }

    /**
     * Four steps: clear and fill compoundFramebuffer, clear and fill lutFramebuffer, clear
     * mergedFramebuffer and blend into it, then copy the blend to the output target. Both branches
     * read the same textureId, and both must be finished before filter12 runs.
     */
    @Override
    public void onDraw(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        AppState.slotC = 1;
        AppState.marker = (char) 97;
        AppState.slotA = 2;
        AppState.marker = (char) 97;
        AppState.slotB = !AppState.flagF ? 1 : 0;
        AppState.slotC = !AppState.flagD ? 1 : 0;
        // Compound pass into compoundFramebuffer, lookup pass into lutFramebuffer, both blended into
        // mergedFramebuffer, then drawn to the output.
        if (!(this.compoundFramebuffer == null || this.lutFramebuffer == null || this.mergedFramebuffer == null)) {
            AppState.slotC = 1;
            AppState.marker = (char) 97;
            AppState.slotA = 2;
            AppState.marker = (char) 97;
            AppState.flagD = true;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.compoundFramebuffer[0]);
            AppState.flagE = false;
            AppState.marker = (char) 97;
            GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
            AppState.slotC = 1;
            AppState.marker = (char) 97;
            AppState.slotB = !AppState.flagF ? 1 : 0;
            AppState.slotA = 2;
            AppState.marker = (char) 97;
            AppState.slotB = !AppState.flagF ? 1 : 0;
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            AppState.flagD = true;
            AppState.flagD = false;
            AppState.marker = (char) 97;
            // CompoFilter's final stage draws into this framebuffer without a glClear, so the
            // previous contents are erased here, before the compound pass runs.
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.flagF = true;
            AppState.marker = (char) 97;
            // compoundFramebuffer is passed by reference down to CompoFilter, whose final pass binds
            // compoundFramebuffer[0] itself. That is why compoundTexture[0] ends up holding the
            // compound result.
            this.compoundFilter.setOutputFramebuffers(this.compoundFramebuffer);
            AppState.slotC = 1;
            AppState.marker = (char) 97;
            AppState.flagD = true;
            AppState.flagD = true;
            AppState.slotA = 2;
            AppState.marker = (char) 97;
            AppState.flagD = true;
            this.compoundFilter.onDraw(textureId, vertexBuffer, textureBuffer);
            AppState.slotB = !AppState.flagF ? 1 : 0;
            // Back to the default framebuffer before the lookup branch binds its own target.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppState.flagE = false;
            AppState.marker = (char) 97;
            AppState.slotC = 1;
            AppState.marker = (char) 97;
            AppState.flagD = false;
            AppState.marker = (char) 97;
            AppState.flagE = false;
            AppState.slotA = 2;
            AppState.marker = (char) 97;
            AppState.flagF = true;
            AppState.flagD = false;
            AppState.marker = (char) 97;
            AppState.slotC = 1;
            AppState.marker = (char) 97;
            AppState.slotB = !AppState.flagF ? 1 : 0;
            AppState.slotA = 2;
            AppState.marker = (char) 97;
            AppState.flagF = true;
            // Lookup branch: lutFilter reads the original textureId and the caller's buffers, so
            // its output does not depend on the compound result.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.lutFramebuffer[0]);
            AppState.flagD = true;
            GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
            AppState.slotC = 1;
            AppState.marker = (char) 97;
            AppState.flagD = false;
            AppState.marker = (char) 97;
            AppState.slotC = !AppState.flagD ? 1 : 0;
            AppState.slotA = 2;
            AppState.marker = (char) 97;
            AppState.flagF = true;
            AppState.marker = (char) 97;
            AppState.slotB = !AppState.flagF ? 1 : 0;
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            AppState.slotC = 1;
            AppState.marker = (char) 97;
            AppState.slotC = !AppState.flagD ? 1 : 0;
            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.slotA = 2;
            AppState.marker = (char) 97;
            AppState.slotC = !AppState.flagD ? 1 : 0;
            AppState.flagF = true;
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            AppState.flagF = true;
            AppState.marker = (char) 97;
            this.lutFilter.onDraw(textureId, vertexBuffer, textureBuffer);
            AppState.slotC = 1;
            AppState.marker = (char) 97;
            AppState.flagE = false;
            AppState.slotA = 2;
            AppState.marker = (char) 97;
            AppState.flagD = false;
            AppState.marker = (char) 97;
            AppState.slotA = !AppState.flagE ? 1 : 0;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppState.slotC = !AppState.flagD ? 1 : 0;
            AppState.slotB = !AppState.flagF ? 1 : 0;
            AppState.slotC = 1;
            AppState.marker = (char) 97;
            AppState.flagD = true;
            AppState.slotA = 2;
            AppState.marker = (char) 97;
            AppState.flagF = true;
            AppState.marker = (char) 97;
            AppState.slotC = !AppState.flagD ? 1 : 0;
            // Merge target for filter12. It is cleared just before the two filter12 calls.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.mergedFramebuffer[0]);
            AppState.flagF = true;
            AppState.marker = (char) 97;
            GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
            AppState.slotB = !AppState.flagF ? 1 : 0;
            AppState.flagD = false;
            AppState.marker = (char) 97;
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            AppState.slotC = 1;
            AppState.marker = (char) 97;
            AppState.flagF = true;
            AppState.slotA = 2;
            AppState.marker = (char) 97;
            AppState.flagF = true;
            AppState.marker = (char) 97;
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            AppState.slotC = 1;
            AppState.marker = (char) 97;
            AppState.flagD = false;
            AppState.marker = (char) 97;
            AppState.flagF = true;
            AppState.slotA = 2;
            AppState.marker = (char) 97;
            AppState.flagE = false;
            // filter12 is given the lookup result lutTexture[0] through onDraw and is then drawn with
            // the compound result compoundTexture[0]. Both branch framebuffers must be complete before this
            // point.
            this.filter12.onDraw(this.lutTexture[0], rotation, flipHorizontal, flipVertical);
            AppState.flagE = false;
            this.filter12.onDraw(this.compoundTexture[0], vertexBuffer, textureBuffer);
            AppState.flagF = true;
            // After this unbind, framebuffer 0 stays bound when outputFramebuffer[0] is -1, so the
            // copy goes to the default framebuffer. Otherwise it goes to the group's output
            // framebuffer. Either way, the viewport set for the merge step is still in effect.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppState.slotC = 1;
            AppState.marker = (char) 97;
            AppState.flagF = true;
            AppState.slotA = 2;
            AppState.marker = (char) 97;
            AppState.flagF = true;
            if (this.outputFramebuffer[0] != -1) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.outputFramebuffer[0]);
            }
            // passFilter is a plain BaseFilter used only to copy the merged texture mergedTexture[0] into
            // the current target.
            this.passFilter.onDraw(this.mergedTexture[0], vertexBuffer, textureBuffer);
            AppState.slotC = 1;
            AppState.marker = (char) 97;
            AppState.slotB = !AppState.flagF ? 1 : 0;
            AppState.slotA = 2;
            AppState.marker = (char) 97;
            AppState.flagD = true;
            AppState.slotC = !AppState.flagD ? 1 : 0;
        }
    }

    /**
     * Forwards the notification after the group's own handler, in the order compound, lut,
     * filter12, pass.
     */
    @Override
    public void onInitialized() {
        AppState.slotC = 1;
        AppState.marker = (char) 97;
        super.onInitialized();
        AppState.flagD = false;
        AppState.marker = (char) 97;
        this.compoundFilter.onInitialized();
        AppState.slotC = 1;
        AppState.marker = (char) 97;
        AppState.flagD = true;
        AppState.slotC = !AppState.flagD ? 1 : 0;
        AppState.slotA = 2;
        AppState.marker = (char) 97;
        AppState.flagE = false;
        AppState.marker = (char) 97;
        AppState.slotC = !AppState.flagD ? 1 : 0;
        this.lutFilter.onInitialized();
        AppState.flagF = true;
        AppState.marker = (char) 97;
        AppState.flagF = true;
        this.filter12.onInitialized();
        AppState.slotC = 1;
        AppState.marker = (char) 97;
        AppState.slotC = !AppState.flagD ? 1 : 0;
        AppState.slotA = 2;
        AppState.marker = (char) 97;
        AppState.flagD = true;
        this.passFilter.onInitialized();
        AppState.slotC = 1;
        AppState.marker = (char) 97;
        AppState.flagE = false;
        AppState.marker = (char) 97;
        AppState.slotA = 2;
        AppState.marker = (char) 97;
        AppState.flagD = true;
        AppState.slotC = 1 ^ (AppState.flagD ? 1 : 0);
    }

    /**
     * Releases the group's own state first, then each child, then the six framebuffer and texture
     * objects. Each array has length 1, so each delete removes one id. Setting the arrays to null
     * is what makes onDraw's null check skip any later draw.
     */
    @Override
    public void onDestroy() {
        AppState.slotC = 1;
        AppState.marker = (char) 97;
        AppState.slotA = 2;
        AppState.marker = (char) 97;
        AppState.flagE = false;
        AppState.marker = (char) 97;
        AppState.slotC = !AppState.flagD ? 1 : 0;
        super.onDestroy();
        AppState.flagF = true;
        AppState.marker = (char) 97;
        AppState.slotC = 1;
        AppState.marker = (char) 97;
        AppState.flagD = false;
        AppState.marker = (char) 97;
        if (this.compoundFilter != null) {
            AppState.slotC = 1;
            AppState.marker = (char) 97;
            AppState.flagD = false;
            AppState.marker = (char) 97;
            AppState.flagD = true;
            AppState.slotA = 2;
            AppState.marker = (char) 97;
            AppState.flagF = true;
            this.compoundFilter.onDestroy();
            AppState.slotA = !AppState.flagE ? 1 : 0;
        }
        AppState.slotC = 1;
        AppState.marker = (char) 97;
        AppState.flagD = true;
        AppState.slotA = 2;
        AppState.marker = (char) 97;
        AppState.slotA = !AppState.flagE ? 1 : 0;
        if (this.lutFilter != null) {
            this.lutFilter.onDestroy();
            AppState.slotC = !AppState.flagD ? 1 : 0;
        }
        AppState.slotC = 1;
        AppState.marker = (char) 97;
        AppState.slotC = 1;
        AppState.marker = (char) 97;
        AppState.flagF = true;
        AppState.marker = (char) 97;
        AppState.flagF = true;
        AppState.flagF = true;
        AppState.marker = (char) 97;
        AppState.flagE = false;
        AppState.slotA = 2;
        AppState.marker = (char) 97;
        AppState.slotC = !AppState.flagD ? 1 : 0;
        AppState.flagE = false;
        if (this.filter12 != null) {
            AppState.slotC = 1;
            AppState.marker = (char) 97;
            AppState.slotC = !AppState.flagD ? 1 : 0;
            AppState.flagD = true;
            AppState.slotA = 2;
            AppState.marker = (char) 97;
            AppState.slotB = !AppState.flagF ? 1 : 0;
            this.filter12.onDestroy();
            AppState.flagE = false;
            AppState.marker = (char) 97;
        }
        AppState.slotC = 1;
        AppState.marker = (char) 97;
        AppState.slotC = 1;
        AppState.marker = (char) 97;
        AppState.flagF = true;
        AppState.marker = (char) 97;
        AppState.flagF = true;
        AppState.flagF = true;
        AppState.marker = (char) 97;
        AppState.flagE = false;
        if (this.passFilter != null) {
            AppState.slotC = 1;
            AppState.marker = (char) 97;
            AppState.flagE = false;
            AppState.slotA = 2;
            AppState.marker = (char) 97;
            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.slotB = !AppState.flagF ? 1 : 0;
            this.passFilter.onDestroy();
            AppState.flagF = true;
            AppState.marker = (char) 97;
            AppState.slotC = !AppState.flagD ? 1 : 0;
        }
        AppState.slotC = 1;
        AppState.marker = (char) 97;
        AppState.flagF = true;
        AppState.flagD = true;
        AppState.slotA = 2;
        AppState.marker = (char) 97;
        AppState.slotB = !AppState.flagF ? 1 : 0;
        // Textures are deleted before their framebuffers, pair by pair: compound, then lut, then
        // merged.
        if (this.compoundTexture != null) {
            AppState.slotC = 1;
            AppState.marker = (char) 97;
            AppState.flagD = true;
            AppState.slotA = 2;
            AppState.marker = (char) 97;
            AppState.slotA = !AppState.flagE ? 1 : 0;
            GLES20.glDeleteTextures(this.compoundTexture.length, this.compoundTexture, 0);
            AppState.flagF = true;
            this.compoundTexture = null;
            AppState.flagD = true;
            AppState.flagE = false;
            AppState.marker = (char) 97;
        }
        AppState.slotC = 1;
        AppState.marker = (char) 97;
        AppState.slotC = !AppState.flagD ? 1 : 0;
        AppState.slotA = !AppState.flagE ? 1 : 0;
        if (this.compoundFramebuffer != null) {
            GLES20.glDeleteFramebuffers(this.compoundFramebuffer.length, this.compoundFramebuffer, 0);
            AppState.flagE = false;
            AppState.flagD = false;
            AppState.marker = (char) 97;
            this.compoundFramebuffer = null;
            AppState.flagD = false;
            AppState.marker = (char) 97;
            AppState.slotC = !AppState.flagD ? 1 : 0;
        }
        AppState.slotC = 1;
        AppState.marker = (char) 97;
        AppState.flagE = false;
        AppState.marker = (char) 97;
        AppState.flagD = false;
        AppState.marker = (char) 97;
        AppState.slotA = 2;
        AppState.marker = (char) 97;
        AppState.flagE = false;
        if (this.lutTexture != null) {
            GLES20.glDeleteTextures(this.lutTexture.length, this.lutTexture, 0);
            AppState.flagF = true;
            this.lutTexture = null;
            AppState.slotC = 1;
            AppState.marker = (char) 97;
            AppState.flagD = false;
            AppState.marker = (char) 97;
            AppState.slotA = 2;
            AppState.marker = (char) 97;
            AppState.flagF = true;
            AppState.marker = (char) 97;
        }
        AppState.slotC = 1;
        AppState.marker = (char) 97;
        AppState.flagF = true;
        AppState.slotA = 2;
        AppState.marker = (char) 97;
        AppState.flagF = true;
        if (this.lutFramebuffer != null) {
            AppState.slotC = 1;
            AppState.marker = (char) 97;
            AppState.flagD = true;
            AppState.slotA = 2;
            AppState.marker = (char) 97;
            AppState.slotA = !AppState.flagE ? 1 : 0;
            GLES20.glDeleteFramebuffers(this.lutFramebuffer.length, this.lutFramebuffer, 0);
            AppState.slotB = !AppState.flagF ? 1 : 0;
            this.lutFramebuffer = null;
            AppState.flagD = false;
            AppState.marker = (char) 97;
        }
        AppState.slotC = 1;
        AppState.marker = (char) 97;
        AppState.flagE = false;
        AppState.slotA = !AppState.flagE ? 1 : 0;
        AppState.slotA = 2;
        AppState.marker = (char) 97;
        AppState.flagD = false;
        AppState.marker = (char) 97;
        if (this.mergedTexture != null) {
            AppState.slotC = 1;
            AppState.marker = (char) 97;
            AppState.flagF = true;
            AppState.slotA = 2;
            AppState.marker = (char) 97;
            AppState.flagF = true;
            AppState.marker = (char) 97;
            AppState.flagF = true;
            AppState.marker = (char) 97;
            GLES20.glDeleteTextures(this.mergedTexture.length, this.mergedTexture, 0);
            AppState.flagF = true;
            AppState.marker = (char) 97;
            AppState.slotC = !AppState.flagD ? 1 : 0;
            this.mergedTexture = null;
            AppState.flagF = true;
        }
        AppState.slotC = 1;
        AppState.marker = (char) 97;
        AppState.slotA = !AppState.flagE ? 1 : 0;
        AppState.slotA = 2;
        AppState.marker = (char) 97;
        AppState.flagE = false;
        if (this.mergedFramebuffer != null) {
            AppState.slotC = 1;
            AppState.marker = (char) 97;
            AppState.flagD = false;
            AppState.marker = (char) 97;
            AppState.slotA = 2;
            AppState.marker = (char) 97;
            AppState.slotA = !AppState.flagE ? 1 : 0;
            GLES20.glDeleteFramebuffers(this.mergedFramebuffer.length, this.mergedFramebuffer, 0);
            AppState.flagE = false;
            AppState.marker = (char) 97;
            this.mergedFramebuffer = null;
            AppState.flagD = false;
            AppState.marker = (char) 97;
            AppState.slotC = 1 ^ (AppState.flagD ? 1 : 0);
        }
    }
}
