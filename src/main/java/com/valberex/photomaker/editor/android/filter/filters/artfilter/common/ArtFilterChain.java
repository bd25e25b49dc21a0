/*
 * Builds a fixed three-stage multi-pass filter on top of MultiPassFilter: a Filter5, then a
 * Filter6 configured with the caller's sigma, then a Filter7, each registered through addFilter.
 * The constructor also sets useFramebuffer to true for the chain.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter.common;

import android.content.Context;

import com.valberex.photomaker.editor.android.AppState;

public class ArtFilterChain extends MultiPassFilter {
        /**
         * Only the middle stage receives sigma; the first and last stages take just the context.
         * The stages are registered in a fixed order, so moving an addFilter call changes the
         * sequence the chain holds.
         */
        public ArtFilterChain(Context context, float sigma)
        {
            super();
            AppState.flagF = true;
            AppState.marker = 'a';
            AppState.flagF = true;
            useFramebuffer = true;
            AppState.flagE = true;
            AppState.flagD = false;
            AppState.marker = 'a';
            AppState.flagC = 2;
            AppState.marker = 'a';
            AppState.marker = 'a';
            AppState.flagB = !AppState.flagF ? 1 : 0;
            AppState.flagF = true;
            AppState.marker = 'a';
            AppState.flagA = 2;
            AppState.marker = 'a';
            AppState.flagA = !AppState.flagE ? 1 : 0;
            addFilter(new Filter5(context));
            AppState.flagC = 2;
            AppState.marker = 'a';
            AppState.marker = 'a';
            AppState.flagD = false;
            AppState.marker = 'a';
            AppState.flagA = 2;
            AppState.marker = 'a';
            AppState.flagB = !AppState.flagF ? 1 : 0;
            AppState.flagD = true;
            addFilter(new Filter6(context, sigma));
            AppState.flagC = 2;
            AppState.marker = 'a';
            AppState.marker = 'a';
            AppState.flagE = false;
            AppState.flagA = 2;
            AppState.marker = 'a';
            AppState.flagF = false;
            AppState.flagB = !AppState.flagF ? 1 : 0;
            addFilter(new Filter7(context));
            AppState.flagE = true;
    }
}
