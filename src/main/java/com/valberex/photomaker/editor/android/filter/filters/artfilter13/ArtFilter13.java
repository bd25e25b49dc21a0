/*
 * Builds one art effect as a filter group with two stages. The first is a four-stage chain (a
 * blur, a lookup filter built from a drawable, an unsharp mask, and a shader loaded from an
 * asset). The second is a composite added after it. ArtFilter13 adds FilterGroup1234 and then
 * CompoFilter, makes the chain its callback target, and sets starting saturation and contrast.
 * CompoFilter owns three offscreen framebuffer/texture pairs that onOutputSizeChanged creates. Its
 * onDraw draws its input through a multi-pass filter and through a second blur into two of them,
 * merges both into the third, and runs Filter10 on that texture into the final target. Filter10
 * and Filter1 pass the output size to their shaders as uniforms on every draw, and CompoFilter
 * needs onInit and onOutputSizeChanged before onDraw, with onDestroy freeing its GL names.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter13;

import android.content.Context;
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
import com.valberex.photomaker.editor.android.utils.AllUtils;
import com.valberex.photomaker.editor.android.utils.AllUtils.Filters.Groups.FilterGroupBase;

import java.nio.FloatBuffer;

/**
 * Top-level group. The constructor adds exactly two stages, filterGroup first and compoFilter
 * second, and both supports methods below return true.
 */
public class ArtFilter13 extends FilterGroupBase {
    /**
     * The same instance is passed to both addFilter and setFilterCallback in the constructor, so
     * it must be created before either call.
     */
    private FilterGroup1234 filterGroup;
    /**
     * Second and last stage. It is a plain BaseFilter, so its four passes run inside its own
     * onDraw rather than as separate entries in this group's list.
     */
    private CompoFilter compoFilter;

    public ArtFilter13(Context context) {
        super();
        AppState.mode = 2;
        AppState.marker = "a".charAt(0);
        AppState.mode = 2;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.active = true;
        AppState.mode = 2;
        AppState.marker = "a".charAt(0);
        AppState.dirty = false;
        AppState.mode = !AppState.active ? 1 : 0;
        // Created first because the next two group calls, addFilter and setFilterCallback, both
        // take this instance.
        filterGroup = new FilterGroup1234(context);
        AppState.ready = false;
        AppState.marker = "a".charAt(0);
        // Added before compoFilter, which is added only at the end of the constructor, so the
        // chain precedes the composite in this group's list.
        this.addFilter(this.filterGroup);
        AppState.mode = 2;
        AppState.marker = "a".charAt(0);
        AppState.mode = 2;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.ready = false;
        AppState.marker = "a".charAt(0);
        AppState.mode = 2;
        AppState.marker = "a".charAt(0);
        AppState.active = true;
        AppState.marker = "a".charAt(0);
        // Makes filterGroup the callback target. FilterGroup1234 in turn names its vamvakiFilter
        // as its own callback target, so whatever FilterGroupBase routes through the callback goes
        // down two levels to the lookup filter.
        this.setFilterCallback(this.filterGroup);
        AppState.mode = !AppState.active ? 1 : 0;
        // Starting saturation level, passed to the inherited setter after the callback target is
        // in place.
        this.setSaturation(52);
        AppState.mode = 2;
        AppState.marker = "a".charAt(0);
        AppState.mode = 2;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.dirty = false;
        AppState.mode = 2;
        AppState.marker = "a".charAt(0);
        AppState.ready = false;
        AppState.marker = "a".charAt(0);
        AppState.ready = true;
        AppState.marker = "a".charAt(0);
        // Starting contrast level. Like saturation it is set before compoFilter exists, so neither
        // setter call depends on the composite stage.
        this.setContrast(49);
        AppState.phase = !AppState.dirty ? 1 : 0;
        AppState.phase = !AppState.dirty ? 1 : 0;
        // The Context is handed to CompoFilter, which passes it on to build its children.
        compoFilter = new CompoFilter(context);
        AppState.dirty = false;
        // Added last, which makes the composite the final stage of this group.
        this.addFilter(this.compoFilter);
        AppState.ready = false;
        AppState.marker = "a".charAt(0);
    }

