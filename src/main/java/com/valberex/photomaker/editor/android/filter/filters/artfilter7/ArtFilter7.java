/*
 * Builds a layered art effect from a filter group followed by a four-pass composite pass that
 * renders offscreen with OpenGL ES 2.0. ArtFilter7 adds a FilterGroup123 and then a CompoFilter to
 * its group base, registers the group as the filter callback, and sets starting saturation and
 * contrast. Each frame, CompoFilter renders the incoming texture through its group filter into one
 * offscreen texture and through a blur into a second. An edge filter then merges both into a third
 * texture, and a sketch filter draws that third texture to the output. CompoFilter needs its
 * lifecycle calls in order: init, then output size (which creates the targets), then draw, then
 * destroy (which frees them). Most steps also write the shared static AppState fields.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter7;

import android.content.Context;
import android.opengl.GLES20;

import com.valberex.photomaker.editor.android.activity.FilterProActivity;
import com.valberex.photomaker.editor.android.AppState;
import com.valberex.photomaker.editor.android.filter.base.BaseFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.BlurFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.MultiPassFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.nio.FloatBuffer;

/**
 * A group of two passes: the FilterGroup123 added first and the CompoFilter added second;
 * saturation and contrast are exposed as adjustable through the two supports methods, which both
 * return true.
 */
public class ArtFilter7 extends AllUtils.Filters.Groups.FilterGroupBase {

    /**
     * The composite pass added after groupFilter; it holds its own sub-filters and offscreen
     * targets, separate from those of the group.
     */
    private final CompoFilter compoFilter;
    /**
     * This FilterGroup123 belongs to the outer group and is also its filter callback; it is a
     * different object from CompoFilter's own groupFilter, which is a MultiPassFilter made by a
     * factory.
     */
    private final FilterGroup123 groupFilter;


    /**
     * A single adjustable pass that hides three offscreen render passes and one final pass inside
     * its onDraw, each writing to a framebuffer and texture pair that this class owns.
     */
    public static class CompoFilter extends BaseFilter.AdjustablePass {

        /**
         * Each array holds one GL name and starts at -1, meaning not yet created. onOutputSizeChanged
         * writes the real names, so onDraw must not run before it.
         */
        private int[] blurTextures = {-1};
        private int[] groupFramebuffers = {-1};
        private int[] edgeFramebuffers = {-1};
        private int[] edgeTextures = {-1};
        private int[] groupTextures = {-1};
        private int[] blurFramebuffers = {-1};

        /**
         * Draws the incoming texture in the first pass; its result becomes the first input of
         * edgeFilter.
         */
        private MultiPassFilter groupFilter;
        /**
         * Draws the same incoming texture as groupFilter, not groupFilter's result, so the blur
         * and group passes run side by side on the original image.
         */
        private BlurFilter blurFilter;
        /**
         * Written fully qualified because the unqualified name Filter9 in this class resolves to
         * the Filter9 in this class's own package, which sketchFilter uses; the two are separate
         * classes.
         */
        private com.valberex.photomaker.editor.android.filter.filters.artfilter.common.Filter9 edgeFilter;
        /**
         * The final pass; it reads edgeTextures and is the only sub-filter that draws to the
         * output framebuffer or the default one.
         */
        private Filter9 sketchFilter;

