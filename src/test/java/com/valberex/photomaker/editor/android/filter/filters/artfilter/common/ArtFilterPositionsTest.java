/*
 * Builds DownscaleFilterGroup once for each of the 15 editor positions and checks three things.
 * The filter must initialise, size and draw with no log at ERROR level, and load the expected
 * overlay bitmap. After a resize and destroy it must hold no framebuffers, textures or programs,
 * counted in the static ShadowGlObjects sets. Its seek bars must map linearly into each position's
 * range. Values are read either through the group's getters or, by reflection, from fields of the
 * last pass in the filterCallback chain, which registeredPass finds and field reads.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.util.Log;

import com.artisttool.android.R;
import com.valberex.photomaker.editor.android.ShadowGlObjects;
import com.valberex.photomaker.editor.android.TestDevice;
import com.valberex.photomaker.editor.android.filter.base.BaseFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils.GlUtils;
import com.valberex.photomaker.editor.android.utils.AllUtils.Rendering;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The 15 art filters as the editor builds them: new DownscaleFilterGroup(context, position), on ES 2.0. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ArtFilterPositionsTest {
    /**
     * The saturation and contrast ranges, low end first, that most positions share.
     */
    private static final float[] SAT = {0f, 2f};
    private static final float[] CON = {0.4f, 1.6f};

    /**
     * Position; where the saturation bar's value is read (null: the group's getter, else a field of
     * the registered pass, whose getter is constant) and its range; the same for the contrast bar
     * (no range: no contrast bar); the overlay drawable ArtFilter6 picks by position (0: none).
     */
    @Parameters(name = "position {0}")
    public static List<Object[]> positions() {
        // The brightness range shared by the three overlay positions, 7, 8 and 11.
        float[] overlayBrightness = {-0.05f, 0.1f};
        // Each row follows the constructor's parameter order.
        return Arrays.asList(new Object[][]{
                {0, null, SAT, null, CON, 0}, {1, null, SAT, null, CON, 0}, {2, null, SAT, null, CON, 0},
                {3, null, SAT, null, CON, 0}, {4, null, SAT, null, CON, 0}, {5, null, SAT, null, CON, 0},
                {6, null, new float[]{0.5f, 3f}, "brightness", new float[]{-0.1f, 0.1f}, 0},
                {7, "brightness", overlayBrightness, null, null, R.drawable.artfilter_obama},
                {8, "brightness", overlayBrightness, null, null, R.drawable.artfilter_amber},
                {9, null, SAT, null, CON, 0}, {10, "brightness", new float[]{-0.1f, 0.1f}, null, null, 0},
                {11, "brightness", overlayBrightness, null, null, R.drawable.artfilter_aviator},
                {12, "saturation", SAT, null, null, 0},
                {13, "brightness", new float[]{-0.1f, 0.15f}, null, new float[]{0.5f, 1.5f}, 0},
                {14, "saturation", SAT, null, null, 0}});
    }

    private final int position;
    private final String saturationField;
    private final float[] saturationRange;
    private final String contrastField;
    private final float[] contrastRange;
    private final int overlay;
    /**
     * Rebuilt before every test for this row's position.
     */
    private DownscaleFilterGroup filter;

    public ArtFilterPositionsTest(int position, String saturationField, float[] saturationRange,
                                  String contrastField, float[] contrastRange, int overlay) {
        this.position = position;
        this.saturationField = saturationField;
        this.saturationRange = saturationRange;
        this.contrastField = contrastField;
        this.contrastRange = contrastRange;
        this.overlay = overlay;
    }

    @Before
    public void setUp() {
        // The test device is prepared before the group is built.
        TestDevice.setUp();
        filter = new DownscaleFilterGroup(RuntimeEnvironment.getApplication(), position);
    }

    /** Job: the chosen filter initialises, sizes and draws under GL, with every shader and drawable found. */
    @Test
    public void initialisesSizesAndDraws() throws Exception {
        filter.init();
        // init must reach the end of the callback chain, so the registered pass itself reports
        // initialised.
        assertTrue(((BaseFilter) registeredPass()).isInitialized());
        filter.onOutputSizeChanged(64, 48);
        // A blank 64 x 48 texture, the same size as the output.
        int texture = GlUtils.loadTexture(Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888), -1, true);
        filter.onDraw(texture, GlUtils.floatBuffer(GlUtils.CUBE), GlUtils.floatBuffer(Rendering.TextureCoords.DEFAULT));
        // Any log at ERROR level or above fails the test, with its tag and text as the message.
        // This is how a missing shader or drawable shows up.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertTrue(item.tag + ": " + item.msg, item.type < Log.ERROR);
        }
        if (overlay != 0) {
            // The registered pass's bitmap must have been decoded from this row's drawable id,
            // which Robolectric's shadow records.
            assertEquals(overlay, shadowOf((Bitmap) field(registeredPass(), "bitmap")).getCreatedFromResId());
        }
    }

    /** Job: a filter sized again (a new photo) and then left keeps none of its framebuffers, textures or programs. */
    @Test
    public void sizedAgainThenDestroyedReleasesItsGlObjects() {
        // The sets are static and shared across tests, so they are cleared first to count only
        // what this filter creates.
        ShadowGlObjects.framebuffers.clear();
        ShadowGlObjects.textures.clear();
        ShadowGlObjects.programs.clear();
        filter.init();
        filter.onOutputSizeChanged(64, 48);
        // The second size swaps the dimensions, so objects made for the first size must be
        // released when they are replaced.
        filter.onOutputSizeChanged(48, 64);
        filter.onDraw(0, GlUtils.floatBuffer(GlUtils.CUBE), GlUtils.floatBuffer(Rendering.TextureCoords.DEFAULT));
        filter.destroy();
        // Empty sets after destroy mean each object created above was deleted.
        assertEquals(Collections.emptySet(), ShadowGlObjects.framebuffers);
        assertEquals(Collections.emptySet(), ShadowGlObjects.textures);
        assertEquals(Collections.emptySet(), ShadowGlObjects.programs);
    }

    /** Job: the filter shows the seek bars it supports, and a bar's value reaches the pass it registered. */
    @Test
    public void seekBarsReachRegisteredPass() throws Exception {
        assertTrue(filter.supportsSaturation());
        // The contrast bar is shown exactly when the row gives a contrast range.
        assertEquals(contrastRange != null, filter.supportsContrast());
        filter.setSaturation(30);
        // A row with no field name reads the group's getter. Otherwise it reads the named field of
        // the registered pass, whose getter stays constant.
        float saturation = saturationField == null ? filter.getSaturation() : (float) field(registeredPass(), saturationField);
        // 30 on the bar is 0.3 of the range. For SAT that is 0 + 2 × 0.3 = 0.6; for position 6 it
        // is 0.5 + 2.5 × 0.3 = 1.25.
        assertEquals(saturationRange[0] + (saturationRange[1] - saturationRange[0]) * 0.3f, saturation, 1e-5f);
        if (contrastRange != null) {
            filter.setContrast(80);
            float contrast = contrastField == null ? filter.getContrast() : (float) field(registeredPass(), contrastField);
            // 80 is 0.8 of the range. For CON that is 0.4 + 1.2 × 0.8 = 1.36; for position 13 it
            // is 0.5 + 1.0 × 0.8 = 1.3.
            assertEquals(contrastRange[0] + (contrastRange[1] - contrastRange[0]) * 0.8f, contrast, 1e-5f);
        }
    }

    /** The end of the chain of setFilterCallback registrations that starts at the group. */
    private Object registeredPass() throws ReflectiveOperationException {
        // The walk starts at the group itself. It stops at an object whose filterCallback field is
        // null or absent, because field returns null in both cases.
        Object pass = filter;
        for (Object next; (next = field(pass, "filterCallback")) != null; ) {
            pass = next;
        }
        return pass;
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        // Searches from the runtime class up through its superclasses, so private fields of any
        // ancestor are found. Where names repeat, the class nearest the runtime class wins.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getName().equals(name)) {
                    // Needed so that private fields can be read.
                    f.setAccessible(true);
                    return f.get(owner);
                }
            }
        }
        // Returned when no class declares the name, which callers cannot tell apart from a field
        // holding null.
        return null;
    }
}
