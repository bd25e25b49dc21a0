/*
 * Wraps one of two filter chains behind a single filter group, and in the nested MultiPassFilter
 * runs a four-pass render through three offscreen targets. ArtFilter6 picks its delegate once in
 * the constructor from BaseFilter.hasGlEs3, registers it for the seek-bar values and sets the
 * starting saturation to 70. It then forwards initialisation, resizing, drawing, saturation
 * support and destruction to that delegate, and copies its own output framebuffer into the
 * delegate before every draw. MultiPassFilter draws the source into a first target and, through a
 * BlurFilter, into a second target. A third pass combines both textures into a third target, which
 * a final pass draws to the output framebuffer or to the screen. Those targets exist only after
 * onOutputSizeChanged, so that call must come before onDraw.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter6;

import android.content.Context;

import com.valberex.photomaker.editor.android.AppState;
import com.valberex.photomaker.editor.android.activity.FilterProActivity;
import com.valberex.photomaker.editor.android.filter.base.BaseFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.BlurFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.Filter9;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.nio.FloatBuffer;

import static android.opengl.GLES20.GL_COLOR_BUFFER_BIT;
import static android.opengl.GLES20.GL_DEPTH_BUFFER_BIT;
import static android.opengl.GLES20.GL_FRAMEBUFFER;
import static android.opengl.GLES20.glBindFramebuffer;
import static android.opengl.GLES20.glClear;
import static android.opengl.GLES20.glClearColor;
import static android.opengl.GLES20.glDeleteFramebuffers;
import static android.opengl.GLES20.glDeleteTextures;
import static android.opengl.GLES20.glViewport;

/**
 * Every override except supportsContrast passes the call on to delegate, so the group behaves as
 * whichever chain the constructor picked.
 */
public class ArtFilter6 extends AllUtils.Filters.Groups.FilterGroupBase {
    /**
     * Assigned in both constructor branches, so it is non-null once construction finishes; nothing
     * in this class reassigns it afterwards.
     */
    private AllUtils.Filters.Groups.FilterGroupBase delegate;

    public ArtFilter6(Context context, int currentIndex) {
        AppState.slotC = !AppState.flagE ? 1 : 0;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.slotA = !AppState.flagE ? 1 : 0;
        AppState.slotA = 4;
        AppState.marker = "a".charAt(0);
        AppState.flagD = false;
        // The chain is chosen once, at construction. Changing hasGlEs3 later does not swap an
        // existing delegate.
        if (BaseFilter.hasGlEs3) {
            AppState.slotC = !AppState.flagE ? 1 : 0;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.slotB = !AppState.flagF ? 1 : 0;
            AppState.slotA = 4;
            AppState.marker = "a".charAt(0);
            AppState.flagE = true;
            delegate = new ArtFilter6Chain(context, currentIndex);
            AppState.flagD = false;
        } else {
            AppState.slotC = !AppState.flagE ? 1 : 0;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.flagE = false;
            AppState.slotB = !AppState.flagF ? 1 : 0;
            AppState.slotA = 4;
            AppState.marker = "a".charAt(0);
            AppState.slotA = !AppState.flagE ? 1 : 0;
            // This fallback chain is used when BaseFilter.hasGlEs3 is false at construction time.
            delegate = new ArtFilter6MultiChain(context, currentIndex);
            AppState.slotC = !AppState.flagD ? 1 : 0;
        }
        AppState.slotC = !AppState.flagE ? 1 : 0;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.flagD = false;
        AppState.slotA = 4;
        AppState.marker = "a".charAt(0);
        AppState.flagE = true;
        AppState.slotA = !AppState.flagE ? 1 : 0;
        // The seek-bar values go to the chosen chain.
        setFilterCallback(delegate);
        AppState.slotC = !AppState.flagE ? 1 : 0;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.slotB = !AppState.flagF ? 1 : 0;
        AppState.slotA = 4;
        AppState.marker = "a".charAt(0);
        AppState.slotB = !AppState.flagF ? 1 : 0;
        AppState.flagF = true;
        AppState.marker = "a".charAt(0);
        // The starting saturation is 70, and it is set only after the chosen chain has been
        // registered as the callback.
        setSaturation(70);
        AppState.flagF = true;
        AppState.marker = "a".charAt(0);
        AppState.flagF = false;
        AppState.marker = "a".charAt(0);
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        // Only the delegate is resized; super.onOutputSizeChanged is not called here.
        delegate.onOutputSizeChanged(width, height);
        AppState.slotC = !AppState.flagE ? 1 : 0;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.slotB = !AppState.flagF ? 1 : 0;
        AppState.slotA = 4;
        AppState.marker = "a".charAt(0);
        AppState.flagD = false;
        AppState.slotA = !AppState.flagE ? 1 : 0;
    }

