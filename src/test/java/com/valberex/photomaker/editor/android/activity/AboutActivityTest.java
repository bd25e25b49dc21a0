/*
 * Checks the About screen on the device that TestDevice.setUp prepares. Every test starts from a
 * freshly built activity whose main looper has been idled. The tests then check the version text
 * and the ad container, and what clicks on privacy and back do.
 */
package com.valberex.photomaker.editor.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.artisttool.android.R;
import com.valberex.photomaker.editor.android.TestDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The About screen. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    private AboutActivity about;

    @Before
    public void setUp() {
        TestDevice.setUp();
        about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Runs the work posted during startup, so that views filled in later are in place before
        // any assertion reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** It shows "<txt_version>:<versionName>" and a native ad. */
    @Test
    public void showsTheVersionAndANativeAd() {
        assertEquals("Version:1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        assertEquals(1, ((ViewGroup) about.findViewById(R.id.ad_container)).getChildCount());
    }

    /** The privacy button starts a view intent for the privacy link. */
    @Test
    public void privacyOpensItsLink() {
        about.findViewById(R.id.privacy).performClick();

        // getNextStartedActivity hands back, and consumes, the intent the click started. Nothing
        // is actually launched.
        Intent view = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://app.example/privacy-policy", view.getDataString());
    }

    /** With no app to open the link, the privacy button leaves the screen open. */
    @Test
    public void privacyWithoutABrowserKeepsTheScreen() {
        // With checkActivities on, startActivity throws ActivityNotFoundException when no activity
        // resolves the intent, so this test passes only if the click copes with that.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        about.findViewById(R.id.privacy).performClick();

        assertFalse(about.isFinishing());
    }

    /** Back closes the screen. */
    @Test
    public void backCloses() {
        about.findViewById(R.id.back).performClick();

        // isFinishing turns true once finish() has been called.
        assertTrue(about.isFinishing());
    }
}
