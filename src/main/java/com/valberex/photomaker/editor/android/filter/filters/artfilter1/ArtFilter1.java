/*
 * Builds a two-member filter group: a FilterGroup1234 followed by a four-pass CompoFilter, with
 * saturation and contrast reported as adjustable. For each frame, CompoFilter draws the source
 * texture through stage one and through a blur stage into two offscreen framebuffers. Stage three
 * then merges those two textures into a third framebuffer, and stage four draws that result to the
 * output target. The intermediate framebuffers exist only between onOutputSizeChanged and
 * onDestroy, so the size must be set before any frame is drawn. Nearly every method also writes
 * static fields of AppState, which are shared with any other code that reads AppState.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter1;

import android.content.Context;
import android.opengl.GLES20;

import com.valberex.photomaker.editor.android.activity.FilterProActivity;
import com.valberex.photomaker.editor.android.AppState;
import com.valberex.photomaker.editor.android.filter.base.BaseFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.BlurFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.Filter9;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.MultiPassFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.nio.FloatBuffer;

/**
 * Art filter combining a filter group with a multi-stage composite filter.
 */
public class ArtFilter1 extends AllUtils.Filters.Groups.FilterGroupBase {

    /**
     * First member of the group. It is built before any setting is applied and is handed to
     * setFilterCallback once it is in the group. Being final, the same instance stays for the
     * filter's whole lifetime.
     */
    private final FilterGroup1234 filterGroup;
    /**
     * Second member of the group. Its constructor runs only after saturation and contrast have
     * been set, so it reads AppState as those steps left it.
     */
    private final CompoFilter compoFilter;

    /**
     * The addFilter calls fix the order inside this group: filterGroup first, then compoFilter.
     * setFilterCallback, setSaturation(50) and setContrast(49) run while the group holds only
     * filterGroup.
     */
    public ArtFilter1(final Context context) {
        // flagF is cleared first so the next line has a fixed input: with flagF false, slotB
        // becomes 1.
        AppState.flagF = false;
        AppState.slotB = !AppState.flagF ? 1 : 0;
        filterGroup = new FilterGroup1234(context);
        // flagE is set true here and stays true until CompoFilter's constructor changes it, so the
        // slotA derived just before setContrast comes out 0.
        AppState.flagE = true;
        addFilter(filterGroup);
        AppState.slotA = 2;
        AppState.marker = "a".charAt(0);
        AppState.slotA = 2;
        AppState.marker = "a".charAt(0);
        AppState.slotA = 2;
        AppState.marker = "a".charAt(0);
        // setFilterCallback receives filterGroup only after addFilter has already placed it in the
        // group.
        setFilterCallback(filterGroup);
        AppState.slotA = 2;
        AppState.marker = "a".charAt(0);
        setSaturation(50);
        AppState.slotA = 2;
        AppState.marker = "a".charAt(0);
        AppState.slotA = 2;
        AppState.marker = "a".charAt(0);
        AppState.slotA = !AppState.flagE ? 1 : 0;
        setContrast(49);
        AppState.slotA = 2;
        AppState.marker = "a".charAt(0);
        AppState.slotA = 2;
        AppState.marker = "a".charAt(0);
        AppState.slotA = 2;
        AppState.marker = "a".charAt(0);
        AppState.flagF = false;
        // CompoFilter's constructor writes flagE true and then false twice, so flagE is false once
        // this call returns.
        compoFilter = new CompoFilter(context);
        AppState.slotA = 2;
        AppState.marker = "a".charAt(0);
        AppState.slotA = 2;
        AppState.marker = "a".charAt(0);
        // With flagD true, the slotC derived on the next line is 0.
        AppState.flagD = true;
        AppState.slotC = !AppState.flagD ? 1 : 0;
        // Adding compoFilter last places it after filterGroup in the group's order.
        addFilter(compoFilter);
        AppState.flagF = false;
        // flagE is false here because CompoFilter's constructor wrote false last, so slotA becomes
        // 1. Before setContrast, the same expression gave 0.
        AppState.slotA = !AppState.flagE ? 1 : 0;
    }