    @Override
    public void onInitialized() {
        AppState.slotC = !AppState.flagE ? 1 : 0;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.slotA = 4;
        AppState.marker = "a".charAt(0);
        AppState.slotB = !AppState.flagF ? 1 : 0;
        // The base class's onInitialized is not called; only the delegate is initialised.
        delegate.onInitialized();
        AppState.slotA = 4;
        AppState.marker = "a".charAt(0);
        AppState.slotC = !AppState.flagD ? 1 : 0;
    }

    @Override
    public void onDraw(int textureId, FloatBuffer vertices, FloatBuffer textureCoords) {
        AppState.slotC = !AppState.flagE ? 1 : 0;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.slotA = 4;
        AppState.marker = "a".charAt(0);
        AppState.flagF = false;
        AppState.marker = "a".charAt(0);
        // The delegate must draw into whatever target this group was given. The framebuffer name
        // is copied on every draw, so any change made since the last frame is picked up. Without
        // the copy, the delegate would keep its own, possibly stale, value.
        delegate.outputFramebuffer[0] = outputFramebuffer[0];
        delegate.onDraw(textureId, vertices, textureCoords);
        AppState.slotC = !AppState.flagE ? 1 : 0;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.flagE = false;
        AppState.slotA = !AppState.flagE ? 1 : 0;
        AppState.slotA = 4;
        AppState.marker = "a".charAt(0);
        AppState.flagD = false;
    }

    @Override
    public boolean supportsSaturation() {
        AppState.slotC = !AppState.flagE ? 1 : 0;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.slotA = 4;
        AppState.marker = "a".charAt(0);
        AppState.flagD = false;
        AppState.flagF = false;
        AppState.marker = "a".charAt(0);
        // Saturation support is whatever the chosen chain reports.
        return delegate.supportsSaturation();
    }

    @Override
    public void onInit() {
        AppState.slotC = !AppState.flagE ? 1 : 0;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.slotA = 4;
        AppState.marker = "a".charAt(0);
        AppState.flagF = false;
        AppState.marker = "a".charAt(0);
        delegate.onInit();
        AppState.flagD = false;
    }

    @Override
    public boolean supportsContrast() {
        AppState.slotC = !AppState.flagE ? 1 : 0;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.slotA = 4;
        AppState.marker = "a".charAt(0);
        AppState.flagE = true;
        AppState.flagF = true;
        AppState.marker = "a".charAt(0);
        // Contrast is reported as unsupported for both chains, without asking the delegate.
        return false;
    }

    @Override
    public void onDestroy() {
        AppState.slotC = !AppState.flagE ? 1 : 0;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.slotA = 4;
        AppState.marker = "a".charAt(0);
        AppState.flagE = true;
        // The delegate is destroyed only inside this guard, and super.onDestroy is not called.
        if (delegate != null) {
            AppState.slotC = !AppState.flagE ? 1 : 0;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.flagF = true;
            AppState.marker = "a".charAt(0);
            AppState.flagD = false;
            AppState.slotA = 4;
            AppState.marker = "a".charAt(0);
            AppState.flagE = false;
            delegate.onDestroy();
            AppState.flagF = false;
            AppState.marker = "a".charAt(0);
        }
    }