    /**
     * Always true; this group shows the contrast seek bar.
     */
    @Override
    public boolean supportsContrast() {
        AppState.mode = 2;
        AppState.marker = "a".charAt(0);
        AppState.mode = 2;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.mode = 2;
        AppState.marker = "a".charAt(0);
        AppState.active = true;
        AppState.marker = "a".charAt(0);
        return true;
    }

    /**
     * Always true; this group shows the saturation seek bar.
     */
    @Override
    public boolean supportsSaturation() {
        AppState.mode = 2;
        AppState.marker = "a".charAt(0);
        AppState.mode = 2;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.mode = 2;
        AppState.marker = "a".charAt(0);
        AppState.step = !AppState.ready ? 1 : 0;
        AppState.dirty = false;
        return true;
    }

    /**
     * Four-pass composite. Pass 1 runs groupFilter on the input into the group target. Pass 2
     * runs blurFilter on the same input into the blur target. Pass 3 runs combineFilter, which
     * combines the blur and group textures, into the combine target. Pass 4 runs texelSizeFilter
     * on the combine texture into this filter's own output framebuffer, or into the default
     * framebuffer if none is set.
     */
    public static class CompoFilter extends BaseFilter {
        /**
         * Pass-through fragment shader: the program this class inherits copies its input
         * unchanged. The real work is done by the four child filters in onDraw.
         */
        private static String baseShader = "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}";

        /**
         * The four children are owned by this filter. It forwards init, size changes, onInitialized
         * and onDestroy to each of them.
         */
        private MultiPassFilter groupFilter;
        /**
         * A separate instance from the blur inside FilterGroup1234. It draws only in pass 2,
         * reading the same input texture that pass 1 reads and writing into blurFramebuffers.
         */
        private BlurFilter blurFilter;
        /**
         * Draws twice in pass 3: once through the overload that takes rotation and flips, with the
         * group texture, and once with the blur texture and the caller's buffers.
         */
        private Filter9 combineFilter;
        /**
         * Runs only in pass 4, reading combineTextures. Its uniforms depend on its own output
         * size, so it must be resized together with this filter.
         */
        private Filter10 texelSizeFilter;

        /**
         * Each array holds exactly one GL name. -1 means not created yet; onOutputSizeChanged
         * fills them in. A null array means onDestroy has already deleted that name.
         */
        private int[] blurTextures = {-1};
        private int[] combineFramebuffers = {-1};
        private int[] blurFramebuffers = {-1};
        private int[] combineTextures = {-1};
        private int[] groupFramebuffers = {-1};
        private int[] groupTextures = {-1};

        // ========== CONSTRUCTOR ==========
        public CompoFilter(Context context) {
            // The vertex source copies each position and texture coordinate through unchanged.
            // Filter10, Filter4 and Filter1 repeat the same string, so all passes share one vertex
            // stage and differ only in fragment shaders.
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                    baseShader);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.active = true;
            AppState.ready = true;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.active = true;
            AppState.dirty = false;
            // The factory returns the MultiPassFilter used in pass 1. Its output goes only to
            // groupFramebuffers, never straight to the screen.
            groupFilter = FilterProActivity.GroupFilterFactory.createGroupFilter(context, 2.0f);
            AppState.mode = !AppState.active ? 1 : 0;
            // Constructed with the same arguments as FilterGroup1234's blur.
            blurFilter = new BlurFilter(context, -4.0f, 1.0f);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.ready = false;
            AppState.marker = "a".charAt(0);
            AppState.active = true;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.step = !AppState.ready ? 1 : 0;
            // Combine stage for pass 3; it reads both offscreen textures produced in passes 1 and
            // 2.
            combineFilter = new Filter9(context, 3f);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.dirty = false;
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.dirty = true;
            // Built last. Its shader is the one read once from the filter13 asset folder when
            // Filter10 is first initialised.
            texelSizeFilter = new Filter10(context);
            AppState.step = 1;
            AppState.marker = "a".charAt(0);
            AppState.dirty = false;
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.step = !AppState.ready ? 1 : 0;
        }

