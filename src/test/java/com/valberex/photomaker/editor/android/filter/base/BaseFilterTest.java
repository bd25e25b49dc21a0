/*
 * Runs the filter framework under Robolectric and checks four things: which group filter the
 * factory builds for the reported GL ES version, that passes Filter5, Filter6 and Filter7 keep the
 * plain BaseFilter fragment shader, that a seek-bar value on a group is mapped into the pass it
 * registered, and that a FilterGroup feeds each pass's output into the next. TestDevice.setUp runs
 * before each test. The static BaseFilter.hasGlEs3 flag is written by the first test and reset
 * after every test.
 */
package com.valberex.photomaker.editor.android.filter.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.artisttool.android.R;
import com.valberex.photomaker.editor.android.TestDevice;
import com.valberex.photomaker.editor.android.activity.FilterProActivity;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.ArtFilterChain;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.Filter5;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.Filter6;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.Filter7;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.FilterGroup567_UNExtensions;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.LookupFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.MultiPassFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/** The filter framework: the start-up capability flag, the licence stand-in, groups and seek bars. */
@RunWith(RobolectricTestRunner.class)
public class BaseFilterTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * One pair of vertex and texture-coordinate buffers, shared by every draw in this class.
     */
    private final FloatBuffer cube = AllUtils.GlUtils.floatBuffer(AllUtils.GlUtils.CUBE);
    private final FloatBuffer coords = AllUtils.GlUtils.floatBuffer(AllUtils.Rendering.TextureCoords.DEFAULT);

    @Before
    public void setUp() {
        TestDevice.setUp();
    }

    @After
    public void tearDown() {
        // hasGlEs3 is static, so a value set here would carry into later tests in the same
        // process.
        BaseFilter.hasGlEs3 = false;
    }

    /** GalleryApplication's start-up step: ES 3.0 gives the group chain, ES 2.0 its fallback. */
    @Test
    public void groupFilterFactoryFollowsTheDevicesGlVersion() {
        // The version uses GL's packing, with the major version in the upper 16 bits, so 0x30000
        // is ES 3.0.
        TestDevice.reportGlEs(0x30000);
        // The flag is assigned before the factory call, as the start-up step does, and the
        // factory's choice follows it.
        BaseFilter.hasGlEs3 = BaseFilter.supportsGlEs3();
        assertTrue(drawn(FilterProActivity.GroupFilterFactory.createGroupFilter(context, 2f)) instanceof ArtFilterChain);

        TestDevice.reportGlEs(0x20000);
        // ES 2.0 still passes the ES 2.0 check, while supportsGlEs3 now yields false, which
        // selects the fallback group.
        assertTrue(BaseFilter.supportsGlEs2());
        BaseFilter.hasGlEs3 = BaseFilter.supportsGlEs3();
        assertTrue(drawn(FilterProActivity.GroupFilterFactory.createGroupFilter(context, 2f)) instanceof FilterGroup567_UNExtensions);

        TestDevice.reportGlEs(0x10000);
        // ES 1.0 fails the ES 2.0 check, so no factory call is made for it.
        assertFalse(BaseFilter.supportsGlEs2());
    }

    /**
     * Takes a filter through init, sizing, binding framebuffer 0, a draw of texture 1 and destroy.
     * It checks the state before and after destroy, then returns the filter so the caller can test
     * its type.
     */
    private MultiPassFilter drawn(MultiPassFilter filter) {
        filter.init();
        filter.onOutputSizeChanged(64, 48);
        filter.setOutputFramebuffer(0);
        filter.onDraw(1, cube, coords);
        assertTrue(filter.isInitialized());
        // 64 is the width given to onOutputSizeChanged above.
        assertEquals(64, filter.getOutputWidth());
        filter.destroy();
        assertFalse(filter.isInitialized());
        return filter;
    }

    /** The licence stand-in refuses, so the chain's passes keep the pass-through shader. */
    @Test
    public void licenceStandInRefusesAndTheChainPassesThrough() {
        // A plain BaseFilter's fragment shader is the pass-through reference.
        String passThrough = new BaseFilter().fragmentShader;
        for (BaseFilter pass : new BaseFilter[]{new Filter5(context), new Filter6(context, 2f), new Filter7(context)}) {
            assertEquals(passThrough, pass.fragmentShader);
        }
    }

    /** A seek-bar value set on a group reaches its registered pass through mapProgress and comes back. */
    @Test
    public void seekBarValueReachesTheRegisteredPass() {
        AllUtils.Filters.Groups.FilterGroupBase group = new AllUtils.Filters.Groups.FilterGroupBase();
        assertEquals(1.0f, group.getSaturation(), 0f);
        LookupFilter lookup = new LookupFilter(context, R.drawable.lookup_park);
        // The pass is registered before the setters, so their values can reach it.
        group.setFilterCallback(lookup);
        group.setSaturation(75);
        group.setContrast(25);
        // Both values fit a linear map from the 0–100 bar: 75 over 0 to 2 gives 0 + 2 × 0.75 =
        // 1.5, and 25 over 0.4 to 1.6 gives 0.4 + 1.2 × 0.25 = 0.7.
        assertEquals(1.5f, lookup.getSaturation(), 1e-6f);
        // The group's getter returns the same mapped value that the pass holds.
        assertEquals(1.5f, group.getSaturation(), 1e-6f);
        assertEquals(0.7f, group.getContrast(), 1e-6f);
    }

    /** A group draws its passes in order through its framebuffers, the last into its output. */
    @Test
    public void groupChainsItsPassesIntoTheOutputFramebuffer() {
        AllUtils.Filters.FilterGroup group = new AllUtils.Filters.FilterGroup(null);
        List<Integer> inputs = new ArrayList<>();
        // All three passes share one list, so it records the texture each draw received, in call
        // order.
        RecordingPass[] passes = {new RecordingPass(inputs), new RecordingPass(inputs), new RecordingPass(inputs)};
        for (RecordingPass pass : passes) {
            group.addFilter(pass);
        }
        // The group's output framebuffer is set before init, and the last pass is expected to
        // carry it.
        group.outputFramebuffer[0] = 42;
        group.init();
        group.onOutputSizeChanged(32, 32);
        group.onDraw(7, cube, coords);

        assertEquals(3, inputs.size());
        // The first pass receives the group's own input texture, 7.
        assertEquals(7, (int) inputs.get(0));
        // The second and third passes read different intermediate textures.
        assertNotEquals(inputs.get(1), inputs.get(2));
        assertNotEquals(passes[0].outputFramebuffer[0], passes[1].outputFramebuffer[0]);
        // The last pass draws into the group's framebuffer, 42, and not into an intermediate one.
        assertEquals(42, passes[2].outputFramebuffer[0]);
        assertTrue(passes[2].isInitialized());
        assertEquals(32, passes[2].getOutputHeight());
    }

    /**
     * A BaseFilter that records each texture id it is drawn with.
     */
    private static class RecordingPass extends BaseFilter {
        private final List<Integer> inputs;

        RecordingPass(List<Integer> inputs) {
            this.inputs = inputs;
        }

        @Override
        public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
            inputs.add(textureId);
            // Calling the base draw keeps the pass behaving as a plain BaseFilter apart from the
            // recording.
            super.onDraw(textureId, cubeBuffer, textureBuffer);
        }
    }
}