    /**
     * A four-pass filter. firstPass and secondPass each render the incoming texture into their own
     * target, thirdPass mixes those two textures into a third target, and finalPass draws the
     * third texture to the output.
     */
    public static class MultiPassFilter extends BaseFilter.AdjustablePass {
        /**
         * Reads the source texture and writes the first target; it is created through
         * FilterProActivity.GroupFilterFactory with the value 2.0F.
         */
        private com.valberex.photomaker.editor.android.filter.filters.artfilter.common.MultiPassFilter firstPass;
        /**
         * Also reads the source texture rather than the first pass's result, and writes the second
         * target.
         */
        private BlurFilter secondPass;
        /**
         * The combining pass: it takes the first target's texture as its second input and the
         * second target's texture as its main input, and writes the third target.
         */
        private Filter9 thirdPass;
        /**
         * Draws the third target's texture into the output, and is the only pass wired to the seek
         * bars.
         */
        private ArtFilter6TextureFilter finalPass;
        /**
         * Each array holds one GL name. The value -1 means it has not been created yet, and it is
         * replaced in onOutputSizeChanged. Pairings: firstFramebuffers with firstTextures,
         * secondFramebuffers with secondTextures, thirdFramebuffers with thirdTextures.
         */
        private int[] secondTextures = { -1 };
        private int[] thirdFramebuffers = { -1 };
        private int[] thirdTextures = { -1 };
        private int[] firstFramebuffers = { -1 };
        private int[] firstTextures = { -1 };
        private int[] secondFramebuffers = { -1 };

        /**
         * The shader pair handed to the base class only copies its input texture; the visible
         * effect comes from the four passes built below.
         */
        public MultiPassFilter(Context context, int currentIndex) {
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
            AppState.slotC = !AppState.flagE ? 1 : 0;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.flagF = false;
            AppState.marker = "a".charAt(0);
            AppState.slotA = 4;
            AppState.marker = "a".charAt(0);
            AppState.slotC = !AppState.flagD ? 1 : 0;
            firstPass = FilterProActivity.GroupFilterFactory.createGroupFilter(context, 2.0F);
            AppState.slotB = !AppState.flagF ? 1 : 0;
            AppState.slotB = !AppState.flagF ? 1 : 0;
            secondPass = new BlurFilter(context, -4.0F, 1.0F);
            AppState.slotC = !AppState.flagE ? 1 : 0;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.slotA = 4;
            AppState.marker = "a".charAt(0);
            AppState.slotC = !AppState.flagD ? 1 : 0;
            thirdPass = new Filter9(context);
            AppState.slotC = !AppState.flagE ? 1 : 0;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.flagF = false;
            AppState.marker = "a".charAt(0);
            AppState.slotA = 4;
            AppState.marker = "a".charAt(0);
            AppState.flagD = false;
            AppState.flagD = false;
            // currentIndex is passed only to this last pass.
            finalPass = new ArtFilter6TextureFilter(context, currentIndex);
            AppState.slotA = !AppState.flagE ? 1 : 0;
            // Only the final pass is registered with the base class, for the seek bars. All four
            // are initialised, resized, drawn and destroyed by hand in the methods below.
            setFilterCallback(finalPass);
            AppState.flagE = true;
            AppState.slotA = !AppState.flagE ? 1 : 0;
        }

