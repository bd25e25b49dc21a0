package com.valberex.photomaker.editor.android.filter.image;

/**
 * Sizes for images that are filtered without the GPU filters.
 */
public class ImageFilterSizer {

    /** The largest width and height, in pixels, an image is filtered at. */
    public static class SizeLimiter {
        public final int maxWidth;
        public final int maxHeight;

        public SizeLimiter(int maxWidth, int maxHeight) {
            this.maxWidth = maxWidth;
            this.maxHeight = maxHeight;
        }
    }
}
