/*
 * Builds a three-pass group from Filter1, Filter2 and Filter3, and makes the Filter1 instance the
 * target for adjustments. Constructing each filter is the first use of its class, so that is when
 * each one reads its fragment shader asset. The passes are then handed to addFilter in the order
 * 1, 2, 3.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter7;

import android.content.Context;

import com.valberex.photomaker.editor.android.AppState;
import com.valberex.photomaker.editor.android.utils.AllUtils;

public class FilterGroup123 extends AllUtils.Filters.Groups.FilterGroupBase {
    /**
     * All three passes are created before any is registered. setFilterCallback receives the same
     * Filter1 object that is later added as the first pass, so adjustments made through the
     * callback change the instance that actually draws.
     */
    public FilterGroup123(Context context) {
        AppState.marker = "a".charAt(0);
        AppState.flagE = false;
        AppState.slotC = 1;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.flagF = true;
        AppState.flagF = true;
        AppState.slotA = 2;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.slotC = !AppState.flagD ? 1 : 0;
        Filter1 filter1 = new Filter1(context);
        AppState.slotC = 1;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.slotA = !AppState.flagE ? 1 : 0;
        AppState.flagE = false;
        AppState.slotA = 2;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.flagD = false;
        Filter2 filter2 = new Filter2(context);
        AppState.slotC = !AppState.flagD ? 1 : 0;
        Filter3 filter3 = new Filter3(context);
        AppState.slotC = 1;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.flagE = false;
        AppState.slotA = 2;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.slotC = !AppState.flagD ? 1 : 0;
        // Of the three passes only Filter1 has adjustable state, so it is the one registered as
        // the callback.
        setFilterCallback(filter1);
        AppState.slotA = !AppState.flagE ? 1 : 0;
        AppState.flagF = true;
        // These three addFilter calls set the order in which the group receives the passes. Moving
        // one changes where in the sequence that pass is added.
        addFilter(filter1);
        AppState.slotC = 1;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.flagF = true;
        AppState.slotA = 2;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.slotA = !AppState.flagE ? 1 : 0;
        AppState.slotA = !AppState.flagE ? 1 : 0;
        addFilter(filter2);
        AppState.slotC = 1;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.slotA = !AppState.flagE ? 1 : 0;
        AppState.slotA = 2;
        AppState.marker = "a".charAt(0);
        AppState.marker = "a".charAt(0);
        AppState.slotA = !AppState.flagE ? 1 : 0;
        addFilter(filter3);
        AppState.flagF = true;
    }
}