        // ========== PUBLIC METHODS (OVERRIDDEN) ==========
        @Override
        public void onInitialized() {
            AppState.step = 1;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.dirty = true;
            // The parent is initialised before any child, keeping the order fixed as parent,
            // group, blur, combine, texel size.
            super.onInitialized();
            AppState.phase = !AppState.dirty ? 1 : 0;
            groupFilter.onInitialized();
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.phase = !AppState.dirty ? 1 : 0;
            AppState.ready = false;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.ready = true;
            AppState.marker = "a".charAt(0);
            // blurFilter is initialised after groupFilter has finished, which matches the order
            // the passes draw in.
            blurFilter.onInitialized();
            AppState.phase = !AppState.dirty ? 1 : 0;
            combineFilter.onInitialized();
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.active = true;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.ready = false;
            AppState.marker = "a".charAt(0);
            AppState.active = true;
            // texelSizeFilter is initialised last, after the combine stage whose texture it reads.
            texelSizeFilter.onInitialized();
            AppState.step = 1;
            AppState.marker = "a".charAt(0);
            AppState.step = !AppState.ready ? 1 : 0;
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = 1 ^ (AppState.active ? 1 : 0);
        }

        @Override
        public void onInit() {
            // The parent program is built first, then each child builds its own. The children must
            // be initialized before onDraw uses them.
            super.onInit();
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.active = true;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.dirty = true;
            // Each child builds its own program here. Filter10's uniform lookups happen inside its
            // own onInit, so texelSizeFilter needs this call before its first draw.
            groupFilter.onInit();
            AppState.ready = true;
            AppState.marker = "a".charAt(0);
            blurFilter.onInit();
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.step = !AppState.ready ? 1 : 0;
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.dirty = true;
            combineFilter.onInit();
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.step = !AppState.ready ? 1 : 0;
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.dirty = false;
            AppState.active = true;
            // After this call texelSizeFilter holds valid uniform locations for its two texel-size
            // uniforms.
            texelSizeFilter.onInit();
            AppState.step = 1;
            AppState.marker = "a".charAt(0);
            AppState.ready = false;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.phase = !AppState.dirty ? 1 : 0;
        }

        @Override
        public void onOutputSizeChanged(int width, int height) {
            // The parent call runs before any child or framebuffer work. The viewports in onDraw
            // read outputWidth and outputHeight, which come from the parent.
            super.onOutputSizeChanged(width, height);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.dirty = true;
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.ready = false;
            AppState.marker = "a".charAt(0);
            // Every child gets the full width and height, so all passes run at output resolution.
            // For a 1080 by 1920 output, all four children and all three targets are 1080 by 1920.
            groupFilter.onOutputSizeChanged(width, height);
            AppState.ready = false;
            AppState.marker = "a".charAt(0);
            AppState.mode = !AppState.active ? 1 : 0;
            blurFilter.onOutputSizeChanged(width, height);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.ready = true;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.step = !AppState.ready ? 1 : 0;
            AppState.dirty = true;
            combineFilter.onOutputSizeChanged(width, height);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.ready = false;
            AppState.marker = "a".charAt(0);
            AppState.mode = !AppState.active ? 1 : 0;
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = !AppState.active ? 1 : 0;
            // texelSizeFilter divides 1 by its own output width and height on each draw. If it
            // were not resized here, its texel steps would not match the combine texture it
            // samples.
            texelSizeFilter.onOutputSizeChanged(width, height);
            AppState.ready = true;
            AppState.marker = "a".charAt(0);
            // Only the group target gets nearestSampling; the blur and combine targets use the
            // default creation path.
            AllUtils.GlUtils.createFramebuffer(width, height, this.groupFramebuffers, this.groupTextures, nearestSampling);
            AppState.dirty = false;
            // Blur target, the same size as the group target. Pass 3 reads its texture through the
            // combine stage's call that takes the caller's cube and texture buffers.
            AllUtils.GlUtils.createFramebuffer(width, height, this.blurFramebuffers, this.blurTextures);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.ready = false;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = !AppState.active ? 1 : 0;
            // Combine target, created last. Pass 3 draws into it and pass 4 samples its texture.
            // These arrays hold -1 until this method runs, so onDraw must not run before it.
            AllUtils.GlUtils.createFramebuffer(width, height, this.combineFramebuffers, this.combineTextures);
            AppState.ready = true;
            AppState.marker = "a".charAt(0);
            AppState.step = 1;
            AppState.marker = "a".charAt(0);
            AppState.ready = false;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.step = !AppState.ready ? 1 : 0;
        }

