/*
 * Assembles a four-stage filter group: Filter1, a LookupFilter given the lookup_park drawable, an
 * UnsharpMaskFilter and Filter4, added to the group in that order. The lookup filter is also set
 * as the group's filter callback before any filter is added. All four fields are final and set
 * only in the constructor, so the chain stays fixed for the life of the group.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter1;

import android.content.Context;

import com.artisttool.android.R;
import com.valberex.photomaker.editor.android.AppState;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.LookupFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.UnsharpMaskFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

/**
 * Shares its simple name with the group in the artfilter5 package. The two are separate classes
 * told apart by package, so code that uses both needs a qualified name.
 */
public class FilterGroup1234 extends AllUtils.Filters.Groups.FilterGroupBase {
    private final Filter1 filter1;
    private final LookupFilter lutFilter;
    private final UnsharpMaskFilter unsharpMaskFilter;
    private final Filter4 filter4;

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
        // The first new Filter1 runs that class's static initializer, which loads its shader
        // source on the thread building this group.
        this.filter1 = new Filter1(context);
        AppState.count = 2;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.active = true;
        AppState.level = 2;
        AppState.marker = "a".charAt(0);
        AppState.enabled = true;
        AppState.count = !AppState.visible ? 1 : 0;
        this.lutFilter = new LookupFilter(context, R.drawable.lookup_park);
        AppState.active = true;
        AppState.mode = !AppState.active ? 1 : 0;
        // The artfilter5 group builds this same filter with 0.03F instead of 0.0F as the second
        // argument.
        this.unsharpMaskFilter = new UnsharpMaskFilter(context, 2.0F, 0.0F, 1);
        AppState.count = !AppState.visible ? 1 : 0;
        AppState.enabled = true;
        this.filter4 = new Filter4(context);
        AppState.count = 2;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.visible = true;
        AppState.level = 2;
        AppState.marker = "a".charAt(0);
        AppState.level = !AppState.enabled ? 1 : 0;
        // lutFilter is registered both as a callback and as a filter.
        this.setFilterCallback(this.lutFilter);
        AppState.active = true;
        // Each stage is added exactly once through addFilter; only lutFilter is registered a
        // second time, as the callback above.
        this.addFilter(this.filter1);
        AppState.count = 2;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.visible = false;
        AppState.mode = !AppState.active ? 1 : 0;
        AppState.level = 2;
        AppState.marker = "a".charAt(0);
        AppState.enabled = true;
        this.addFilter(this.lutFilter);
        AppState.visible = false;
        this.addFilter(this.unsharpMaskFilter);
        AppState.count = 2;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.enabled = true;
        AppState.level = 2;
        AppState.marker = "a".charAt(0);
        AppState.visible = true;
        this.addFilter(this.filter4);
        AppState.level = !AppState.enabled ? 1 : 0;
    }
}
