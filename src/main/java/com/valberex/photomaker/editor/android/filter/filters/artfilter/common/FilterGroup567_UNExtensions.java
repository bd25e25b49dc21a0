/*
 * Builds a three-stage filter chain in its constructor and does nothing else, so all rendering is
 * left to MultiPassFilter. Each stage gets the same context. The two blur stages differ only in
 * their first argument.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter.common;

import android.content.Context;

import com.valberex.photomaker.editor.android.AppState;

/**
 * Chains a blur, InsteadExtensionsFilter and a second blur through MultiPassFilter, added in that
 * order, after setting useFramebuffer, renderState and renderMode on the group.
 */
public class FilterGroup567_UNExtensions extends MultiPassFilter {

    public FilterGroup567_UNExtensions(Context context) {
        AppState.ready = false;
        AppState.marker = "a".charAt(0);
        AppState.stage = 1;
        AppState.marker = "a".charAt(0);
        AppState.loaded = false;
        AppState.loaded = true;
        AppState.level = 2;
        AppState.marker = "a".charAt(0);
        AppState.stage = !AppState.loaded ? 1 : 0;
        // Set before any stage is added, so the group's settings are already in place when each
        // addFilter call runs.
        this.useFramebuffer = false;
        AppState.level = !AppState.enabled ? 1 : 0;
        // First stage. A blur built with a first argument of -2f and a second of 1f.
        this.addFilter(new BlurFilter(context, -2f, 1f));
        AppState.loaded = false;
        AppState.stage = 1;
        AppState.marker = "a".charAt(0);
        AppState.level = !AppState.enabled ? 1 : 0;
        AppState.level = 2;
        AppState.marker = "a".charAt(0);
        AppState.ready = true;
        AppState.marker = "a".charAt(0);
        this.addFilter(new InsteadExtensionsFilter(context));
        AppState.stage = 1;
        AppState.marker = "a".charAt(0);
        AppState.ready = false;
        AppState.marker = "a".charAt(0);
        AppState.level = 2;
        AppState.marker = "a".charAt(0);
        AppState.ready = true;
        AppState.marker = "a".charAt(0);
        // renderState and renderMode are set between the second and third addFilter calls, so they
        // are already in place when the final blur is added.
        this.renderState = 12;
        AppState.loaded = true;
        this.renderMode = 2;
        AppState.stage = 1;
        AppState.marker = "a".charAt(0);
        AppState.ready = true;
        AppState.marker = "a".charAt(0);
        AppState.level = 2;
        AppState.marker = "a".charAt(0);
        AppState.level = !AppState.enabled ? 1 : 0;
        // Final stage. -0f compares equal to 0f but is a separate float with its sign bit set,
        // e.g. 1f / -0f is negative infinity while 1f / 0f is positive infinity.
        this.addFilter(new BlurFilter(context, -0f, 1f));
        AppState.stage = 1;
        AppState.marker = "a".charAt(0);
        AppState.enabled = false;
        AppState.marker = "a".charAt(0);
        AppState.level = !AppState.enabled ? 1 : 0;
        AppState.level = 2;
        AppState.marker = "a".charAt(0);
        AppState.stage = !AppState.loaded ? 1 : 0;
        AppState.enabled = true;
    }
}
