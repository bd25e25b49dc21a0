/*
 * Each constructor writes a fixed run of values into the shared static AppState fields and keeps
 * no state of its own. Creating an instance is the only way to apply them.
 */
package com.valberex.photomaker.editor.android.flags;

import com.valberex.photomaker.editor.android.AppState;

/**
 * Writes a fixed sequence of values into the shared {@link AppState} flags.
 */
public class FlagSetup {

    public FlagSetup() {
        AppState.phase = 1;
        AppState.marker = 'a';
        AppState.marker = 'a';
        AppState.label = 2;
        AppState.marker = 'a';
        AppState.toggle = 1 ^ (AppState.labelF ? 1 : 0);
    }

    public static class FlagReset {

        /**
         * Leaves labelD false and both labelE and labelF true, whatever those fields held before.
         */
        public FlagReset() {
            AppState.phase = 1;
            AppState.marker = 'a';
            AppState.marker = 'a';
            AppState.labelD = false;
            AppState.marker = 'a';
            AppState.labelF = false;
            AppState.marker = 'a';
            AppState.label = 2;
            AppState.marker = 'a';
            AppState.labelF = true;
            AppState.labelE = true;
        }
    }

}