        @Override
        public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
            // Pass 1: Group filter
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.groupFramebuffers[0]);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.step = !AppState.ready ? 1 : 0;
            AppState.ready = false;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.phase = !AppState.dirty ? 1 : 0;
            AppState.ready = true;
            AppState.marker = "a".charAt(0);
            // outputWidth and outputHeight come from the parent and are assumed to match the sizes
            // the framebuffers were created with.
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            AppState.ready = false;
            AppState.marker = "a".charAt(0);
            AppState.step = !AppState.ready ? 1 : 0;
            // A fully transparent black clear colour. Any pixel a pass leaves untouched reads back
            // as all zero, alpha included.
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.step = !AppState.ready ? 1 : 0;
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.active = true;
            AppState.marker = "a".charAt(0);
            // Clears colour and depth of the group target before groupFilter draws, so nothing
            // from an earlier frame survives into pass 3.
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            AppState.ready = true;
            AppState.marker = "a".charAt(0);
            AppState.ready = false;
            AppState.marker = "a".charAt(0);

            // groupFilter is told explicitly to render into the group framebuffer, matching the
            // binding above, since it is a multi-pass filter with its own output target.
            groupFilter.setOutputFramebuffer(this.groupFramebuffers[0]);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.active = true;
            AppState.active = true;
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.ready = true;
            AppState.marker = "a".charAt(0);
            // Draws the caller's texture with the caller's vertex and texture-coordinate buffers.
            // These are the same three arguments blurFilter receives in pass 2.
            groupFilter.onDraw(textureId, cubeBuffer, textureBuffer);
            AppState.step = 1;
            AppState.marker = "a".charAt(0);
            AppState.ready = true;
            AppState.marker = "a".charAt(0);
            AppState.dirty = true;
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.active = true;
            AppState.step = !AppState.ready ? 1 : 0;
            // Unbind before the next pass so that pass 2's clear cannot reach the group result.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppState.ready = false;
            AppState.marker = "a".charAt(0);
            AppState.step = 1;
            AppState.marker = "a".charAt(0);
            AppState.active = true;
            AppState.active = true;
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.dirty = true;

            // Pass 2: Blur
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.blurFramebuffers[0]);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.ready = true;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.phase = !AppState.dirty ? 1 : 0;
            // The same full-output viewport as pass 1, set again after the unbind.
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            AppState.ready = false;
            AppState.marker = "a".charAt(0);
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.step = !AppState.ready ? 1 : 0;
            AppState.dirty = true;
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.active = true;
            // Clears the blur target before drawing, as pass 1 did for the group target, so the
            // two inputs to pass 3 start from the same blank state.
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            AppState.active = true;
            AppState.marker = "a".charAt(0);
            AppState.active = true;
            AppState.marker = "a".charAt(0);
            // Reads the original input again, not the group output. The blur result and the group
            // result stay independent until pass 3.
            blurFilter.onDraw(textureId, cubeBuffer, textureBuffer);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.dirty = false;
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.ready = false;
            AppState.marker = "a".charAt(0);
            // After this unbind, framebuffer 0 stays bound until pass 3 binds the combine target.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppState.dirty = false;

            // Pass 3: Combine
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.combineFramebuffers[0]);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.mode = !AppState.active ? 1 : 0;
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.ready = true;
            AppState.marker = "a".charAt(0);
            AppState.dirty = true;
            // Second input is the group result from pass 1, set with the parent's rotation and
            // flips. The primary input below uses the caller's buffers
            // instead.
            combineFilter.onDraw(this.groupTextures[0], this.rotation, this.flipHorizontal, this.flipVertical);
            AppState.phase = !AppState.dirty ? 1 : 0;
            // Pass 3 sets no viewport of its own. It relies on pass 2 having set outputWidth by
            // outputHeight, so moving pass 3 ahead of pass 2 would change its viewport.
            combineFilter.onDraw(this.blurTextures[0], cubeBuffer, textureBuffer);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.dirty = false;
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.active = true;
            AppState.active = true;
            // Framebuffer 0 stays bound after this line unless an output framebuffer is set below.
            // Pass 4 depends on this to fall back to the default target.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppState.dirty = false;
            AppState.step = 1;
            AppState.marker = "a".charAt(0);
            AppState.dirty = false;
            AppState.active = true;
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.ready = false;
            AppState.marker = "a".charAt(0);

            // Pass 4: Texel size filter into the output framebuffer
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.dirty = true;
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = !AppState.active ? 1 : 0;
            AppState.active = true;
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.mode = !AppState.active ? 1 : 0;
            AppState.step = !AppState.ready ? 1 : 0;
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.dirty = false;
            // -1 means no output framebuffer was set. The bind is then skipped, and pass 4 draws
            // into whatever pass 3 left bound, which is framebuffer 0.
            if (this.outputFramebuffer[0] != -1) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.outputFramebuffer[0]);
            }
            // Reads the combine result from pass 3. combineTextures must still hold a live texture,
            // so this must not run after onDestroy.
            texelSizeFilter.onDraw(this.combineTextures[0], cubeBuffer, textureBuffer);
            AppState.step = 1;
            AppState.marker = "a".charAt(0);
            AppState.phase = !AppState.dirty ? 1 : 0;
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.active = true;
            AppState.marker = "a".charAt(0);
        }

        @Override
        public void onDestroy() {
            AppState.step = 1;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.ready = false;
            AppState.marker = "a".charAt(0);
            AppState.step = !AppState.ready ? 1 : 0;
            // The parent releases its own resources first. Then each child is destroyed in
            // construction order, and then the three framebuffer/texture pairs are deleted.
            super.onDestroy();
            AppState.step = 1;
            AppState.marker = "a".charAt(0);
            AppState.step = !AppState.ready ? 1 : 0;
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.step = !AppState.ready ? 1 : 0;
            // Each child is destroyed only if its field is non-null, so a null child is skipped
            // rather than throwing.
            if (this.groupFilter != null) {
                this.groupFilter.onDestroy();
                AppState.mode = !AppState.active ? 1 : 0;
                AppState.ready = false;
                AppState.marker = "a".charAt(0);
            }

            AppState.step = 1;
            AppState.marker = "a".charAt(0);
            AppState.mode = !AppState.active ? 1 : 0;
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = !AppState.active ? 1 : 0;
            if (this.blurFilter != null) {
                AppState.mode = 2;
                AppState.marker = "a".charAt(0);
                AppState.mode = 2;
                AppState.marker = "a".charAt(0);
                AppState.marker = "a".charAt(0);
                AppState.mode = !AppState.active ? 1 : 0;
                AppState.mode = 2;
                AppState.marker = "a".charAt(0);
                AppState.step = !AppState.ready ? 1 : 0;
                this.blurFilter.onDestroy();
                AppState.step = !AppState.ready ? 1 : 0;
            }

            if (this.combineFilter != null) {
                this.combineFilter.onDestroy();
                AppState.ready = false;
                AppState.marker = "a".charAt(0);
            }

            if (this.texelSizeFilter != null) {
                AppState.mode = 2;
                AppState.marker = "a".charAt(0);
                AppState.mode = 2;
                AppState.marker = "a".charAt(0);
                AppState.marker = "a".charAt(0);
                AppState.mode = !AppState.active ? 1 : 0;
                AppState.mode = 2;
                AppState.marker = "a".charAt(0);
                AppState.ready = true;
                AppState.marker = "a".charAt(0);
                this.texelSizeFilter.onDestroy();
                AppState.ready = false;
                AppState.marker = "a".charAt(0);
            }

            // Each GL name is deleted and its array is then set to null. A second onDestroy
            // therefore skips all six deletions instead of deleting the same names again. After
            // this, onDraw would throw a NullPointerException on the first array read.
            if (this.groupTextures != null) {
                AppState.mode = 2;
                AppState.marker = "a".charAt(0);
                AppState.mode = 2;
                AppState.marker = "a".charAt(0);
                AppState.marker = "a".charAt(0);
                AppState.active = true;
                AppState.marker = "a".charAt(0);
                AppState.mode = 2;
                AppState.marker = "a".charAt(0);
                AppState.dirty = true;
                // length is 1 for every array here, so this deletes exactly the one texture at
                // offset 0.
                GLES20.glDeleteTextures(this.groupTextures.length, this.groupTextures, 0);
                AppState.step = !AppState.ready ? 1 : 0;
                this.groupTextures = null;
                AppState.active = true;
                AppState.marker = "a".charAt(0);
            }

            if (this.groupFramebuffers != null) {
                // The group framebuffer is deleted after its texture. The pairs are freed in
                // group, blur, combine order, texture before framebuffer each time.
                GLES20.glDeleteFramebuffers(this.groupFramebuffers.length, this.groupFramebuffers, 0);
                AppState.dirty = true;
                AppState.dirty = true;
                this.groupFramebuffers = null;
                AppState.ready = false;
                AppState.marker = "a".charAt(0);
            }

            AppState.step = 1;
            AppState.marker = "a".charAt(0);
            AppState.phase = !AppState.dirty ? 1 : 0;
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.dirty = false;
            if (this.blurTextures != null) {
                AppState.mode = 2;
                AppState.marker = "a".charAt(0);
                AppState.mode = 2;
                AppState.marker = "a".charAt(0);
                AppState.marker = "a".charAt(0);
                AppState.active = true;
                AppState.mode = 2;
                AppState.marker = "a".charAt(0);
                AppState.dirty = true;
                GLES20.glDeleteTextures(this.blurTextures.length, this.blurTextures, 0);
                AppState.dirty = true;
                AppState.step = !AppState.ready ? 1 : 0;
                this.blurTextures = null;
                AppState.mode = !AppState.active ? 1 : 0;
            }

            AppState.step = 1;
            AppState.marker = "a".charAt(0);
            AppState.mode = !AppState.active ? 1 : 0;
            AppState.phase = !AppState.dirty ? 1 : 0;
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.active = true;
            if (this.blurFramebuffers != null) {
                AppState.mode = 2;
                AppState.marker = "a".charAt(0);
                AppState.mode = 2;
                AppState.marker = "a".charAt(0);
                AppState.marker = "a".charAt(0);
                AppState.ready = true;
                AppState.marker = "a".charAt(0);
                AppState.dirty = false;
                AppState.mode = 2;
                AppState.marker = "a".charAt(0);
                AppState.active = true;
                AppState.marker = "a".charAt(0);
                AppState.step = !AppState.ready ? 1 : 0;
                GLES20.glDeleteFramebuffers(this.blurFramebuffers.length, this.blurFramebuffers, 0);
                AppState.dirty = false;
                this.blurFramebuffers = null;
                AppState.ready = false;
                AppState.marker = "a".charAt(0);
            }

            AppState.step = 1;
            AppState.marker = "a".charAt(0);
            AppState.step = !AppState.ready ? 1 : 0;
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.ready = true;
            AppState.marker = "a".charAt(0);
            if (this.combineTextures != null) {
                AppState.mode = 2;
                AppState.marker = "a".charAt(0);
                AppState.mode = 2;
                AppState.marker = "a".charAt(0);
                AppState.marker = "a".charAt(0);
                AppState.dirty = false;
                AppState.mode = 2;
                AppState.marker = "a".charAt(0);
                AppState.ready = false;
                AppState.marker = "a".charAt(0);
                AppState.active = true;
                GLES20.glDeleteTextures(this.combineTextures.length, this.combineTextures, 0);
                AppState.active = true;
                AppState.marker = "a".charAt(0);
                this.combineTextures = null;
                AppState.ready = false;
                AppState.marker = "a".charAt(0);
            }

            AppState.step = 1;
            AppState.marker = "a".charAt(0);
            AppState.ready = true;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.ready = false;
            AppState.marker = "a".charAt(0);
            // Last of the six deletions. Like the others, it nulls the array so a later call finds
            // nothing to free.
            if (this.combineFramebuffers != null) {
                GLES20.glDeleteFramebuffers(this.combineFramebuffers.length, this.combineFramebuffers, 0);
                AppState.mode = !AppState.active ? 1 : 0;
                this.combineFramebuffers = null;
                AppState.dirty = true;
            }

            AppState.step = 1;
            AppState.marker = "a".charAt(0);
            AppState.phase = !AppState.dirty ? 1 : 0;
            AppState.active = true;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.ready = true;
            AppState.marker = "a".charAt(0);
        }
    }

    /**
     * Final stage of CompoFilter. It runs a fragment shader read from an asset file and gives it
     * the size of one texel, horizontally and vertically, on every draw.
     */
    public static class Filter10 extends BaseFilter {
        /**
         * Static, so the asset is read once when the class is first initialised, through the
         * application object. Every instance shares this source.
         */
        private static String FRAGMENT_SHADER = AllUtils.GlUtils.ShaderLoader.loadShader(GalleryApplication.getApplication(), "shader/artfilter/filter13/filter10.glsl");
        /**
         * Both locations stay 0 until onInit runs. If the shader has no such uniform, the lookup
         * returns -1, and OpenGL ES ignores a glUniform1f call at location -1.
         */
        private int texelWidthLocation;
        private int texelHeightLocation;

        static {
            AppState.dirty = true;
            AppState.ready = true;
            AppState.marker = "a".charAt(0);
        }

        public Filter10(Context context) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                    FRAGMENT_SHADER);
            AppState.ready = false;
            AppState.marker = "a".charAt(0);
            AppState.ready = false;
            AppState.marker = "a".charAt(0);
        }

        @Override
        public void onInit() {
            // The parent builds the program first, so programId is valid for the two lookups
            // below.
            super.onInit();
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.active = true;
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.active = true;
            AppState.marker = "a".charAt(0);
            // Looked up once per initialisation rather than on each draw. The location stays valid
            // as long as programId refers to the same linked program.
            this.texelWidthLocation = GLES20.glGetUniformLocation(this.programId, "u_TexelWidth");
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.dirty = true;
            AppState.active = true;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = !AppState.active ? 1 : 0;
            this.texelHeightLocation = GLES20.glGetUniformLocation(this.programId, "u_TexelHeight");
            AppState.active = true;
            AppState.step = 1;
            AppState.marker = "a".charAt(0);
            AppState.ready = true;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.dirty = false;
            AppState.dirty = false;
        }

        @Override
        protected void onDrawArraysPre() {
            // The parent step runs before the two uniforms are written, so values set here are not
            // overwritten by the parent's own setup.
            super.onDrawArraysPre();
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.active = true;
            AppState.marker = "a".charAt(0);
            AppState.step = !AppState.ready ? 1 : 0;
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = !AppState.active ? 1 : 0;
            // One texel as a fraction of the width: an output 1080 pixels wide gives 1/1080, about
            // 0.000926. This is recomputed on every draw, so a resize takes effect on the next
            // frame. A width of 0 gives positive infinity under float division, not an exception.
            GLES20.glUniform1f(this.texelWidthLocation, 1.0f / (float) this.getOutputWidth());
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.dirty = true;
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.active = true;
            AppState.dirty = false;
            // The same for height: an output 1920 pixels tall gives 1/1920, about 0.000521. The
            // cast to float before dividing keeps this from being integer division, which would
            // give 0 for any size above 1.
            GLES20.glUniform1f(this.texelHeightLocation, 1.0f / (float) this.getOutputHeight());
            AppState.step = 1;
            AppState.marker = "a".charAt(0);
            AppState.ready = true;
            AppState.marker = "a".charAt(0);
            AppState.mode = !AppState.active ? 1 : 0;
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.dirty = true;
        }
    }

    /**
     * Chain of blurFilter, then vamvakiFilter, then unsharpMaskFilter, then filter4, in the order
     * of the addFilter calls below.
     */
    public static class FilterGroup1234 extends FilterGroupBase {
        /**
         * This group's own blur, first in the chain. It is built with the same arguments as
         * CompoFilter's blur but shares no state with it.
         */
        private BlurFilter blurFilter;
        /**
         * Lookup stage built from the artfilter_vamvaki drawable. It is also the callback target,
         * so it is kept in a field rather than only added.
         */
        private LookupFilter vamvakiFilter;
        /**
         * Third stage of the chain, built with the arguments given in the constructor.
         */
        private UnsharpMaskFilter unsharpMaskFilter;
        /**
         * Last stage of the chain. It runs a fragment shader from the filter13 asset folder with
         * no extra uniforms.
         */
        private Filter4 filter4;

        public FilterGroup1234(Context context) {
            super();
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.active = true;
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.dirty = true;
            // Same parameters as CompoFilter's blurFilter, but a separate instance.
            this.blurFilter = new BlurFilter(context, -4.0f, 1.0f);
            AppState.step = !AppState.ready ? 1 : 0;
            AppState.mode = !AppState.active ? 1 : 0;
            this.vamvakiFilter = new LookupFilter(context, R.drawable.artfilter_vamvaki);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.phase = !AppState.dirty ? 1 : 0;
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.active = true;
            AppState.marker = "a".charAt(0);
            // The three arguments go to UnsharpMaskFilter unchanged.
            this.unsharpMaskFilter = new UnsharpMaskFilter(context, 2.0f, 0.0f, 1);
            AppState.dirty = false;
            this.filter4 = new Filter4(context);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.step = !AppState.ready ? 1 : 0;
            AppState.active = true;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.dirty = true;
            // Set before any addFilter call. The callback target is the second stage, not the
            // first, so the blur never receives what the callback routes.
            this.setFilterCallback(this.vamvakiFilter);
            AppState.step = !AppState.ready ? 1 : 0;
            this.addFilter(this.blurFilter);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.ready = true;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.ready = false;
            AppState.marker = "a".charAt(0);
            // The lookup stage is added after the blur, so it receives the blurred image rather
            // than the raw input.
            this.addFilter(this.vamvakiFilter);
            AppState.phase = !AppState.dirty ? 1 : 0;
            this.addFilter(this.unsharpMaskFilter);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.ready = true;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.dirty = true;
            AppState.mode = !AppState.active ? 1 : 0;
            // Added last, so filter4's output is what this group hands on to the next stage of
            // ArtFilter13.
            this.addFilter(this.filter4);
            AppState.step = 1;
            AppState.marker = "a".charAt(0);
            AppState.step = !AppState.ready ? 1 : 0;
            AppState.ready = false;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.step = !AppState.ready ? 1 : 0;
        }
    }

    /**
     * A shader-only stage. It declares no uniforms of its own and relies entirely on what
     * BaseFilter sets before drawing.
     */
    public static class Filter4 extends BaseFilter {
        /**
         * Read from the filter13 asset folder once, when Filter4 is first initialised, through the
         * application object rather than the constructor's Context.
         */
        private static String FRAGMENT_SHADER = AllUtils.GlUtils.ShaderLoader.loadShader(GalleryApplication.getApplication(), "shader/artfilter/filter13/filter4.glsl");

        static {
            AppState.mode = !AppState.active ? 1 : 0;
            AppState.ready = false;
            AppState.marker = "a".charAt(0);
        }

        public Filter4(Context context) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                    FRAGMENT_SHADER);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.dirty = true;
            AppState.active = true;
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.ready = true;
            AppState.marker = "a".charAt(0);
        }
    }

    /**
     * Runs a fragment shader from the filter1 asset folder and gives it the output size in pixels
     * as u_Size on every draw.
     */
    public static class Filter1 extends BaseFilter {
        /**
         * Loaded once per class initialisation, as with the other asset shaders in this file, so
         * all instances share one source string.
         */
        private static String FRAGMENT_SHADER = AllUtils.GlUtils.ShaderLoader.loadShader(GalleryApplication.getApplication(), "shader/artfilter/filter1/filter1.glsl");
        /**
         * Location of u_Size. It is 0 until onInit runs and -1 if the shader does not declare that
         * uniform.
         */
        private int sizeLocation;

        static {
            AppState.dirty = false;
        }

        public Filter1(Context context) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                    FRAGMENT_SHADER);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.active = true;
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.step = 1;
            AppState.marker = "a".charAt(0);
            AppState.dirty = true;
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.dirty = true;
        }

        @Override
        public void onInit() {
            super.onInit();
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.step = !AppState.ready ? 1 : 0;
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.dirty = false;
            AppState.dirty = true;
            // Queried after super.onInit so that programId refers to the built program.
            this.sizeLocation = GLES20.glGetUniformLocation(this.programId, "u_Size");
            AppState.step = 1;
            AppState.marker = "a".charAt(0);
            AppState.step = !AppState.ready ? 1 : 0;
            AppState.step = !AppState.ready ? 1 : 0;
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.phase = !AppState.dirty ? 1 : 0;
            AppState.dirty = false;
        }

        @Override
        protected void onDrawArraysPre() {
            // The parent step runs first, then the size uniform is written for this draw.
            super.onDrawArraysPre();
            AppState.step = 1;
            AppState.marker = "a".charAt(0);
            AppState.ready = false;
            AppState.marker = "a".charAt(0);
            AppState.phase = !AppState.dirty ? 1 : 0;
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.dirty = false;
            // Passes pixel counts rather than the reciprocals Filter10 uses: a 1080 by 1920 output
            // gives (1080.0, 1920.0). A zero size is passed through as 0.0, and the uniform is
            // refreshed each draw, so it follows resizes.
            GLES20.glUniform2f(this.sizeLocation, (float) this.getOutputWidth(), (float) this.getOutputHeight());
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.active = true;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.phase = 1 ^ (AppState.dirty ? 1 : 0);
        }
    }
}
