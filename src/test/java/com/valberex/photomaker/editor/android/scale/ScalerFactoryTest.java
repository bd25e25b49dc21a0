package com.valberex.photomaker.editor.android.scale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.valberex.photomaker.editor.android.TestDevice;
import com.valberex.photomaker.editor.android.bean.AllBean;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ScalerFactory's budget, as the editor's photo loader applies it, on a 100 x 100 screen. */
@RunWith(RobolectricTestRunner.class)
public class ScalerFactoryTest {
    private final int[] screen = {AllUtils.ScreenSize.width, AllUtils.ScreenSize.height};

    @Before
    public void setUp() {
        TestDevice.setUp();
        AllUtils.ScreenSize.width = 100;
        AllUtils.ScreenSize.height = 100;
    }

    @After
    public void restoreScreen() {
        AllUtils.ScreenSize.width = screen[0];
        AllUtils.ScreenSize.height = screen[1];
    }

    private static Bitmap load(int width, int height) throws Exception {
        AllBean.GalleryPhotoBean photo = new AllBean.GalleryPhotoBean();
        photo.setUri(TestDevice.addPhoto("Camera", 0, width, height));
        return AllUtils.ImageLoader.loadBitmap(photo);
    }

    /** A 400 x 400 photo shrinks, square still, to the small screen's budget (16 bytes a screen pixel, 8 on a small heap). */
    @Test
    public void largePhotoShrinksToTheBudget() throws Exception {
        Bitmap shrunk = load(400, 400);

        int bytes = shrunk.getWidth() * shrunk.getHeight() * 4;
        assertEquals(shrunk.getWidth(), shrunk.getHeight());
        assertTrue(bytes <= 16 * 100 * 100 && bytes > 7 * 100 * 100);
    }

    /** A photo within the budget keeps its size. */
    @Test
    public void smallPhotoKeepsItsSize() throws Exception {
        Bitmap kept = load(50, 40);

        assertEquals(50, kept.getWidth());
        assertEquals(40, kept.getHeight());
    }
}
