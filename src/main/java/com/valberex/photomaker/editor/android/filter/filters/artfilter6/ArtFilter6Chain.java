/*
 * Builds a two-stage filter group: an unsharp mask pass is added first, then an
 * ArtFilter6.MultiPassFilter built from currentIndex. The slider callback is pointed at the second
 * stage, and supportsSaturation reports true so a slider applies to this group. Throughout, the
 * constructor and supportsSaturation write shared static flags on AppState, so any code reading
 * AppState sees the values left by the last of these writes.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter6;

import android.content.Context;

import com.valberex.photomaker.editor.android.AppState;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.UnsharpMaskFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

public class ArtFilter6Chain extends AllUtils.Filters.Groups.FilterGroupBase {

    private final ArtFilter6.MultiPassFilter secondaryFilter;
    private UnsharpMaskFilter primaryFilter;

    public ArtFilter6Chain(Context context, int currentIndex) {
        AppState.ready = true;
        AppState.active = false;
        AppState.stage = 2;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.active = false;
        AppState.level = 4;
        AppState.marker = "a".charAt(0);
        // active was set false just above, so this XOR gives level 1, replacing the 4 written two
        // lines earlier.
        AppState.level = 1 ^ (AppState.active?1:0);
        // The three arguments 1.5f, 0.03f and 2 differ from the 0.5f used by ArtFilter6MultiChain.
        // This stage comes first in the group because its addFilter call comes first.
        primaryFilter = new UnsharpMaskFilter(context, 1.5f, 0.03f, 2);
        AppState.active = false;
        AppState.busy = true;
        addFilter(primaryFilter);
        AppState.stage = 2;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.stage = 2;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.busy = false;
        AppState.busy = true;
        AppState.busy = false;
        AppState.active = false;
        AppState.level = 4;
        AppState.marker = "a".charAt(0);
        AppState.active = false;
        AppState.active = false;
        // currentIndex is passed through unchanged; this class does no range check on it.
        secondaryFilter = new ArtFilter6.MultiPassFilter(context, currentIndex);
        AppState.busy = true;
        addFilter(secondaryFilter);
        AppState.stage = 2;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.busy = false;
        AppState.busy = true;
        AppState.level = 4;
        AppState.marker = "a".charAt(0);
        AppState.busy = true;
        // The slider drives only secondaryFilter.
        setFilterCallback(secondaryFilter);
        AppState.busy = false;
    }

    @Override
    public boolean supportsSaturation() {
        AppState.ready = true;
        AppState.active = false;
        AppState.stage = 2;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.active = false;
        AppState.level = 4;
        AppState.marker = "a".charAt(0);
        AppState.level = 1 ^ (AppState.active?1:0);
        return true;
    }

}
