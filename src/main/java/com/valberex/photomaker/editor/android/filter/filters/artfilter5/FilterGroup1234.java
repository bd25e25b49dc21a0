/*
 * Assembles a four-stage filter group: an InsteadExtensionsFilter, a LookupFilter given the
 * artfilter_lut_malako drawable, an UnsharpMaskFilter, and a TextureOverlayFilter nested in
 * ArtFilter5 that takes the artfilter_paint drawable. All four stages are created first. The
 * lookup filter is then set as the filter callback, and all four are added in the order they were
 * created. Writes to static AppState fields, which are shared program-wide, are interleaved
 * between the steps.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter5;

import android.content.Context;

import com.artisttool.android.R;
import com.valberex.photomaker.editor.android.AppState;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.InsteadExtensionsFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.LookupFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.UnsharpMaskFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

public class FilterGroup1234 extends AllUtils.Filters.Groups.FilterGroupBase {

    /**
     * All four stage fields are final and assigned only in the constructor, so the chain cannot be
     * swapped after construction.
     */
    private final InsteadExtensionsFilter extensionsFilter;

    private final LookupFilter lutFilter;
    private final UnsharpMaskFilter unsharpMaskFilter;

    private final ArtFilter5.TextureOverlayFilter paintFilter;

    public FilterGroup1234(Context context) {
        AppState.enabled = true;
        AppState.marker = "a".charAt(0);
        AppState.level = !AppState.enabled ? 1 : 0;
        AppState.count = 1;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.level = !AppState.enabled ? 1 : 0;
        AppState.level = 2;
        AppState.marker = "a".charAt(0);
        AppState.active = false;
        AppState.marker = "a".charAt(0);
        // Every stage receives the context given to this constructor. The numbers 2.0F and 3.0F
        // are passed to the filter unchanged.
        this.extensionsFilter = new InsteadExtensionsFilter(context, 2.0F, 3.0F);
        AppState.visible = true;
        AppState.marker = "a".charAt(0);
        AppState.enabled = false;
        AppState.marker = "a".charAt(0);
        this.lutFilter = new LookupFilter(context, R.drawable.artfilter_lut_malako);
        AppState.count = 1;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.enabled = true;
        AppState.marker = "a".charAt(0);
        AppState.level = !AppState.enabled ? 1 : 0;
        AppState.level = 2;
        AppState.marker = "a".charAt(0);
        AppState.active = true;
        AppState.count = !AppState.visible ? 1 : 0;
        // Same class and same first and third arguments as the artfilter1 group, but with 0.03F
        // rather than 0.0F as the second.
        this.unsharpMaskFilter = new UnsharpMaskFilter(context, 2.0F, 0.03F, 1);
        AppState.active = true;
        AppState.enabled = true;
        AppState.marker = "a".charAt(0);
        // Besides the lookup filter, this is the only stage here built from a drawable resource.
        this.paintFilter = new ArtFilter5.TextureOverlayFilter(context, R.drawable.artfilter_paint);
        AppState.count = 1;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.visible = true;
        AppState.marker = "a".charAt(0);
        AppState.active = false;
        AppState.marker = "a".charAt(0);
        AppState.level = 2;
        AppState.marker = "a".charAt(0);
        AppState.visible = false;
        // The lookup pass is registered as a callback before any filter is added.
        this.setFilterCallback(this.lutFilter);
        AppState.active = true;
        // Stages are added strictly in creation order, so the extensions filter comes first in the
        // group's list.
        this.addFilter(this.extensionsFilter);
        AppState.count = 1;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.mode = !AppState.active ? 1 : 0;
        AppState.level = 2;
        AppState.marker = "a".charAt(0);
        AppState.active = false;
        AppState.marker = "a".charAt(0);
        this.addFilter(this.lutFilter);
        AppState.count = 1;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.active = true;
        AppState.level = 2;
        AppState.marker = "a".charAt(0);
        AppState.level = !AppState.enabled ? 1 : 0;
        this.addFilter(this.unsharpMaskFilter);
        AppState.count = 1;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.enabled = true;
        AppState.marker = "a".charAt(0);
        AppState.level = 2;
        AppState.marker = "a".charAt(0);
        AppState.count = !AppState.visible ? 1 : 0;
        // The paint overlay is added last.
        this.addFilter(this.paintFilter);
        AppState.count = 1;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.level = !AppState.enabled ? 1 : 0;
        AppState.level = 2;
        AppState.marker = "a".charAt(0);
        AppState.level = !AppState.enabled ? 1 : 0;
        AppState.visible = true;
        AppState.marker = "a".charAt(0);
    }
}