    /**
     * Always returns true; no field or argument is consulted.
     */
    @Override
    public boolean supportsSaturation() {
        AppState.slotA = 2;
        AppState.marker = "a".charAt(0);
        AppState.slotA = 2;
        AppState.marker = "a".charAt(0);
        return true;
    }

    /**
     * Like supportsSaturation, this always answers true, regardless of any state.
     */
    @Override
    public boolean supportsContrast() {
        AppState.slotA = 2;
        AppState.marker = "a".charAt(0);
        AppState.slotA = 2;
        AppState.marker = "a".charAt(0);
        return true;
    }

    /**
     * Renders the input through four stages using intermediate framebuffers.
     */
    public static class CompoFilter extends BaseFilter {

        /**
         * Stage one, built by GroupFilterFactory.createGroupFilter with 2.0f. Pass one draws the
         * source through it into stageOneFramebuffers.
         */
        private MultiPassFilter stageOneFilter;
        /**
         * Stage two, a BlurFilter built with -4.0f and 1.0f. Pass two draws the same source
         * through it into stageTwoFramebuffers.
         */
        private BlurFilter stageTwoFilter;
        /**
         * Stage three, a Filter9 that takes two inputs in pass three: stageOneTextures as its
         * second input and stageTwoTextures as its drawn texture.
         */
        private Filter9 stageThreeFilter;
        /**
         * Stage four, a Filter10. In the last pass it draws stageThreeTextures to the composite's
         * own output target.
         */
        private Filter10 stageFourFilter;

        /**
         * Each array holds a single GL name, the shape the create and delete calls take. A value
         * of -1 marks a slot that onOutputSizeChanged has not filled yet. onDestroy() sets the
         * arrays to null, after which onDraw must not run.
         */
        private int[] stageOneFramebuffers = {-1};
        /**
         * Target of pass three; the texture paired with it is the only input of pass four.
         */
        private int[] stageThreeFramebuffers = {-1};
        /**
         * Paired with stageOneFramebuffers in the createFramebuffer call; pass three hands it to
         * stage three as the second input.
         */
        private int[] stageOneTextures = {-1};
        private int[] stageThreeTextures = {-1};
        /**
         * Target of pass two, which draws the blur of the source image.
         */
        private int[] stageTwoFramebuffers = {-1};
        /**
         * Paired with stageTwoFramebuffers; pass three gives it to stage three as the drawn
         * texture.
         */
        private int[] stageTwoTextures = {-1};

        /**
         * Gives the base class a pass-through shader pair: the vertex shader copies position and
         * texture coordinate, and the fragment shader outputs the sampled inputImageTexture
         * unchanged. onDraw here never calls super.onDraw, so each frame comes from the four stage
         * filters. All four stages are created in this constructor.
         */
        public CompoFilter(final Context context) {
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
                    "varying highp vec2 textureCoordinate;\n" +
                            " \n" +
                            "uniform sampler2D inputImageTexture;\n" +
                            " \n" +
                            "void main()\n" +
                            "{\n" +
                            "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                            "}");

