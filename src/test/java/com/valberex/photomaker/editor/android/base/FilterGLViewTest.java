/*
 * Checks GPUImageView and its renderer with no real GL surface, so GL calls go to ShadowGlObjects.
 * The tests call onSurfaceChanged and onDrawFrame themselves with a null GL10, then read the
 * renderer's vertex and texture buffers or the filters' state. Each test calls TestDevice.setUp
 * itself instead of using a @Before method. That lets the GL ES 2.0 test override the reported
 * version afterwards.
 */
package com.valberex.photomaker.editor.android.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

import com.valberex.photomaker.editor.android.TestDevice;
import com.valberex.photomaker.editor.android.filter.base.BaseFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.DownscaleFilterGroup;
import com.valberex.photomaker.editor.android.filter.image.GPUImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.FloatBuffer;

/** The editor's image view (GPUImageView) on BaseAll's GL view and renderer. */
@RunWith(RobolectricTestRunner.class)
public class FilterGLViewTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Save: the offscreen render inits, sizes and draws the art filter, then releases it. */
    @Test
    public void offscreenRenderDrawsTheArtFilterAtTheSourceSize() {
        TestDevice.setUp();
        GPUImageView view = new GPUImageView(app);
        final boolean[] drawnInitialized = {false};
        // The override records isInitialized during the draw, because after the render returns the
        // filter has already been released.
        DownscaleFilterGroup filter = new DownscaleFilterGroup(app, 0) {
            @Override
            public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
                drawnInitialized[0] = isInitialized();
                super.onDraw(textureId, cubeBuffer, textureBuffer);
            }
        };

        // The offscreen render runs and returns in this call, so its effects can be asserted right
        // away.
        Bitmap result = view.getGPUImage().getBitmapWithFilterApplied(
                Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888), filter);

        assertEquals(30, result.getWidth());
        assertEquals(20, result.getHeight());
        assertTrue(drawnInitialized[0]);
        assertEquals(30, filter.getOutputWidth());
        assertEquals(20, filter.getOutputHeight());
        assertFalse(filter.isInitialized());
    }

    /** Choosing a filter: the switch waits for the renderer's queue, destroys the old one, sizes the new one width first. */
    @Test
    public void setFilterSwitchesWhenTheRendererRunsItsQueue() {
        TestDevice.setUp();
        GPUImageView view = new GPUImageView(app);
        GPUImageView.ImageRenderer renderer = view.getGPUImage().mRenderer;
        BaseFilter first = new BaseFilter();
        DownscaleFilterGroup second = new DownscaleFilterGroup(app, 1);
        view.setImage(Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888));
        view.setFilter(first);
        // The 40x20 surface size is what the second filter must later receive as its output width
        // and height.
        renderer.onSurfaceChanged(null, 40, 20);
        renderer.onDrawFrame(null);
        assertTrue(first.isInitialized());

        view.setFilter(second);
        // setFilter only queues the switch; nothing is initialized until a frame runs the queue.
        assertFalse(second.isInitialized());
        renderer.onDrawFrame(null);

        assertFalse(first.isInitialized());
        assertTrue(second.isInitialized());
        assertEquals(40, second.getOutputWidth());
        assertEquals(20, second.getOutputHeight());
    }

    /** A device without OpenGL ES 2.0 is refused when the view is made. */
    @Test(expected = IllegalStateException.class)
    public void deviceWithoutGlEs2IsRefused() {
        TestDevice.setUp();
        // Reporting version 0 after setUp replaces its 2.0 report, so the constructor throws.
        TestDevice.reportGlEs(0);
        new GPUImageView(app);
    }

    /** Showing the photo: each scale type places an 8x4 image in a 40x40 view, drawn upright. */
    @Test
    public void scaleTypesPlaceTheImageInTheView() {
        TestDevice.setUp();
        GPUImageView view = new GPUImageView(app);
        GPUImageView.ImageRenderer renderer = view.getGPUImage().mRenderer;
        view.setImage(Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888));
        renderer.onSurfaceChanged(null, 40, 40);
        renderer.onDrawFrame(null);
        // CENTER_CROP, the default, fills the view and crops the image's sides.
        assertArrayEquals(BaseAll.FilterRenderer.CUBE_VERTICES, read(renderer.vertexBuffer), 1e-6f);
        // CENTER_CROP scales the 8x4 image by 10 to 80x40 to fill the height. Only the middle 40
        // of its 80 columns show, so x runs from .25 to .75.
        assertArrayEquals(new float[]{.25f, 0, .75f, 0, .25f, 1, .75f, 1}, read(renderer.textureCoordBuffer), 1e-6f);
        // The flipped buffer swaps y 0 and 1, so the image is drawn upright.
        assertArrayEquals(new float[]{.25f, 1, .75f, 1, .25f, 0, .75f, 0}, read(renderer.flippedTextureBuffer), 1e-6f);

        view.setScaleType(BaseAll.FilterGLView.ScaleType.FIT_CENTER);
        // The test calls onSurfaceChanged again before reading the buffers, so they reflect the
        // new scale type.
        renderer.onSurfaceChanged(null, 40, 40);
        // FIT_CENTER scales by 5 to 40x20, which is half the view's height, so y runs from -.5 to
        // .5.
        assertArrayEquals(new float[]{-1, -.5f, 1, -.5f, -1, .5f, 1, .5f}, read(renderer.vertexBuffer), 1e-6f);
        assertArrayEquals(new float[]{0, 1, 1, 1, 0, 0, 1, 0}, read(renderer.flippedTextureBuffer), 1e-6f);

        view.setScaleType(BaseAll.FilterGLView.ScaleType.CENTER_INSIDE);
        renderer.onSurfaceChanged(null, 40, 40);
        // CENTER_INSIDE does not enlarge the image, so the 8x4 image in 40x40 covers 8/40 = .2 and
        // 4/40 = .1 on each side of the centre.
        assertArrayEquals(new float[]{-.2f, -.1f, .2f, -.1f, -.2f, .1f, .2f, .1f}, read(renderer.vertexBuffer), 1e-6f);
    }

    /**
     * Reads every slot up to capacity by absolute index, so the buffer's position is left
     * unchanged.
     */
    private static float[] read(FloatBuffer buffer) {
        float[] values = new float[buffer.capacity()];
        for (int i = 0; i < values.length; i++) {
            values[i] = buffer.get(i);
        }
        return values;
    }
}