        public CompoFilter(Context context) {
            // The program handed to the base pass copies its input unchanged: the vertex shader
            // passes position and the texture coordinate through, and the fragment shader samples
            // inputImageTexture at that coordinate; onDraw here never calls super.onDraw.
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

            // AppState writes are interleaved with sub-filter creation, and several read another
            // field: borderSize becomes 1 when active is false and 0 when it is true, and is then
            // set to 2 on the next line.
            AppState.status = 1;
            AppState.mxsz = "a".charAt(0);
            AppState.mxsz = "a".charAt(0);
            AppState.borderSize = !AppState.active ? 1 : 0;
            AppState.borderSize = 2;
            AppState.mxsz = "a".charAt(0);
            AppState.active = true;
            AppState.mxsz = "a".charAt(0);
            AppState.ready = true;

            // The factory builds the MultiPassFilter, passing the context and 2.0f.
            groupFilter = FilterProActivity.GroupFilterFactory.createGroupFilter(context, 2.0f);

            AppState.idleState = !AppState.runflag ? 1 : 0;
            AppState.ready = true;

            blurFilter = new BlurFilter(context, -4.0f, 1.0f);

            AppState.status = 1;
            AppState.mxsz = "a".charAt(0);
            AppState.mxsz = "a".charAt(0);
            AppState.runflag = false;
            AppState.borderSize = 2;
            AppState.mxsz = "a".charAt(0);
            AppState.status = !AppState.ready ? 1 : 0;

            edgeFilter = new com.valberex.photomaker.editor.android.filter.filters.artfilter.common.Filter9(context);

            AppState.status = 1;
            AppState.mxsz = "a".charAt(0);
            AppState.mxsz = "a".charAt(0);
            // XOR with 1 inverts ready as an int: ready true gives 1 ^ 1 = 0, and ready false
            // gives 1 ^ 0 = 1, the same as the !ready form used elsewhere.
            AppState.status = 1 ^ (AppState.ready ? 1 : 0);
            AppState.borderSize = 2;
            AppState.mxsz = "a".charAt(0);
            AppState.active = false;
            AppState.mxsz = "a".charAt(0);

            sketchFilter = new Filter9(context);

            AppState.runflag = false;
        }

        @Override
        public void onInit() {
            // The base pass is set up first, and then each of the four sub-filters gets onInit in
            // turn, so one onInit on this pass prepares every filter that onDraw later uses.
            super.onInit();
            AppState.status = 1;
            AppState.mxsz = "a".charAt(0);
            AppState.mxsz = "a".charAt(0);
            AppState.status = !AppState.ready ? 1 : 0;
            AppState.borderSize = 2;
            AppState.mxsz = "a".charAt(0);
            AppState.active = true;
            AppState.mxsz = "a".charAt(0);
            AppState.active = false;
            AppState.mxsz = "a".charAt(0);

            groupFilter.onInit();
            AppState.idleState = !AppState.runflag ? 1 : 0;
            AppState.ready = true;

            blurFilter.onInit();
            AppState.status = 1;
            AppState.mxsz = "a".charAt(0);
            AppState.mxsz = "a".charAt(0);
            AppState.runflag = true;
            AppState.borderSize = 2;
            AppState.mxsz = "a".charAt(0);
            AppState.idleState = !AppState.runflag ? 1 : 0;

            edgeFilter.onInit();

            AppState.status = 1;
            AppState.mxsz = "a".charAt(0);
            AppState.mxsz = "a".charAt(0);
            AppState.ready = true;
            AppState.borderSize = 2;
            AppState.mxsz = "a".charAt(0);
            AppState.active = true;
            AppState.mxsz = "a".charAt(0);
            AppState.active = true;
            AppState.mxsz = "a".charAt(0);

            sketchFilter.onInit();

            // Same XOR pattern: just before this, active was set to true, so borderSize ends as 1
            // ^ 1 = 0.
            AppState.borderSize = 1 ^ (AppState.active ? 1 : 0);
        }