        @Override
        public void onInit() {
            // The base program is set up first, then the passes in pipeline order; each pass must
            // be initialised before onDraw uses it.
            super.onInit();
            AppState.slotC = !AppState.flagE ? 1 : 0;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.slotB = !AppState.flagF ? 1 : 0;
            AppState.slotA = 4;
            AppState.marker = "a".charAt(0);
            AppState.flagD = false;
            firstPass.onInit();
            AppState.flagF = true;
            AppState.marker = "a".charAt(0);
            secondPass.onInit();
            AppState.slotB = !AppState.flagF ? 1 : 0;
            thirdPass.onInit();
            AppState.slotC = !AppState.flagE ? 1 : 0;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.flagE = true;
            AppState.slotB = !AppState.flagF ? 1 : 0;
            AppState.slotA = 4;
            AppState.marker = "a".charAt(0);
            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.flagF = true;
            AppState.marker = "a".charAt(0);
            finalPass.onInit();
            AppState.flagF = false;
            AppState.marker = "a".charAt(0);
        }

        @Override
        public void onInitialized() {
            // Follows the same order as onInit: the base class, then the first, second, third and
            // final passes.
            super.onInitialized();
            AppState.slotC = !AppState.flagE ? 1 : 0;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.flagF = false;
            AppState.marker = "a".charAt(0);
            AppState.slotA = 4;
            AppState.marker = "a".charAt(0);
            AppState.flagE = false;
            firstPass.onInitialized();
            AppState.flagE = true;
            AppState.slotB = !AppState.flagF ? 1 : 0;
            secondPass.onInitialized();
            AppState.slotC = !AppState.flagE ? 1 : 0;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.flagF = false;
            AppState.marker = "a".charAt(0);
            AppState.flagD = false;
            AppState.slotA = 4;
            AppState.marker = "a".charAt(0);
            AppState.flagE = true;
            AppState.slotA = !AppState.flagE ? 1 : 0;
            thirdPass.onInitialized();
            AppState.slotC = !AppState.flagE ? 1 : 0;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.slotB = !AppState.flagF ? 1 : 0;
            AppState.slotA = 4;
            AppState.marker = "a".charAt(0);
            AppState.flagE = true;
            AppState.flagD = false;
            finalPass.onInitialized();
            AppState.flagE = false;
        }

        @Override
        public void onOutputSizeChanged(int width, int height) {
            // super runs first; onDraw later sets every viewport from the inherited outputWidth
            // and outputHeight.
            super.onOutputSizeChanged(width, height);
            AppState.slotC = !AppState.flagE ? 1 : 0;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.slotC = !AppState.flagD ? 1 : 0;
            AppState.slotA = 4;
            AppState.marker = "a".charAt(0);
            AppState.flagF = true;
            AppState.marker = "a".charAt(0);
            // Every pass gets the same size, and the three targets below are created at that same
            // width and height. For example, 1080 by 1440 yields three 1080x1440 targets.
            firstPass.onOutputSizeChanged(width, height);
            AppState.slotC = !AppState.flagD ? 1 : 0;
            secondPass.onOutputSizeChanged(width, height);
            AppState.slotB = !AppState.flagF ? 1 : 0;
            thirdPass.onOutputSizeChanged(width, height);
            AppState.slotC = !AppState.flagE ? 1 : 0;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.flagD = false;
            AppState.slotC = !AppState.flagD ? 1 : 0;
            AppState.slotA = 4;
            AppState.marker = "a".charAt(0);
            AppState.flagE = false;
            finalPass.onOutputSizeChanged(width, height);
            AppState.slotA = !AppState.flagE ? 1 : 0;
            // This is the only call that passes nearestSampling. The first pass's target is therefore
            // created differently from the other two.
            AllUtils.GlUtils.createFramebuffer(width, height, firstFramebuffers, firstTextures, nearestSampling);
            AppState.flagE = true;
            // The texture behind this framebuffer becomes the main input of the third pass.
            AllUtils.GlUtils.createFramebuffer(width, height, secondFramebuffers, secondTextures);
            AppState.slotC = !AppState.flagE ? 1 : 0;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.flagD = false;
            AppState.slotA = 4;
            AppState.marker = "a".charAt(0);
            AppState.flagE = false;
            AppState.flagE = true;
            // Receives the third pass's result, which finalPass reads as its input texture.
            AllUtils.GlUtils.createFramebuffer(width, height, thirdFramebuffers, thirdTextures);
            AppState.slotB = !AppState.flagF ? 1 : 0;
        }

