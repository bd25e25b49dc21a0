/*
 * Builds a three-stage filter group: an unsharp mask, a Filter622 pass and an
 * ArtFilter6TextureFilter overlay, added in that order. Only the overlay depends on currentIndex,
 * which chooses its drawable. The texture overlay is registered as the slider callback, so slider
 * moves reach its setSaturation and change its brightness uniform. The constructor also rewrites
 * shared static AppState flags as it goes.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter6;

import android.content.Context;

import com.valberex.photomaker.editor.android.AppState;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.UnsharpMaskFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

public class ArtFilter6MultiChain extends AllUtils.Filters.Groups.FilterGroupBase {

    private ArtFilter6TextureFilter textureFilter;
    private Filter622 auxFilter;
    private UnsharpMaskFilter primaryFilter;

    public ArtFilter6MultiChain(Context context, int currentIndex) {
        // The result depends on AppState.ready as it stands when construction starts: true gives 0
        // and false gives 1. The next write to stage replaces it with 2 either way.
        AppState.stage = 1 ^ (AppState.ready?1:0);
        AppState.active = true;
        AppState.stage = 2;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        // mode also depends on the incoming state: busy true gives 0 and busy false gives 1.
        // Nothing later in this constructor writes mode again.
        AppState.mode = 1 ^ (AppState.busy?1:0);
        AppState.ready = true;
        AppState.level = 2;
        AppState.marker = "a".charAt(0);
        AppState.ready = true;
        AppState.marker = "a".charAt(0);
        // A milder setting than the 1.5f used in ArtFilter6Chain, with the same 0.03f and 2.
        primaryFilter = new UnsharpMaskFilter(context, 0.5f, 0.03f, 2);
        AppState.busy = false;
        AppState.active = true;
        // Filter622 takes only the context, so it is the same for every currentIndex.
        auxFilter = new Filter622(context);
        AppState.stage = 2;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        // active was set true a few lines above, so level becomes 0 here, then 2 two lines later.
        AppState.level = 1 ^ (AppState.active?1:0);
        AppState.busy = false;
        AppState.level = 2;
        AppState.marker = "a".charAt(0);
        AppState.busy = true;
        // currentIndex chooses the overlay drawable: 7 and 8 each have their own, and any other
        // value gets the third.
        textureFilter = new ArtFilter6TextureFilter(context, currentIndex);
        AppState.busy = true;
        // The adjustable filter is set before any filter is added. Only the texture overlay
        // responds to the slider, through its setSaturation.
        setFilterCallback(textureFilter);
        AppState.stage = 2;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.active = false;
        AppState.level = 2;
        AppState.marker = "a".charAt(0);
        AppState.ready = true;
        AppState.marker = "a".charAt(0);
        AppState.busy = false;
        // The three addFilter calls set the stage order: sharpening, then Filter622, then the
        // overlay last.
        addFilter(primaryFilter);
        AppState.stage = 2;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.active = false;
        AppState.level = 2;
        AppState.marker = "a".charAt(0);
        AppState.level = 1 ^ (AppState.active?1:0);
        addFilter(auxFilter);
        AppState.stage = 2;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.level = 1 ^ (AppState.active?1:0);
        AppState.level = 2;
        AppState.marker = "a".charAt(0);
        AppState.busy = false;
        addFilter(textureFilter);
        AppState.stage = 2;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.ready = true;
        AppState.level = 2;
        AppState.marker = "a".charAt(0);
        AppState.active = true;
    }

    @Override
    public boolean supportsSaturation() {
        // Always true, and unlike ArtFilter6Chain this method touches no AppState fields.
        return true;
    }
}