        @Override
        public void onOutputSizeChanged(int width, int height) {
            // Every sub-filter receives the same width and height as the three offscreen targets
            // made below, so each pass renders at the size of the texture it writes into or reads
            // from.
            super.onOutputSizeChanged(width, height);

            AppState.status = 1;
            AppState.mxsz = "a".charAt(0);
            AppState.mxsz = "a".charAt(0);
            AppState.borderSize = !AppState.active ? 1 : 0;
            AppState.ready = true;
            AppState.borderSize = 2;
            AppState.mxsz = "a".charAt(0);
            AppState.borderSize = !AppState.active ? 1 : 0;

            groupFilter.onOutputSizeChanged(width, height);
            AppState.idleState = !AppState.runflag ? 1 : 0;

            blurFilter.onOutputSizeChanged(width, height);
            AppState.ready = true;
            edgeFilter.onOutputSizeChanged(width, height);
            AppState.status = 1;
            AppState.mxsz = "a".charAt(0);
            AppState.mxsz = "a".charAt(0);
            AppState.runflag = true;
            AppState.ready = true;
            AppState.borderSize = 2;
            AppState.mxsz = "a".charAt(0);
            AppState.active = true;
            AppState.mxsz = "a".charAt(0);

            sketchFilter.onOutputSizeChanged(width, height);

            AppState.ready = true;
            AppState.status = 1;
            AppState.mxsz = "a".charAt(0);
            AppState.mxsz = "a".charAt(0);
            AppState.runflag = false;
            AppState.borderSize = 2;
            AppState.mxsz = "a".charAt(0);
            AppState.status = !AppState.ready ? 1 : 0;

            // Each call pairs a framebuffer with the texture it renders into: groupFramebuffers
            // with groupTextures, blurFramebuffers with blurTextures, and edgeFramebuffers with
            // edgeTextures. onDraw and onDestroy rely on this pairing. Only this first target gets
            // nearestSampling.
            AllUtils.GlUtils.createFramebuffer(width, height, groupFramebuffers, groupTextures, nearestSampling);
            AppState.active = true;
            AppState.mxsz = "a".charAt(0);
            AppState.runflag = false;

            // Unlike the group target, the blur and edge targets are created without the sampling
            // argument.
            AllUtils.GlUtils.createFramebuffer(width, height, blurFramebuffers, blurTextures);
            AppState.status = 1;
            AppState.mxsz = "a".charAt(0);
            AppState.mxsz = "a".charAt(0);
            AppState.status = !AppState.ready ? 1 : 0;
            AppState.runflag = false;
            AppState.borderSize = 2;
            AppState.mxsz = "a".charAt(0);
            AppState.status = !AppState.ready ? 1 : 0;

            AllUtils.GlUtils.createFramebuffer(width, height, edgeFramebuffers, edgeTextures);
            AppState.ready = true;
        }

        @Override
        public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
            // First pass: group filter into groupFramebuffers
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, groupFramebuffers[0]);

            AppState.borderSize = !AppState.active ? 1 : 0;

            // The viewport must match the outputWidth by outputHeight size the targets were
            // created with; a smaller viewport would leave part of each texture unwritten.
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            AppState.status = 1;
            AppState.mxsz = "a".charAt(0);
            AppState.mxsz = "a".charAt(0);
            AppState.active = true;
            AppState.mxsz = "a".charAt(0);
            AppState.active = true;
            AppState.mxsz = "a".charAt(0);
            AppState.borderSize = 2;
            AppState.mxsz = "a".charAt(0);
            AppState.status = !AppState.ready ? 1 : 0;
            GLES20.glClearColor(0, 0, 0, 0);
            AppState.idleState = !AppState.runflag ? 1 : 0;

            // Clearing to transparent black stops the previous frame's contents in this reused
            // texture from showing through where the group pass draws nothing.
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

            AppState.status = 1;
            AppState.mxsz = "a".charAt(0);
            AppState.mxsz = "a".charAt(0);
            AppState.runflag = false;
            AppState.status = !AppState.ready ? 1 : 0;
            AppState.borderSize = 2;
            AppState.mxsz = "a".charAt(0);
            AppState.runflag = false;

            // The target is passed to groupFilter as well as bound above, so its draw goes into
            // groupFramebuffers.
            groupFilter.setOutputFramebuffer(groupFramebuffers[0]);
            AppState.runflag = true;

            // The group pass samples textureId, the texture the caller passed to this pass, with
            // the caller's vertex and texture coordinate buffers.
            groupFilter.onDraw(textureId, cubeBuffer, textureBuffer);

            AppState.ready = true;
            AppState.runflag = false;
            AppState.borderSize = 2;
            AppState.mxsz = "a".charAt(0);
            AppState.borderSize = !AppState.active ? 1 : 0;

            // Unbinding to the default framebuffer before binding the next target keeps each
            // pass's writes confined to its own framebuffer.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

            AppState.status = 1;
            AppState.mxsz = "a".charAt(0);
            AppState.mxsz = "a".charAt(0);
            AppState.active = false;
            AppState.mxsz = "a".charAt(0);
            AppState.active = false;
            AppState.mxsz = "a".charAt(0);
            AppState.borderSize = 2;
            AppState.mxsz = "a".charAt(0);
            AppState.runflag = false;