            AppState.slotC = 1;
            AppState.marker = "a".charAt(0);
            AppState.slotC = 1;
            AppState.marker = "a".charAt(0);
            // When built from ArtFilter1, flagE is still true from that constructor, so slotA
            // becomes 0.
            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.flagD = true;
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            AppState.slotC = 1;
            AppState.marker = "a".charAt(0);
            AppState.slotC = 1;
            AppState.marker = "a".charAt(0);
            // In the ArtFilter1 path, flagF was last cleared by that constructor, so slotB comes
            // out 1.
            AppState.slotB = !AppState.flagF ? 1 : 0;
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagE = true;
            // The factory is called with 2.0f, and the MultiPassFilter it returns becomes stage
            // one.
            stageOneFilter = FilterProActivity.GroupFilterFactory.createGroupFilter(context, 2.0f);
            AppState.slotA = !AppState.flagE ? 1 : 0;
            // Stage two is a blur filter built with the arguments -4.0f and 1.0f.
            stageTwoFilter = new BlurFilter(context, -4.0f, 1.0f);
            AppState.slotC = 1;
            AppState.marker = "a".charAt(0);
            AppState.slotC = 1;
            AppState.marker = "a".charAt(0);
            AppState.flagE = false;
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.flagF = false;
            stageThreeFilter = new Filter9(context);
            AppState.slotC = 1;
            AppState.marker = "a".charAt(0);
            AppState.slotC = 1;
            AppState.marker = "a".charAt(0);
            AppState.flagE = false;
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagF = true;
            stageFourFilter = new Filter10(context);
            // flagD was set true earlier in this constructor, so slotC ends up 0.
            AppState.slotC = !AppState.flagD ? 1 : 0;
        }

        /**
         * Runs super.onInit() before any stage. The stages are then initialised in the order one,
         * four, three, two, which differs from the order of the passes in onDraw.
         */
        @Override
        public void onInit() {
            super.onInit();
            AppState.slotC = 1;
            AppState.marker = "a".charAt(0);
            AppState.slotC = 1;
            AppState.marker = "a".charAt(0);
            AppState.flagF = false;
            AppState.flagF = false;
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagD = true;
            stageOneFilter.onInit();
            AppState.slotC = 1;
            AppState.marker = "a".charAt(0);
            AppState.slotC = 1;
            AppState.marker = "a".charAt(0);
            AppState.flagE = false;
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            stageFourFilter.onInit();
            AppState.flagE = true;
            stageThreeFilter.onInit();
            AppState.slotC = 1;
            AppState.marker = "a".charAt(0);
            AppState.slotC = 1;
            AppState.marker = "a".charAt(0);
            AppState.flagE = false;
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            stageTwoFilter.onInit();
            // flagD was set true earlier in this method, so 1 ^ 1 gives slotC 0.
            AppState.slotC = 1 ^  (AppState.flagD ? 1 : 0);
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
        }

        /**
         * Initialises the stages in the order one, two, three, four, the same order as the passes
         * in onDraw and unlike onInit.
         */
        @Override
        public void onInitialized() {
            super.onInitialized();
            AppState.slotC = 1;
            AppState.marker = "a".charAt(0);
            AppState.slotC = 1;
            AppState.marker = "a".charAt(0);
            AppState.slotC = !AppState.flagD ? 1 : 0;
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            AppState.slotA = !AppState.flagE ? 1 : 0;
            // Each stage gets onInitialized once the composite has been initialised.
            stageOneFilter.onInitialized();
            AppState.flagE = false;
            AppState.flagE = false;
            stageTwoFilter.onInitialized();
            AppState.slotC = 1;
            AppState.marker = "a".charAt(0);
            AppState.slotC = 1;
            AppState.marker = "a".charAt(0);
            AppState.slotB = !AppState.flagF ? 1 : 0;
            AppState.slotB = !AppState.flagF ? 1 : 0;
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagE = true;
            AppState.slotA = !AppState.flagE ? 1 : 0;
            stageThreeFilter.onInitialized();
            AppState.slotC = 1;
            AppState.marker = "a".charAt(0);
            AppState.slotC = 1;
            AppState.marker = "a".charAt(0);
            AppState.slotC = !AppState.flagD ? 1 : 0;
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagE = false;
            // flagE was cleared just before, so 1 ^ 0 gives slotA 1.
            AppState.slotA = 1 ^ (AppState.flagE ? 1 : 0);
            stageFourFilter.onInitialized();
            AppState.flagF = false;
        }