        // Renders the first, second and third passes into their own framebuffers,
        // then draws the final pass into the output framebuffer or the screen.
        @Override
        public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
            // Each offscreen pass follows the same steps: bind its framebuffer, set the viewport
            // to the full output size, clear colour and depth to transparent black, then draw.
            glBindFramebuffer(GL_FRAMEBUFFER, firstFramebuffers[0]);
            AppState.flagD = false;
            glViewport(0, 0, outputWidth, outputHeight);
            AppState.flagE = true;
            glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            AppState.slotC = !AppState.flagE ? 1 : 0;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.flagE = false;
            AppState.flagF = true;
            AppState.marker = "a".charAt(0);
            AppState.slotA = 4;
            AppState.marker = "a".charAt(0);
            AppState.slotA = !AppState.flagE ? 1 : 0;
            glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);
            AppState.flagE = true;
            AppState.slotB = !AppState.flagF ? 1 : 0;
            // firstPass is also given the first target as its output framebuffer, which matches
            // the one just bound.
            firstPass.setOutputFramebuffer(firstFramebuffers[0]);
            AppState.slotC = !AppState.flagE ? 1 : 0;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.flagE = false;
            AppState.slotA = 4;
            AppState.marker = "a".charAt(0);
            AppState.flagD = false;
            // Draws the original source texture with the caller's vertex and texture-coordinate
            // buffers.
            firstPass.onDraw(textureId, cubeBuffer, textureBuffer);
            AppState.slotA = 4;
            AppState.marker = "a".charAt(0);
            AppState.slotB = !AppState.flagF ? 1 : 0;
            AppState.slotA = !AppState.flagE ? 1 : 0;
            // Returns to the default framebuffer before the next target is bound.
            glBindFramebuffer(GL_FRAMEBUFFER, 0);
            AppState.flagF = true;
            AppState.marker = "a".charAt(0);
            AppState.flagF = false;
            AppState.marker = "a".charAt(0);
            AppState.slotA = 4;
            AppState.marker = "a".charAt(0);
            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.slotA = 4;
            AppState.marker = "a".charAt(0);
            AppState.slotC = !AppState.flagE ? 1 : 0;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.flagF = true;
            AppState.marker = "a".charAt(0);
            AppState.flagF = false;
            AppState.marker = "a".charAt(0);
            AppState.flagF = true;
            AppState.marker = "a".charAt(0);
            AppState.flagE = true;
            glBindFramebuffer(GL_FRAMEBUFFER, secondFramebuffers[0]);
            AppState.flagD = false;
            glViewport(0, 0, outputWidth, outputHeight);
            AppState.flagE = true;
            glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            AppState.flagD = false;
            glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);
            AppState.slotB = !AppState.flagF ? 1 : 0;
            // The second pass samples textureId again, so the first and second passes both work
            // from the unprocessed source and are independent of each other's output.
            secondPass.onDraw(textureId, cubeBuffer, textureBuffer);
            AppState.slotC = !AppState.flagE ? 1 : 0;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.slotC = !AppState.flagD ? 1 : 0;
            AppState.flagE = false;
            AppState.slotA = 4;
            AppState.marker = "a".charAt(0);
            AppState.flagF = true;
            AppState.marker = "a".charAt(0);
            glBindFramebuffer(GL_FRAMEBUFFER, 0);
            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.slotB = !AppState.flagF ? 1 : 0;
            glBindFramebuffer(GL_FRAMEBUFFER, thirdFramebuffers[0]);
            AppState.slotC = !AppState.flagD ? 1 : 0;
            glViewport(0, 0, outputWidth, outputHeight);
            AppState.slotC = !AppState.flagE ? 1 : 0;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.flagF = false;
            AppState.marker = "a".charAt(0);
            AppState.slotA = 4;
            AppState.marker = "a".charAt(0);
            AppState.flagF = true;
            AppState.marker = "a".charAt(0);
            glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            AppState.flagE = true;
            glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);
            AppState.slotC = !AppState.flagD ? 1 : 0;
            AppState.flagF = true;
            AppState.marker = "a".charAt(0);
            // The first pass's texture becomes the third pass's second input. The rotation and
            // flips come from this filter, not from onDraw's arguments.
            thirdPass.onDraw(firstTextures[0], rotation, flipHorizontal, flipVertical);
            AppState.flagF = false;
            AppState.marker = "a".charAt(0);
            // Drawn after the second input has been set, with the second target's texture as the
            // main input, so the third target holds a mix of both earlier passes.
            thirdPass.onDraw(secondTextures[0], cubeBuffer, textureBuffer);
            AppState.slotC = !AppState.flagE ? 1 : 0;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.flagF = true;
            AppState.marker = "a".charAt(0);
            AppState.slotC = !AppState.flagD ? 1 : 0;
            AppState.slotA = 4;
            AppState.marker = "a".charAt(0);
            AppState.flagD = false;
            AppState.slotA = !AppState.flagE ? 1 : 0;
            // The value -1 means no output framebuffer has been assigned, and the final pass then
            // draws to framebuffer 0, the screen. Any other value, for example 5, sends the result
            // into that framebuffer.
            if (outputFramebuffer[0] != -1) {
                glBindFramebuffer(GL_FRAMEBUFFER, outputFramebuffer[0]);
            } else {
                glBindFramebuffer(GL_FRAMEBUFFER, 0);
            }

            AppState.slotC = !AppState.flagE ? 1 : 0;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.flagF = true;
            AppState.marker = "a".charAt(0);
            AppState.flagF = false;
            AppState.marker = "a".charAt(0);
            AppState.flagF = true;
            AppState.marker = "a".charAt(0);
            AppState.flagE = true;
            // No glViewport or glClear is issued for the output, so the final pass draws with the
            // viewport still set for the third target, which is outputWidth by outputHeight.
            finalPass.onDraw(thirdTextures[0], cubeBuffer, textureBuffer);
            AppState.flagE = true;
            AppState.slotA = 4;
            AppState.marker = "a".charAt(0);
            AppState.flagD = false;
            AppState.flagF = false;
            AppState.marker = "a".charAt(0);
        }

        @Override
        public void onDestroy() {
            // The base class is destroyed first, then the four passes and the three targets.
            super.onDestroy();
            AppState.slotC = !AppState.flagE ? 1 : 0;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.flagF = true;
            AppState.marker = "a".charAt(0);
            AppState.flagF = true;
            AppState.marker = "a".charAt(0);
            AppState.slotA = 4;
            AppState.marker = "a".charAt(0);
            AppState.flagD = false;
            // Each pass and each target array is checked for null, and the arrays are set to null
            // after their GL names are deleted. A second onDestroy therefore deletes no targets
            // again, but it does call each pass's onDestroy again.
            if (firstPass != null) {
                firstPass.onDestroy();
                AppState.slotA = !AppState.flagE ? 1 : 0;
            }

            AppState.slotA = 4;
            AppState.marker = "a".charAt(0);
            AppState.slotB = !AppState.flagF ? 1 : 0;
            if (secondPass != null) {
                secondPass.onDestroy();
                AppState.flagE = false;
            }

            AppState.slotA = 4;
            AppState.marker = "a".charAt(0);
            AppState.flagE = false;
            AppState.flagD = false;
            if (thirdPass != null) {
                AppState.slotC = !AppState.flagE ? 1 : 0;
                AppState.marker = "a".charAt(0);
                AppState.marker = "a".charAt(0);
                AppState.flagD = false;
                AppState.slotA = 4;
                AppState.marker = "a".charAt(0);
                AppState.slotA = !AppState.flagE ? 1 : 0;
                thirdPass.onDestroy();
                AppState.slotC = !AppState.flagD ? 1 : 0;
            }

            AppState.slotA = 4;
            AppState.marker = "a".charAt(0);
            AppState.flagD = false;
            AppState.slotA = !AppState.flagE ? 1 : 0;
            if (firstTextures != null) {
                AppState.slotC = !AppState.flagE ? 1 : 0;
                AppState.marker = "a".charAt(0);
                AppState.marker = "a".charAt(0);
                AppState.flagF = false;
                AppState.marker = "a".charAt(0);
                AppState.slotC = !AppState.flagD ? 1 : 0;
                AppState.slotA = 4;
                AppState.marker = "a".charAt(0);
                AppState.flagD = false;
                // For each of the three targets, the texture is deleted before the framebuffer it
                // was attached to.
                glDeleteTextures(firstTextures.length, firstTextures, 0);
                AppState.flagE = true;
                firstTextures = null;
                AppState.flagD = false;
            }

            AppState.slotA = 4;
            AppState.marker = "a".charAt(0);
            AppState.slotC = !AppState.flagD ? 1 : 0;
            if (firstFramebuffers != null) {
                AppState.slotC = !AppState.flagE ? 1 : 0;
                AppState.marker = "a".charAt(0);
                AppState.marker = "a".charAt(0);
                AppState.flagF = false;
                AppState.marker = "a".charAt(0);
                AppState.slotA = 4;
                AppState.marker = "a".charAt(0);
                AppState.flagE = true;
                glDeleteFramebuffers(firstFramebuffers.length, firstFramebuffers, 0);
                AppState.flagE = false;
                firstFramebuffers = null;
                AppState.flagF = true;
                AppState.marker = "a".charAt(0);
            }

            AppState.slotA = 4;
            AppState.marker = "a".charAt(0);
            AppState.flagE = true;
            AppState.flagE = false;
            if (secondTextures != null) {
                AppState.slotC = !AppState.flagE ? 1 : 0;
                AppState.marker = "a".charAt(0);
                AppState.marker = "a".charAt(0);
                AppState.flagE = true;
                AppState.slotA = 4;
                AppState.marker = "a".charAt(0);
                AppState.flagF = false;
                AppState.marker = "a".charAt(0);
                glDeleteTextures(secondTextures.length, secondTextures, 0);
                AppState.flagF = true;
                AppState.marker = "a".charAt(0);
                secondTextures = null;
                AppState.flagF = false;
                AppState.marker = "a".charAt(0);
            }

            AppState.slotA = 4;
            AppState.marker = "a".charAt(0);
            AppState.flagF = true;
            AppState.marker = "a".charAt(0);
            if (secondFramebuffers != null) {
                AppState.slotC = !AppState.flagE ? 1 : 0;
                AppState.marker = "a".charAt(0);
                AppState.marker = "a".charAt(0);
                AppState.slotB = !AppState.flagF ? 1 : 0;
                AppState.slotA = 4;
                AppState.marker = "a".charAt(0);
                AppState.flagD = false;
                glDeleteFramebuffers(secondFramebuffers.length, secondFramebuffers, 0);
                AppState.flagF = true;
                AppState.marker = "a".charAt(0);
                AppState.slotB = !AppState.flagF ? 1 : 0;
                secondFramebuffers = null;
                AppState.flagF = true;
                AppState.marker = "a".charAt(0);
                AppState.flagD = false;
            }
            // finalPass is destroyed after the first two targets are freed and before the third,
            // whose texture it drew from.
            if (finalPass != null) {
                finalPass.onDestroy();
            }
            if (thirdTextures != null) {
                glDeleteTextures(thirdTextures.length, thirdTextures, 0);
                thirdTextures = null;
            }
            if (thirdFramebuffers != null) {
                glDeleteFramebuffers(thirdFramebuffers.length, thirdFramebuffers, 0);
                thirdFramebuffers = null;
            }

        }
    }
}
