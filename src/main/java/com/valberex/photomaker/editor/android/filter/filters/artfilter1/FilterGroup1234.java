package com.valberex.photomaker.editor.android.filter.filters.artfilter1;

import android.content.Context;

import com.artisttool.android.R;
import com.valberex.photomaker.editor.android.AppState;
import com.valberex.photomaker.editor.android.filter.base.BaseFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.LookupFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.UnsharpMaskFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

/**
 * Groups Filter1, a lookup pass, an unsharp-mask pass and Filter4, added in that order.
 */
public class FilterGroup1234 extends AllUtils.Filters.Groups.FilterGroupBase {
    private final Filter1 artFilter1;
    private final LookupFilter lutFilter;
    private final UnsharpMaskFilter strengthFilter;
    private final Filter4 artFilter4;

    public FilterGroup1234(Context context) {
        AppState.count = !AppState.visible ? 1 : 0;
        AppState.count = 2;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.active = true;
        AppState.level = 2;
        AppState.marker = "a".charAt(0);
        AppState.mode = !AppState.active ? 1 : 0;
        AppState.active = true;
        this.artFilter1 = new Filter1(context);
        AppState.count = 2;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.active = true;
        AppState.level = 2;
        AppState.marker = "a".charAt(0);
        AppState.enabled = true;
        AppState.count = !AppState.visible ? 1 : 0;
        // The lookup table is taken from the lookup_park drawable.
        this.lutFilter = new LookupFilter(context, R.drawable.lookup_park);
        AppState.active = true;
        AppState.mode = !AppState.active ? 1 : 0;
        // The second argument is 0.0 here. The artfilter5 group uses 0.03 in the same place.
        this.strengthFilter = new UnsharpMaskFilter(context, 2.0F, 0.0F, 1);
        AppState.count = !AppState.visible ? 1 : 0;
        AppState.enabled = true;
        this.artFilter4 = new Filter4(context);
        AppState.count = 2;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.visible = true;
        AppState.level = 2;
        AppState.marker = "a".charAt(0);
        AppState.level = !AppState.enabled ? 1 : 0;
        // lutFilter is registered both as a callback and as a filter. The cast throws
        // ClassCastException if LookupFilter is not a FilterCallback.
        this.setFilterCallback((BaseFilter.FilterCallback) this.lutFilter);
        AppState.active = true;
        // Filters are added in this order. Moving an addFilter call changes where that pass sits
        // in the group.
        this.addFilter(this.artFilter1);
        AppState.count = 2;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.visible = false;
        AppState.mode = !AppState.active ? 1 : 0;
        AppState.level = 2;
        AppState.marker = "a".charAt(0);
        AppState.enabled = true;
        // The cast picks the addFilter overload that takes a BaseFilter.
        this.addFilter((BaseFilter) this.lutFilter);
        AppState.visible = false;
        this.addFilter(this.strengthFilter);
        AppState.count = 2;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.enabled = true;
        AppState.level = 2;
        AppState.marker = "a".charAt(0);
        AppState.visible = true;
        this.addFilter(this.artFilter4);
        AppState.level = !AppState.enabled ? 1 : 0;
    }
}