        /**
         * Forwards the size to the base class and then to every stage, so all four work at the
         * same width and height. onDraw's viewports use outputWidth and outputHeight from the base
         * class. For example, a 1080 by 1920 output gives each stage and each of the three
         * intermediate targets 1080 by 1920.
         */
        @Override
        public void onOutputSizeChanged(final int width, final int height) {
            super.onOutputSizeChanged(width, height);
            AppState.slotC = 1;
            AppState.marker = "a".charAt(0);
            AppState.slotC = 1;
            AppState.marker = "a".charAt(0);
            AppState.flagF = false;
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagE = true;
            AppState.slotC = !AppState.flagD ? 1 : 0;
            // Stages are resized in pass order, before the intermediate targets are created below.
            stageOneFilter.onOutputSizeChanged(width, height);
            AppState.flagE = true;
            AppState.slotB = !AppState.flagF ? 1 : 0;
            stageTwoFilter.onOutputSizeChanged(width, height);
            AppState.slotC = !AppState.flagD ? 1 : 0;
            AppState.flagF = true;
            stageThreeFilter.onOutputSizeChanged(width, height);
            AppState.slotC = 1;
            AppState.marker = "a".charAt(0);
            AppState.slotC = 1;
            AppState.marker = "a".charAt(0);
            AppState.flagD = true;
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagF = true;
            AppState.flagE = false;
            stageFourFilter.onOutputSizeChanged(width, height);
            AppState.flagE = true;
            AppState.slotC = 1;
            AppState.marker = "a".charAt(0);
            AppState.slotC = 1;
            AppState.marker = "a".charAt(0);
            AppState.flagE = false;
            AppState.flagF = true;
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            // All three intermediate targets share the output size passed in. Only the first one
            // also takes nearestSampling from the base class. New framebuffers are made on every
            // size change.
            AllUtils.GlUtils.createFramebuffer(width, height, stageOneFramebuffers, stageOneTextures, nearestSampling);
            AppState.flagD = true;
            AllUtils.GlUtils.createFramebuffer(width, height, stageTwoFramebuffers, stageTwoTextures);
            AppState.slotC = 1;
            AppState.marker = "a".charAt(0);
            AppState.slotC = 1;
            AppState.marker = "a".charAt(0);
            AppState.flagF = false;
            AppState.flagD = true;
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagD = true;
            AllUtils.GlUtils.createFramebuffer(width, height, stageThreeFramebuffers, stageThreeTextures);
            AppState.flagF = true;
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
        }

