/*
 * Runs an art filter at reduced resolution and stretches its result back to the full output size.
 * The constructor obtains the art filter from the factory by id. onOutputSizeChanged divides the
 * output size by scale and allocates two offscreen framebuffer/texture pairs at that size. Each
 * onDraw then copies the input into the first pair with a pass-through BaseFilter, has the art
 * filter render from the first texture into the second framebuffer, and draws the second texture
 * to the default framebuffer at full size. onOutputSizeChanged must run before onDraw so the
 * framebuffers exist, and onDestroy releases both pairs.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter.common;

import android.content.Context;
import android.opengl.GLES20;

import com.valberex.photomaker.editor.android.activity.FilterProActivity;
import com.valberex.photomaker.editor.android.filter.base.BaseFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils.GlUtils;
import com.valberex.photomaker.editor.android.utils.AllUtils.Filters.Groups.FilterGroupBase;

import java.nio.FloatBuffer;

public class DownscaleFilterGroup extends FilterGroupBase {
    /**
     * Divisor applied to each output dimension, truncated by the int casts; with the default 2.0,
     * a 1080x1920 output gives the art filter a 540x960 target.
     */
    public double scale = 2.;

    /**
     * Each GL id sits in a one-element array so that GlUtils.createFramebuffer and the glDelete
     * calls can write it in place; -1 marks an unallocated slot.
     */
    private int[] firstFramebuffer = {-1};
    private int[] firstTexture = {-1};
    private int[] secondFramebuffer = {-1};
    private int[] secondTexture = {-1};

    /**
     * This pass-through filter is drawn twice per frame: once to copy the input into the small
     * first texture, and once to stretch the processed texture onto the screen.
     */
    private BaseFilter innerFilter = new BaseFilter();
    private FilterGroupBase sourceFilter;

    /**
     * The frameBuffer flag is not read; the factory-built art filter is also installed as the
     * filter callback.
     */
    public DownscaleFilterGroup(Context context, int filterId, boolean frameBuffer) {
        sourceFilter = (FilterProActivity.ArtFilterFactory.createArtFilter(context, filterId));
        setFilterCallback(sourceFilter);
    }

    public DownscaleFilterGroup(Context context, int filterId) {
        this(context, filterId, true);
    }

    @Override
    public void onInit() {
        super.onInit();
        innerFilter.onInit();
        sourceFilter.onInit();
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        innerFilter.onInitialized();
        sourceFilter.onInitialized();
    }

    @Override
    public void onOutputSizeChanged(final int width, final int height) {
        // For example, 1001 / 2.0 = 500.5 truncates to 500, and the same scaled size is used for
        // both child filters and both offscreen buffers.
        final int scaleWidth = (int) (width / scale);
        final int scaleHeight = (int) (height / scale);
        sourceFilter.onOutputSizeChanged(scaleWidth, scaleHeight);
        innerFilter.onOutputSizeChanged(scaleWidth, scaleHeight);
        GlUtils.createFramebuffer(scaleWidth, scaleHeight, firstFramebuffer, firstTexture);
        GlUtils.createFramebuffer(scaleWidth, scaleHeight, secondFramebuffer, secondTexture);
        super.onOutputSizeChanged(width, height);
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // 绘制到离屏FBO
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, firstFramebuffer[0]);
        // The viewport must match the scaled buffer size, or the copy would cover only part of the
        // target or spill past it.
        GLES20.glViewport(0, 0, (int) (getOutputWidth() / scale), (int) (getOutputHeight() / scale));
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        innerFilter.onDraw(textureId, cubeBuffer, textureBuffer);

        // Redirects the art filter's output to the second offscreen buffer, so its result can be
        // read back as secondTexture in the final pass.
        sourceFilter.outputFramebuffer[0] = secondFramebuffer[0];
        sourceFilter.onDraw(firstTexture[0], cubeBuffer, textureBuffer);

        // 绘制到屏幕
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        // Restoring the full viewport makes the small texture stretch over the whole output, which
        // performs the upscale.
        GLES20.glViewport(0, 0, getOutputWidth(), getOutputHeight());
        innerFilter.onDraw(secondTexture[0], cubeBuffer, textureBuffer);
    }


    @Override
    public boolean supportsSaturation() {
        // No source filter means no saturation bar.
        if (sourceFilter != null)
            return sourceFilter.supportsSaturation();
        else
            return false;
    }

    @Override
    public boolean supportsContrast() {
        // Without a source filter there is no contrast control, as with saturation.
        if (sourceFilter != null)
            return sourceFilter.supportsContrast();
        else
            return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        innerFilter.destroy();
        sourceFilter.destroy();
        // Each id is reset to -1 after deletion, so a repeated onDestroy skips the glDelete calls.
        if (firstFramebuffer[0] != -1) {
            GLES20.glDeleteFramebuffers(firstFramebuffer.length, firstFramebuffer, 0);
            firstFramebuffer[0] = -1;
        }
        if (secondFramebuffer[0] != -1) {
            GLES20.glDeleteFramebuffers(secondFramebuffer.length, secondFramebuffer, 0);
            secondFramebuffer[0] = -1;
        }

        if (firstTexture[0] != -1) {
            GLES20.glDeleteTextures(firstTexture.length, firstTexture, 0);
            firstTexture[0] = -1;
        }
        if (secondTexture[0] != -1) {
            GLES20.glDeleteTextures(secondTexture.length, secondTexture, 0);
            secondTexture[0] = -1;
        }
    }
}
