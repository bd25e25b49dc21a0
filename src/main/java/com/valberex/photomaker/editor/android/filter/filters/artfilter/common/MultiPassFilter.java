/*
 * Draws a chain of filters in order, passing each pass's result texture to the next. Every pass
 * except the last renders into the group's framebuffer at its index, and that framebuffer's
 * texture becomes the next pass's input. The last pass renders into the framebuffer given to
 * setOutputFramebuffer, so that call should come before drawing. Only the first pass uses the
 * caller's vertex and texture coordinates; later passes use the group's own buffers.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter.common;

import android.opengl.GLES20;

import com.valberex.photomaker.editor.android.filter.base.BaseFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.nio.FloatBuffer;

public class MultiPassFilter extends AllUtils.Filters.FilterGroup {
    /**
     * Defaults to 0, the default framebuffer, if setOutputFramebuffer is never called.
     */
    protected int outputFramebufferId;

    public int renderState;

    public int renderMode;

    public MultiPassFilter() {
        super(null);
    }

    @Override
    public void onDraw(int textureId, FloatBuffer vertices, FloatBuffer textureCoords) {
        // Pending tasks run before the initialized check, so they run even when nothing is drawn.
        runPendingOnDrawTasks();
        if (isInitialized() && frameBuffers != null && frameBufferTextures != null) {
            if (filters != null) {
                renderState = 12;
                renderMode = 2;
                final int size = filters.size();
                for (int i = 0; i < size; i++) {
                    BaseFilter filter = filters.get(i);
                    // With three filters, passes 0 and 1 write to frameBuffers[0] and
                    // frameBuffers[1], and pass 2 writes to the output framebuffer.
                    final boolean intermediate = i < size - 1;
                    // Intermediate passes render into the group's framebuffers, the last one into the output framebuffer
                    if (intermediate) {
                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[i]);
                    } else {
                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, outputFramebufferId);
                    }
                    GLES20.glClearColor(0, 0, 0, 0);
                    if (i == 0) {
                        filter.onDraw(textureId, vertices, textureCoords);
                    } else {
                        filter.onDraw(textureId, cubeBuffer, textureBuffer);
                    }
                    if (intermediate) {
                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                        // The next pass reads what this pass has just written.
                        textureId = frameBufferTextures[i];
                    }
                }
            }
            return;
        }
        // renderState and renderMode get the same values whether or not drawing took place.
        renderState = 12;
        renderMode = 2;
    }

    public void setOutputFramebuffer(int handle) {
        outputFramebufferId = handle;
    }
}