        /**
         * Draws one frame in four passes, and each pass reads only textures written earlier in the
         * same call. It expects onOutputSizeChanged to have run, since every pass binds a name
         * from the arrays that method fills.
         */
        @Override
        public void onDraw(final int textureId, final FloatBuffer cubeBuffer,
                           final FloatBuffer textureBuffer) {
            // Pass one renders the source through stage one into its framebuffer. The clear
            // to transparent black beforehand leaves no pixels from the previous frame in that
            // target.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, stageOneFramebuffers[0]);
            AppState.slotA = !AppState.flagE ? 1 : 0;
            // The viewport covers the whole intermediate target, which was created at outputWidth
            // by outputHeight.
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            AppState.flagD = true;
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            // The clear colour is transparent black; the glClear below uses it for the colour
            // buffer and also clears depth.
            GLES20.glClearColor(0,0,0,0);
            AppState.slotC = 1;
            AppState.marker = "a".charAt(0);
            AppState.slotC = 1;
            AppState.marker = "a".charAt(0);
            AppState.flagE = true;
            AppState.flagF = false;
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            AppState.slotA = !AppState.flagE ? 1 : 0;
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            AppState.flagD = true;
            // Stage one is given its own framebuffer as its output target, matching the bind
            // above, so its result ends up in stageOneTextures for pass three.
            stageOneFilter.setOutputFramebuffer(stageOneFramebuffers[0]);
            AppState.slotC = 1;
            AppState.marker = "a".charAt(0);
            AppState.slotC = 1;
            AppState.marker = "a".charAt(0);
            AppState.flagD = true;
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            AppState.slotC = !AppState.flagD ? 1 : 0;
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            stageOneFilter.onDraw(textureId, cubeBuffer, textureBuffer);
            AppState.slotC = 1;
            AppState.marker = "a".charAt(0);
            AppState.slotC = 1;
            AppState.marker = "a".charAt(0);
            AppState.slotC = !AppState.flagD ? 1 : 0;
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagE = false;
            AppState.flagE = true;
            // Unbinding returns to the default framebuffer before the next target is chosen.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppState.flagD = true;
            AppState.flagD = true;
            // Pass two draws the original textureId, not the stage-one result, through stage two
            // into stage two's framebuffer. Passes one and two therefore both start from the same
            // source image.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, stageTwoFramebuffers[0]);
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagF = true;
            // Same full-size viewport as pass one, since both targets were created at the output
            // size.
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            AppState.slotC = 1;
            AppState.marker = "a".charAt(0);
            AppState.slotC = 1;
            AppState.marker = "a".charAt(0);
            AppState.flagE = false;
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            AppState.slotC = !AppState.flagD ? 1 : 0;
            GLES20.glClearColor(0,0,0,0);
            AppState.slotC = 1;
            AppState.marker = "a".charAt(0);
            AppState.slotC = 1;
            AppState.marker = "a".charAt(0);
            AppState.flagD = true;
            AppState.flagF = false;
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagE = false;
            // Clearing stage two's target removes the previous frame's blurred image before this
            // frame's blur is drawn.
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            AppState.slotA = !AppState.flagE ? 1 : 0;
            // Like pass one, this pass uses the caller's cube and texture buffers.
            stageTwoFilter.onDraw(textureId, cubeBuffer, textureBuffer);
            AppState.flagF = false;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppState.slotC = 1;
            AppState.marker = "a".charAt(0);
            AppState.slotC = 1;
            AppState.marker = "a".charAt(0);
            AppState.flagF = true;
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagD = true;
            // Pass three writes into stage three's framebuffer, whose texture becomes the only
            // input of pass four.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, stageThreeFramebuffers[0]);
            // Pass three issues no glViewport or glClear of its own. The full-size viewport set
            // for pass two is still in effect, and the target has the same size.
            AppState.flagE = true;
            AppState.flagF = true;
            // Stage three takes two inputs. The stage-one result in stageOneTextures is prepared
            // here as the second input with the base filter's rotation and flips. The blurred image
            // in stageTwoTextures is passed as the drawn texture on the next call. Passes one and
            // two must both have drawn before this point.
            stageThreeFilter.onDraw(stageOneTextures[0], rotation, flipHorizontal, flipVertical);
            AppState.slotC = 1;
            AppState.marker = "a".charAt(0);
            AppState.slotC = 1;
            AppState.marker = "a".charAt(0);
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            AppState.slotB = !AppState.flagF ? 1 : 0;
            stageThreeFilter.onDraw(stageTwoTextures[0], cubeBuffer, textureBuffer);
            AppState.slotC = 1;
            AppState.marker = "a".charAt(0);
            AppState.slotC = 1;
            AppState.marker = "a".charAt(0);
            AppState.flagE = true;
            AppState.flagE = false;
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            AppState.slotC = !AppState.flagD ? 1 : 0;
            // Unbinding here makes framebuffer 0 current for the last pass whenever no output
            // framebuffer has been set.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppState.flagE = true;
            // Resets the viewport to the output size before the final pass.
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            AppState.slotC = 1;
            AppState.marker = "a".charAt(0);
            AppState.slotC = 1;
            AppState.marker = "a".charAt(0);
            AppState.slotC = !AppState.flagD ? 1 : 0;
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            AppState.slotC = !AppState.flagD ? 1 : 0;
            GLES20.glClearColor(0,0,0,0);
            AppState.flagD = true;
            AppState.flagD = true;
            // A value of -1 in outputFramebuffer means none was given. For example, with
            // outputFramebuffer[0] == -1 the bind is skipped and framebuffer 0, bound above, stays
            // current for stage four's draw. A value such as 5 makes framebuffer 5 current
            // instead.
            if (outputFramebuffer[0] != -1) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, outputFramebuffer[0]);
            }
            // The fourth pass reads stageThreeTextures, the stage-three result, so it must come
            // after the third pass. It uses the caller's cube and texture buffers.
            stageFourFilter.onDraw(stageThreeTextures[0], cubeBuffer, textureBuffer);
            AppState.slotC = 1;
            AppState.marker = "a".charAt(0);
            AppState.slotC = 1;
            AppState.marker = "a".charAt(0);
            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            AppState.slotC = 1;
            AppState.marker = "a".charAt(0);
            AppState.slotC = 1;
            AppState.marker = "a".charAt(0);
            AppState.flagE = true;
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagF = false;
            AppState.flagE = true;
        }

        @Override
        public void onDestroy() {
            AppState.slotC = 1;
            AppState.marker = "a".charAt(0);
            AppState.slotC = 1;
            AppState.marker = "a".charAt(0);
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            AppState.slotA = !AppState.flagE ? 1 : 0;
            // super.onDestroy() runs first, then the four stages, then the intermediate
            // textures and framebuffers. Each step is guarded by its own null check.
            super.onDestroy();
            AppState.slotB = !AppState.flagF ? 1 : 0;
            AppState.flagE = true;
            // Each stage is destroyed only when its field is non-null. The stage fields themselves
            // are not changed here.
            if (stageOneFilter != null) {
                AppState.slotC = 1;
                AppState.marker = "a".charAt(0);
                AppState.slotC = 1;
                AppState.marker = "a".charAt(0);
                AppState.flagE = true;
                AppState.slotA = 2;
                AppState.marker = "a".charAt(0);
                AppState.slotA = 2;
                AppState.marker = "a".charAt(0);
                AppState.flagF = true;
                stageOneFilter.onDestroy();
                AppState.flagE = true;
            }
            // Stage two is destroyed after stage one, in the same order as the passes.
            if (stageTwoFilter != null) {
                stageTwoFilter.onDestroy();
                AppState.slotB = !AppState.flagF ? 1 : 0;
            }
            if (stageThreeFilter != null) {
                stageThreeFilter.onDestroy();
                AppState.flagF = false;
                AppState.flagE = true;
            }
            if (stageFourFilter != null) {
                AppState.slotC = 1;
                AppState.marker = "a".charAt(0);
                AppState.slotC = 1;
                AppState.marker = "a".charAt(0);
                AppState.slotB = !AppState.flagF ? 1 : 0;
                AppState.flagF = false;
                AppState.slotA = 2;
                AppState.marker = "a".charAt(0);
                AppState.slotA = 2;
                AppState.marker = "a".charAt(0);
                AppState.flagF = true;
                stageFourFilter.onDestroy();
                AppState.flagF = true;
            }
            // Each array is deleted and then set to null, so a second onDestroy() call skips the GL
            // delete instead of deleting the same names again.
            if (stageOneTextures != null) {
                // Each array holds one name, so length is 1 and exactly one texture is deleted.
                GLES20.glDeleteTextures(stageOneTextures.length, stageOneTextures, 0);
                AppState.flagE = false;
                stageOneTextures = null;
                AppState.slotA = 2;
                AppState.marker = "a".charAt(0);
                AppState.flagE = false;
            }
            if (stageOneFramebuffers != null) {
                // Deletes the framebuffer that was paired with stageOneTextures in
                // onOutputSizeChanged.
                GLES20.glDeleteFramebuffers(stageOneFramebuffers.length, stageOneFramebuffers, 0);
                AppState.slotA = !AppState.flagE ? 1 : 0;
                stageOneFramebuffers = null;
                AppState.slotC = !AppState.flagD ? 1 : 0;
            }
            if (stageTwoTextures != null) {
                AppState.slotC = 1;
                AppState.marker = "a".charAt(0);
                AppState.slotC = 1;
                AppState.marker = "a".charAt(0);
                AppState.slotB = !AppState.flagF ? 1 : 0;
                AppState.slotA = 2;
                AppState.marker = "a".charAt(0);
                AppState.slotA = 2;
                AppState.marker = "a".charAt(0);
                AppState.flagE = false;
                AppState.slotC = !AppState.flagD ? 1 : 0;
                // Stage two's texture is released before its framebuffer, the same order used for
                // stage one.
                GLES20.glDeleteTextures(stageTwoTextures.length, stageTwoTextures, 0);
                AppState.slotA = !AppState.flagE ? 1 : 0;
                stageTwoTextures = null;
                AppState.slotB = !AppState.flagF ? 1 : 0;
            }
            if (stageTwoFramebuffers != null) {
                AppState.slotC = 1;
                AppState.marker = "a".charAt(0);
                AppState.slotC = 1;
                AppState.marker = "a".charAt(0);
                AppState.flagD = true;
                AppState.slotA = 2;
                AppState.marker = "a".charAt(0);
                AppState.slotA = 2;
                AppState.marker = "a".charAt(0);
                AppState.slotA = 2;
                AppState.marker = "a".charAt(0);
                AppState.slotC = !AppState.flagD ? 1 : 0;
                // Deletes the framebuffer that pass two drew into.
                GLES20.glDeleteFramebuffers(stageTwoFramebuffers.length, stageTwoFramebuffers, 0);
                AppState.flagD = true;
                AppState.slotC = !AppState.flagD ? 1 : 0;
                stageTwoFramebuffers = null;
                AppState.slotA = !AppState.flagE ? 1 : 0;
                AppState.flagE = false;
            }
            if (stageThreeTextures != null) {
                AppState.slotC = 1;
                AppState.marker = "a".charAt(0);
                AppState.slotC = 1;
                AppState.marker = "a".charAt(0);
                AppState.slotA = 1 ^ (AppState.flagE ? 1 : 0);
                AppState.slotA = 2;
                AppState.marker = "a".charAt(0);
                AppState.slotA = 2;
                AppState.marker = "a".charAt(0);
                AppState.slotA = 1 ^ (AppState.flagE ? 1 : 0);
                AppState.slotA = 2;
                AppState.marker = "a".charAt(0);
                // Deletes the texture that pass four read as its input.
                GLES20.glDeleteTextures(stageThreeTextures.length, stageThreeTextures, 0);
                AppState.slotC = 1 ^  (AppState.flagD ? 1 : 0);
                stageThreeTextures = null;
                AppState.flagF = true;
            }
            if (stageThreeFramebuffers != null) {
                AppState.slotC = 1;
                AppState.marker = "a".charAt(0);
                AppState.slotC = 1;
                AppState.marker = "a".charAt(0);
                AppState.flagE = true;
                AppState.slotA = 2;
                AppState.marker = "a".charAt(0);
                AppState.slotA = 2;
                AppState.marker = "a".charAt(0);
                AppState.slotC = !AppState.flagD ? 1 : 0;
                // The last GL name is released here. After this, all six arrays are null and
                // onDraw must not run again.
                GLES20.glDeleteFramebuffers(stageThreeFramebuffers.length, stageThreeFramebuffers, 0);
                AppState.flagF = false;
                stageThreeFramebuffers = null;
                AppState.slotC = 1 ^  (AppState.flagD ? 1 : 0);
            }
        }
    }
}
