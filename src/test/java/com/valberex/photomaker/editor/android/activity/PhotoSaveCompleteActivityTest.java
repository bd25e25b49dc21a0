/*
 * Checks the screen shown after a save. Setup adds a 16x12 photo at time 0, passes its uri in the
 * INTENT_URI extra, builds the activity and idles the main looper. The tests then check the image
 * and ad, and that each close button finishes the screen.
 */
package com.valberex.photomaker.editor.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.artisttool.android.R;
import com.valberex.photomaker.editor.android.TestDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The screen that follows a save. */
@RunWith(RobolectricTestRunner.class)
public class PhotoSaveCompleteActivityTest {
    private PhotoSaveCompleteActivity complete;

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoSaveCompleteActivity.class)
                .putExtra(PhotoSaveCompleteActivity.INTENT_URI, TestDevice.addPhoto("Pictures", 0, 16, 12));
        complete = Robolectric.buildActivity(PhotoSaveCompleteActivity.class, intent).setup().get();
        // Lets the posted image load and ad work run before any test reads the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** It shows the saved photo and a native ad. */
    @Test
    public void showsThePhotoAndANativeAd() {
        // A non-null drawable shows the uri from the extra was opened and decoded.
        assertNotNull(((ImageView) complete.findViewById(R.id.img)).getDrawable());
        assertEquals(1, ((ViewGroup) complete.findViewById(R.id.ad_container)).getChildCount());
    }

    /** Back closes it. */
    @Test
    public void backCloses() {
        complete.findViewById(R.id.back).performClick();

        assertTrue(complete.isFinishing());
    }

    /** Continue closes it. */
    @Test
    public void continueCloses() {
        // but_contune is the continue button's id as the layout names it.
        complete.findViewById(R.id.but_contune).performClick();

        assertTrue(complete.isFinishing());
    }
}