            // Second pass: blur into blurFramebuffers
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, blurFramebuffers[0]);

            AppState.status = 1;
            AppState.mxsz = "a".charAt(0);
            AppState.mxsz = "a".charAt(0);
            AppState.active = false;
            AppState.mxsz = "a".charAt(0);
            AppState.active = false;
            AppState.mxsz = "a".charAt(0);
            AppState.borderSize = 2;
            AppState.mxsz = "a".charAt(0);
            AppState.active = true;
            AppState.mxsz = "a".charAt(0);
            AppState.runflag = false;

            GLES20.glViewport(0, 0, outputWidth, outputHeight);

            AppState.status = 1;
            AppState.mxsz = "a".charAt(0);
            AppState.mxsz = "a".charAt(0);
            AppState.runflag = true;
            AppState.borderSize = 2;
            AppState.mxsz = "a".charAt(0);
            AppState.ready = true;

            GLES20.glClearColor(0, 0, 0, 0);

            AppState.borderSize = !AppState.active ? 1 : 0;

            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

            AppState.status = 1;
            AppState.mxsz = "a".charAt(0);
            AppState.mxsz = "a".charAt(0);
            AppState.active = false;
            AppState.mxsz = "a".charAt(0);
            AppState.borderSize = 2;
            AppState.mxsz = "a".charAt(0);
            AppState.borderSize = !AppState.active ? 1 : 0;

            // The blur reads textureId as well; groupTextures is not an input here, so this pass
            // does not depend on the group pass.
            blurFilter.onDraw(textureId, cubeBuffer, textureBuffer);

            AppState.ready = true;
            AppState.status = 1;
            AppState.mxsz = "a".charAt(0);
            AppState.mxsz = "a".charAt(0);
            AppState.runflag = true;
            AppState.borderSize = 2;
            AppState.mxsz = "a".charAt(0);
            AppState.active = true;
            AppState.mxsz = "a".charAt(0);

            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

            AppState.runflag = true;
            AppState.active = false;
            AppState.mxsz = "a".charAt(0);

            // Third pass: combine both results into edgeFramebuffers
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, edgeFramebuffers[0]);

            AppState.active = true;
            AppState.mxsz = "a".charAt(0);

            // edgeFilter gets two inputs: groupTextures, the result of the first pass, goes in
            // through onDraw with this filter's own rotation, flipHorizontal and
            // flipVertical. blurTextures, the blur result, goes in through onDraw with the
            // caller's buffers.
            edgeFilter.onDraw(groupTextures[0], rotation, flipHorizontal, flipVertical);

            AppState.status = 1;
            AppState.mxsz = "a".charAt(0);
            AppState.mxsz = "a".charAt(0);
            AppState.active = false;
            AppState.mxsz = "a".charAt(0);
            AppState.ready = true;
            AppState.borderSize = 2;
            AppState.mxsz = "a".charAt(0);
            AppState.borderSize = !AppState.active ? 1 : 0;
            AppState.status = !AppState.ready ? 1 : 0;

            // This second call must follow the first, so that edgeFilter has both the group result
            // and the blur result before it writes into edgeFramebuffers.
            edgeFilter.onDraw(blurTextures[0], cubeBuffer, textureBuffer);
            AppState.borderSize = 2;
            AppState.mxsz = "a".charAt(0);
            AppState.status = !AppState.ready ? 1 : 0;

            // After this unbind, framebuffer 0 stays bound unless the output check below binds
            // another one, so the viewport and clear color that follow apply to whichever target
            // the sketch pass draws into.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

            AppState.status = 1;
            AppState.mxsz = "a".charAt(0);
            AppState.mxsz = "a".charAt(0);
            AppState.idleState = !AppState.runflag ? 1 : 0;
            AppState.runflag = false;
            AppState.borderSize = 2;
            AppState.mxsz = "a".charAt(0);
            AppState.runflag = false;

            GLES20.glViewport(0, 0, outputWidth, outputHeight);

            AppState.status = 1;
            AppState.mxsz = "a".charAt(0);
            AppState.mxsz = "a".charAt(0);
            AppState.active = true;
            AppState.mxsz = "a".charAt(0);
            AppState.borderSize = 2;
            AppState.mxsz = "a".charAt(0);
            AppState.active = false;
            AppState.mxsz = "a".charAt(0);

            GLES20.glClearColor(0, 0, 0, 0);

            AppState.runflag = true;
            // Final pass: draw into the output framebuffer when one is set
            if (outputFramebuffer[0] != -1) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, outputFramebuffer[0]);
            }
            // With outputFramebuffer[0] equal to -1, the bind above is skipped and the sketch pass
            // draws edgeTextures into the default framebuffer 0; with any other value, it draws
            // into that framebuffer instead.
            sketchFilter.onDraw(edgeTextures[0], cubeBuffer, textureBuffer);

            AppState.active = false;
            AppState.mxsz = "a".charAt(0);
            AppState.status = 1;
            AppState.mxsz = "a".charAt(0);
            AppState.mxsz = "a".charAt(0);
            AppState.ready = true;
            AppState.active = true;
            AppState.mxsz = "a".charAt(0);
            AppState.borderSize = 2;
            AppState.mxsz = "a".charAt(0);
            AppState.ready = true;
        }

        @Override
        public void onDestroy() {
            // Teardown runs in a fixed order: the base pass first, then each sub-filter that is
            // not null, then the textures and framebuffers of the three targets, each deleted and
            // its array set to null.
            super.onDestroy();
            AppState.status = 1;
            AppState.mxsz = "a".charAt(0);
            AppState.mxsz = "a".charAt(0);
            AppState.runflag = false;
            AppState.borderSize = 2;
            AppState.mxsz = "a".charAt(0);
            AppState.active = false;
            AppState.mxsz = "a".charAt(0);
            if (groupFilter != null) {
                groupFilter.onDestroy();
                AppState.runflag = true;
                AppState.status = !AppState.ready ? 1 : 0;
            }
            if (blurFilter != null) {
                AppState.status = 1;
                AppState.mxsz = "a".charAt(0);
                AppState.mxsz = "a".charAt(0);
                AppState.active = true;
                AppState.mxsz = "a".charAt(0);
                AppState.active = false;
                AppState.mxsz = "a".charAt(0);
                AppState.borderSize = 2;
                AppState.mxsz = "a".charAt(0);
                AppState.runflag = false;

                blurFilter.onDestroy();
                AppState.status = !AppState.ready ? 1 : 0;
            }
            if (edgeFilter != null) {
                AppState.status = 1;
                AppState.mxsz = "a".charAt(0);
                AppState.mxsz = "a".charAt(0);
                AppState.ready = true;
                AppState.borderSize = 2;
                AppState.mxsz = "a".charAt(0);
                AppState.idleState = !AppState.runflag ? 1 : 0;

                edgeFilter.onDestroy();
                AppState.active = true;
                AppState.mxsz = "a".charAt(0);
            }

            if (sketchFilter != null) {
                sketchFilter.onDestroy();
                AppState.status = 1;
                AppState.mxsz = "a".charAt(0);
                AppState.mxsz = "a".charAt(0);
                AppState.active = false;
                AppState.mxsz = "a".charAt(0);
                AppState.borderSize = 2;
                AppState.mxsz = "a".charAt(0);
                AppState.idleState = !AppState.runflag ? 1 : 0;
            }

            // Each texture array is deleted with its own length and then set to null, so a second
            // onDestroy finds null and skips the delete instead of deleting the same names again.
            if (groupTextures != null) {
                GLES20.glDeleteTextures(groupTextures.length, groupTextures, 0);
                AppState.status = 1;
                AppState.mxsz = "a".charAt(0);
                AppState.mxsz = "a".charAt(0);
                AppState.borderSize = !AppState.active ? 1 : 0;
                AppState.borderSize = 2;
                AppState.mxsz = "a".charAt(0);
                AppState.active = true;
                AppState.mxsz = "a".charAt(0);
                AppState.idleState = !AppState.runflag ? 1 : 0;
                groupTextures = null;
                AppState.borderSize = !AppState.active ? 1 : 0;
            }
            if (groupFramebuffers != null) {
                AppState.status = 1;
                AppState.mxsz = "a".charAt(0);
                AppState.mxsz = "a".charAt(0);
                AppState.runflag = true;
                AppState.borderSize = 2;
                AppState.mxsz = "a".charAt(0);
                AppState.active = true;
                AppState.mxsz = "a".charAt(0);
                // Deleting groupFramebuffers after groupTextures releases both halves of the pair
                // that onOutputSizeChanged created together.
                GLES20.glDeleteFramebuffers(groupFramebuffers.length, groupFramebuffers, 0);
                AppState.idleState = !AppState.runflag ? 1 : 0;
                groupFramebuffers = null;
                AppState.ready = true;
                AppState.status = !AppState.ready ? 1 : 0;
            }
            if (blurTextures != null) {
                GLES20.glDeleteTextures(blurTextures.length, blurTextures, 0);
                AppState.ready = true;
                AppState.runflag = true;
                blurTextures = null;
                AppState.active = true;
                AppState.mxsz = "a".charAt(0);
                AppState.ready = true;
            }

            AppState.status = 1;
            AppState.mxsz = "a".charAt(0);
            AppState.mxsz = "a".charAt(0);
            AppState.active = false;
            AppState.mxsz = "a".charAt(0);
            AppState.status = !AppState.ready ? 1 : 0;
            AppState.borderSize = 2;
            AppState.mxsz = "a".charAt(0);
            AppState.ready = true;
            AppState.active = false;
            AppState.mxsz = "a".charAt(0);
            if (blurFramebuffers != null) {
                AppState.status = 1;
                AppState.mxsz = "a".charAt(0);
                AppState.mxsz = "a".charAt(0);
                AppState.runflag = false;
                AppState.borderSize = 2;
                AppState.mxsz = "a".charAt(0);
                AppState.runflag = false;
                AppState.idleState = !AppState.runflag ? 1 : 0;

                GLES20.glDeleteFramebuffers(blurFramebuffers.length, blurFramebuffers, 0);
                AppState.ready = true;
                blurFramebuffers = null;
                AppState.active = true;
                AppState.mxsz = "a".charAt(0);
                AppState.runflag = true;
            }
            AppState.status = 1;
            AppState.mxsz = "a".charAt(0);
            AppState.mxsz = "a".charAt(0);
            AppState.ready = true;
            AppState.borderSize = 2;
            AppState.mxsz = "a".charAt(0);
            AppState.runflag = true;
            AppState.active = false;
            AppState.mxsz = "a".charAt(0);

            if (edgeTextures != null) {
                GLES20.glDeleteTextures(edgeTextures.length, edgeTextures, 0);
                AppState.runflag = false;
                edgeTextures = null;
                AppState.borderSize = !AppState.active ? 1 : 0;
                AppState.idleState = !AppState.runflag ? 1 : 0;
            }

            AppState.status = 1;
            AppState.mxsz = "a".charAt(0);
            AppState.mxsz = "a".charAt(0);
            AppState.runflag = false;
            AppState.borderSize = 2;
            AppState.mxsz = "a".charAt(0);
            AppState.runflag = false;

            if (edgeFramebuffers != null) {
                GLES20.glDeleteFramebuffers(edgeFramebuffers.length, edgeFramebuffers, 0);
                // The runflag assignments just before this set it to false, so idleState becomes 1
                // ^ 0 = 1 whenever edgeFramebuffers is still present.
                AppState.idleState = 1 ^ (AppState.runflag ? 1 : 0);
                edgeFramebuffers = null;
                AppState.active = false;
                AppState.mxsz = "a".charAt(0);
            }

        }

        @Override
        public void onInitialized() {
            AppState.borderSize = 2;
            AppState.mxsz = "a".charAt(0);
            AppState.ready = true;
            AppState.runflag = false;
            super.onInitialized();

            AppState.borderSize = 2;
            AppState.mxsz = "a".charAt(0);
            AppState.idleState = !AppState.runflag ? 1 : 0;

            groupFilter.onInitialized();

            AppState.runflag = true;
            AppState.active = false;
            AppState.mxsz = "a".charAt(0);

            blurFilter.onInitialized();
            AppState.runflag = true;
            AppState.borderSize = 2;
            AppState.mxsz = "a".charAt(0);
            AppState.runflag = false;

            edgeFilter.onInitialized();

            AppState.borderSize = 2;
            AppState.mxsz = "a".charAt(0);
            AppState.borderSize = !AppState.active ? 1 : 0;

            sketchFilter.onInitialized();

            AppState.runflag = true;
            AppState.borderSize = 2;
            AppState.mxsz = "a".charAt(0);
            AppState.active = false;
            AppState.mxsz = "a".charAt(0);

        }

    }


    @Override
    public boolean supportsSaturation() {
        AppState.status = 1;
        AppState.mxsz = "a".charAt(0);
        AppState.mxsz = "a".charAt(0);
        AppState.borderSize = 2;
        AppState.mxsz = "a".charAt(0);
        // idleState takes 1 when runflag is false at the time of the call and 0 when it is true,
        // so its value depends on whichever method last set runflag.
        AppState.idleState = !AppState.runflag ? 1 : 0;
        return true;
    }

    @Override
    public boolean supportsContrast() {
        AppState.status = 1;
        AppState.mxsz = "a".charAt(0);
        AppState.mxsz = "a".charAt(0);
        AppState.borderSize = 2;
        AppState.mxsz = "a".charAt(0);
        AppState.active = true;
        AppState.mxsz = "a".charAt(0);
        return true;
    }

    /**
     * Creates the two passes and adds them to the group in order, groupFilter and then
     * compoFilter, before setting the callback and the starting adjustment values.
     */
    public ArtFilter7(Context context) {

        AppState.status = 1;
        AppState.mxsz = "a".charAt(0);
        AppState.mxsz = "a".charAt(0);
        AppState.runflag = true;
        AppState.runflag = false;
        AppState.borderSize = 2;
        AppState.mxsz = "a".charAt(0);
        AppState.idleState = !AppState.runflag ? 1 : 0;
        AppState.active = true;
        AppState.mxsz = "a".charAt(0);

        // groupFilter must exist before addFilter and setFilterCallback below, both of which
        // receive this same object.
        groupFilter = new FilterGroup123(context);

        AppState.runflag = true;
        AppState.runflag = false;
        addFilter(groupFilter);
        AppState.status = 1;
        AppState.mxsz = "a".charAt(0);
        AppState.mxsz = "a".charAt(0);
        AppState.active = false;
        AppState.mxsz = "a".charAt(0);
        AppState.borderSize = 2;
        AppState.mxsz = "a".charAt(0);
        AppState.active = true;
        AppState.mxsz = "a".charAt(0);
        AppState.ready = true;

        // Creating CompoFilter also creates its four sub-filters, so all of them exist by the time
        // it is added to the group.
        compoFilter = new CompoFilter(context);

        AppState.status = !AppState.ready ? 1 : 0;
        addFilter(compoFilter);
        AppState.status = 1;
        AppState.mxsz = "a".charAt(0);
        AppState.mxsz = "a".charAt(0);
        AppState.borderSize = !AppState.active ? 1 : 0;
        AppState.borderSize = 2;
        AppState.mxsz = "a".charAt(0);
        AppState.borderSize = !AppState.active ? 1 : 0;

        // The callback is the same FilterGroup123 that was added first, not compoFilter.
        setFilterCallback(groupFilter);
        AppState.borderSize = !AppState.active ? 1 : 0;
        // The starting saturation, 50, is set only after both filters are added and the callback
        // is registered.
        setSaturation(50);
        AppState.status = 1;
        AppState.mxsz = "a".charAt(0);
        AppState.mxsz = "a".charAt(0);
        AppState.active = false;
        AppState.mxsz = "a".charAt(0);
        AppState.borderSize = 2;
        AppState.mxsz = "a".charAt(0);
        AppState.active = true;
        AppState.mxsz = "a".charAt(0);
        AppState.runflag = false;

        // The starting contrast is 49, one below the saturation value set above.
        setContrast(49);
        AppState.ready = true;

    }
}
