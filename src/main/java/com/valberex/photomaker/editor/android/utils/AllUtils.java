package com.valberex.photomaker.editor.android.utils;

/**
 * Shared helpers: the gallery's media queries, image loading and saving, display sizes, and the
 * GPU filter framework's groups, passes and GL utilities.
 */
public class AllUtils {

    // ---------------------------------------------------------------------------------------
    // App shell: media queries, loading and saving images, display sizes
    // ---------------------------------------------------------------------------------------


    // ---------------------------------------------------------------------------------------
    // Filter framework: two-input pass, filter groups, GL utilities
    // ---------------------------------------------------------------------------------------

}
