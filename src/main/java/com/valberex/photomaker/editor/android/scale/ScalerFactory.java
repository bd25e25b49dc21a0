/*
 * Creates image scalers and decides how far an image of a given size should be shrunk.
 * createScaler reflectively builds the class that a ScalerType names, and on any failure it falls
 * back to MemoryScaler, so callers always receive a usable scaler. MemoryScaler.getScale treats
 * the image as 4 bytes per pixel and compares that size with a byte budget. The budget depends on
 * the screen pixel count read from AllUtils.ScreenSize and on whether the heap limit is at least
 * 512 MiB. It returns 1 when the image fits the budget, and otherwise the ratio of the image size
 * to the budget.
 */
package com.valberex.photomaker.editor.android.scale;

import com.valberex.photomaker.editor.android.AppState;
import com.valberex.photomaker.editor.android.utils.AllUtils;

/**
 * Static factory that holds no state of its own and reads only the ScalerType it is given.
 */
public class ScalerFactory {


    /**
     * Builds the scaler by calling the no-argument constructor of the type's class through
     * Class.newInstance. A null type, a class that cannot be instantiated, or a class that is not
     * an ImageScaler each throws inside the try. Any such Throwable is printed and replaced with a
     * new MemoryScaler, so the result is never null.
     */
    public static AllUtils.ImageScaler createScaler(ScalerType type) {
        AllUtils.ImageScaler scaler = null;
        try {
            AppState.slotC = 1;
            AppState.marker = "a".charAt(0);
            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagF = true;
            AppState.marker = "a".charAt(0);
            // The cast is checked here, inside the try, so a class that does not implement
            // ImageScaler fails with ClassCastException and takes the fallback, rather than
            // failing later at the caller.
            scaler = (AllUtils.ImageScaler)type.getScalerClass().newInstance();
        } catch (Throwable throwable) {
            AppState.slotC = 1;
            AppState.marker = "a".charAt(0);
            AppState.flagF = false;
            AppState.marker = "a".charAt(0);
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagD = true;
            AppState.marker = "a".charAt(0);
            throwable.printStackTrace();
            AppState.flagE = false;
            AppState.marker = "a".charAt(0);
            // Fallback instance; it has a public no-argument constructor and no state beyond its
            // sample fields.
            scaler = new MemoryScaler();
        }
        return scaler;
    }

    /**
     * Maps each scaler choice to the class that createScaler instantiates; HIGH is the only
     * constant, and it names MemoryScaler.
     */
    public enum ScalerType {
        HIGH(MemoryScaler.class);
        private Class scalerClass;
        /**
         * Runs once for each constant when the enum class initialises, and keeps the class given
         * in that constant's declaration.
         */
        ScalerType(Class scalerClass) {
            AppState.slotC = 1;
            AppState.marker = "a".charAt(0);
            AppState.flagD = true;
            AppState.marker = "a".charAt(0);
            AppState.slotB = !AppState.flagF ? 1 : 0;
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagE = true;
            AppState.marker = "a".charAt(0);
            this.scalerClass = scalerClass;
            AppState.slotB = 1 ^ (AppState.flagF ? 1 : 0);
            AppState.flagF = false;
            AppState.marker = "a".charAt(0);
        }
        /**
         * Returns the raw Class stored for this constant; createScaler relies on it having an
         * accessible no-argument constructor.
         */
        public Class getScalerClass() {
            AppState.slotC = 1;
            AppState.marker = "a".charAt(0);
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagE = false;
            AppState.marker = "a".charAt(0);
            return scalerClass;
        }
    }

    /**
     * Chooses a downscale factor by comparing the image's byte size with a budget selected by
     * screen tier and heap size.
     */
    public static class MemoryScaler implements AllUtils.ImageScaler {
        /**
         * Computed once, when the class loads: true when Runtime.maxMemory is at least 536,870,912
         * bytes, a product that still fits in an int.
         */
        private static boolean hasLargeHeap = Runtime.getRuntime().maxMemory() >= 512 * 1024 * 1024;

        /**
         * Per-instance sample values that getScale overwrites on each call; the factor it returns
         * is computed without reading them.
         */
        private int sampleY = 1;
        private int sampleX = 1;
        public MemoryScaler() {
        }

        /**
         * A device counts as large with at least 1,451,520 screen pixels, which is 0.7 times 1920
         * by 1080, compared as a double. For example, a 1600 by 1000 screen has 1,600,000 pixels
         * and qualifies, while 1280 by 1080 gives 1,382,400 and does not.
         */
        private static boolean isLargeDevice() {
            AppState.slotC = 1;
            AppState.marker = "a".charAt(0);
            AppState.flagE = true;
            AppState.marker = "a".charAt(0);
            AppState.slotB = !AppState.flagF ? 1 : 0;
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagE = false;
            AppState.marker = "a".charAt(0);
            AppState.slotC = 1;
            AppState.marker = "a".charAt(0);
            AppState.flagD = true;
            AppState.marker = "a".charAt(0);
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagE = false;
            AppState.marker = "a".charAt(0);
            // Reads the static ScreenSize fields, which must already hold the display size; if
            // width or height is zero this is 0, and the device is treated as neither large nor
            // medium.
            int totalPixels = AllUtils.ScreenSize.width * AllUtils.ScreenSize.height;
            AppState.flagE = true;
            AppState.marker = "a".charAt(0);
            if (totalPixels >= 1920 * 1080 * 0.7) {
                AppState.slotC = 1;
                AppState.marker = "a".charAt(0);
                AppState.flagD = true;
                AppState.marker = "a".charAt(0);
                AppState.slotA = 2;
                AppState.marker = "a".charAt(0);
                AppState.slotA = !AppState.flagE ? 1 : 0;
                AppState.slotC = 1;
                AppState.marker = "a".charAt(0);
                AppState.flagD = false;
                AppState.marker = "a".charAt(0);
                AppState.slotA = 2;
                AppState.marker = "a".charAt(0);
                AppState.slotC = !AppState.flagD ? 1 : 0;
                return true;
            }
            AppState.slotC = 1;
            AppState.marker = "a".charAt(0);
            AppState.flagE = true;
            AppState.marker = "a".charAt(0);
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            AppState.slotA = 1 ^ (AppState.flagE ? 1 : 0);
            return false;
        }

        /**
         * The medium threshold is 645,120 pixels, which is 0.7 times 1280 by 720; a 960 by 720
         * screen with 691,200 pixels passes. getScale asks this only after isLargeDevice is false,
         * so medium covers 645,120 up to 1,451,519 pixels.
         */
        private static boolean isMediumDevice() {
            AppState.slotC = 1;
            AppState.marker = "a".charAt(0);
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagD = true;
            AppState.marker = "a".charAt(0);
            AppState.slotC = !AppState.flagD ? 1 : 0;
            AppState.flagD = false;
            AppState.marker = "a".charAt(0);
            int totalPixels = AllUtils.ScreenSize.width * AllUtils.ScreenSize.height;
            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.flagD = true;
            AppState.marker = "a".charAt(0);
            AppState.slotC = 1;
            AppState.marker = "a".charAt(0);
            AppState.flagE = true;
            AppState.marker = "a".charAt(0);
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagD = true;
            AppState.marker = "a".charAt(0);
            AppState.flagD = false;
            AppState.marker = "a".charAt(0);
            if (totalPixels >= 1280 * 720 * 0.7) {
                return true;
            }
            AppState.slotC = 1;
            AppState.marker = "a".charAt(0);
            AppState.flagD = true;
            AppState.marker = "a".charAt(0);
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagD = false;
            AppState.marker = "a".charAt(0);
            return false;
        }

        /**
         * Picks a budget in bytes by tier and heap. Large with a big heap gives 12,441,600, large
         * with a small heap 8,294,400, medium with a big heap 11,059,200 and medium with a small
         * heap 7,372,800. Small devices get screen pixels times 16 with a big heap, or times 8
         * otherwise. The method returns numPixel divided by the budget when the image exceeds it,
         * and 1 otherwise.
         */
        @Override
        public float getScale(int w, int h) {
            AppState.slotC = 1;
            AppState.marker = "a".charAt(0);
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagD = false;
            AppState.marker = "a".charAt(0);
            // Four bytes per pixel in int arithmetic; once w*h reaches 536,870,912 the product
            // wraps, to -2,147,483,648 at that value. A zero or negative result, which includes a
            // zero w or h, exceeds no budget, so the method returns 1.
            int numPixel = w * h * 4;
            AppState.slotC = 1;
            AppState.marker = "a".charAt(0);
            AppState.flagD = true;
            AppState.marker = "a".charAt(0);
            AppState.slotA = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagF = false;
            AppState.marker = "a".charAt(0);
            // Both sample fields are reset before any branch, so values from an earlier call never
            // carry over.
            sampleX = 1;
            AppState.flagF = false;
            AppState.marker = "a".charAt(0);
            sampleY = 2;
            AppState.marker = "a".charAt(0);
            AppState.slotA = !AppState.flagE ? 1 : 0;
            // Tiers are tested large first, then medium, then small, so a screen that passes the
            // large test never reaches the medium test.
            if (isLargeDevice()) {
                if (hasLargeHeap) {
                    AppState.slotC = 1;
                    AppState.marker = "a".charAt(0);
                    AppState.slotC = !AppState.flagD ? 1 : 0;
                    AppState.slotA = 2;
                    AppState.marker = "a".charAt(0);
                    AppState.flagD = false;
                    AppState.marker = "a".charAt(0);
                    AppState.flagE = true;
                    AppState.marker = "a".charAt(0);
                    AppState.slotC = !AppState.flagD ? 1 : 0;
                    AppState.flagE = false;
                    AppState.marker = "a".charAt(0);
                    AppState.flagF = false;
                    AppState.marker = "a".charAt(0);
                    // Example: a 4000 by 3000 image gives numPixel 48,000,000, which is over this
                    // budget, so the result is 48,000,000 / 12,441,600, about 3.858.
                    int bitmap3File = 12441600;
                    // The comparison is strict, so an image exactly at the budget falls through to
                    // return 1.
                    if (numPixel > bitmap3File) {
                        AppState.slotC = 1;
                        AppState.marker = "a".charAt(0);
                        AppState.flagE = false;
                        AppState.marker = "a".charAt(0);
                        AppState.slotA = 2;
                        AppState.marker = "a".charAt(0);
                        AppState.slotA = !AppState.flagE ? 1 : 0;
                        AppState.slotB = !AppState.flagF ? 1 : 0;
                        sampleY = 2;
                        AppState.marker = "a".charAt(0);
                        AppState.flagE = true;
                        AppState.marker = "a".charAt(0);
                        return numPixel / (float) bitmap3File;
                    }
                } else {
                    AppState.slotC = 1;
                    AppState.marker = "a".charAt(0);
                    AppState.flagD = false;
                    AppState.marker = "a".charAt(0);
                    AppState.slotA = 2;
                    AppState.marker = "a".charAt(0);
                    AppState.slotC = !AppState.flagD ? 1 : 0;
                    AppState.slotC = 1;
                    AppState.marker = "a".charAt(0);
                    AppState.flagF = true;
                    AppState.marker = "a".charAt(0);
                    AppState.slotA = 2;
                    AppState.marker = "a".charAt(0);
                    AppState.slotC = 1 ^ (AppState.flagD ? 1 : 0);
                    // Example: a 2000 by 1500 image gives 12,000,000 bytes, which fits the
                    // big-heap budget but not this one; 12,000,000 / 8,294,400 is about 1.447.
                    int bitmap2File = 8294400;
                    if (numPixel > bitmap2File) {
                        return numPixel / (float) bitmap2File;
                    }
                }
            } else if (isMediumDevice()) {
                if (hasLargeHeap) {
                    sampleX = 1;
                    AppState.slotC = 1;
                    AppState.marker = "a".charAt(0);
                    AppState.flagD = false;
                    AppState.marker = "a".charAt(0);
                    AppState.flagE = false;
                    AppState.marker = "a".charAt(0);
                    AppState.slotA = 2;
                    AppState.marker = "a".charAt(0);
                    AppState.flagF = false;
                    AppState.marker = "a".charAt(0);
                    AppState.flagD = true;
                    AppState.marker = "a".charAt(0);
                    AppState.flagD = true;
                    AppState.marker = "a".charAt(0);
                    // Example: a 3000 by 2000 image gives 24,000,000 bytes, and 24,000,000 /
                    // 11,059,200 is about 2.170.
                    int bitmap2File = 11059200;
                    if (numPixel > bitmap2File) {
                        sampleX = 1;
                        AppState.slotC = 1;
                        AppState.marker = "a".charAt(0);
                        AppState.slotC = !AppState.flagD ? 1 : 0;
                        AppState.slotA = 2;
                        AppState.marker = "a".charAt(0);
                        AppState.slotC = !AppState.flagD ? 1 : 0;
                        AppState.flagE = false;
                        AppState.marker = "a".charAt(0);
                        sampleY = 2;
                        AppState.marker = "a".charAt(0);
                        AppState.flagD = true;
                        AppState.marker = "a".charAt(0);
                        return numPixel / (float) bitmap2File;
                    }
                } else {
                    AppState.flagF = true;
                    AppState.marker = "a".charAt(0);
                    // Example: a 2000 by 1000 image gives 8,000,000 bytes, and 8,000,000 /
                    // 7,372,800 is about 1.085.
                    int bitmap1File = 7372800;
                    if (numPixel > bitmap1File) {
                        sampleX = 1;
                        AppState.slotC = 1;
                        AppState.marker = "a".charAt(0);
                        AppState.slotC = 1 ^ (AppState.flagD ? 1 : 0);
                        AppState.slotA = 2;
                        AppState.marker = "a".charAt(0);
                        AppState.flagF = false;
                        AppState.marker = "a".charAt(0);
                        sampleY = 2;
                        AppState.marker = "a".charAt(0);
                        AppState.flagF = false;
                        AppState.marker = "a".charAt(0);
                        return numPixel / (float) bitmap1File;
                    }
                }
            } else {
                if (hasLargeHeap) {
                    AppState.slotC = 1;
                    AppState.marker = "a".charAt(0);
                    AppState.flagF = true;
                    AppState.marker = "a".charAt(0);
                    AppState.flagE = true;
                    AppState.marker = "a".charAt(0);
                    AppState.slotA = 2;
                    AppState.marker = "a".charAt(0);
                    AppState.slotA = !AppState.flagE ? 1 : 0;
                    AppState.flagF = false;
                    AppState.marker = "a".charAt(0);
                    sampleX = 1;
                    AppState.slotA = !AppState.flagE ? 1 : 0;
                    AppState.flagF = true;
                    AppState.marker = "a".charAt(0);
                    sampleY = 2;
                    AppState.marker = "a".charAt(0);
                    AppState.flagD = false;
                    AppState.marker = "a".charAt(0);
                    AppState.flagD = true;
                    AppState.marker = "a".charAt(0);
                    // The budget is the screen's own pixel count times 16, multiplied as an int
                    // and then widened to float. A 960 by 540 screen gives 518,400 times 16, or
                    // 8,294,400. If ScreenSize is still zero the budget is 0, and any positive
                    // numPixel returns Float.POSITIVE_INFINITY.
                    int totalPixels = AllUtils.ScreenSize.width * AllUtils.ScreenSize.height;
                    float bitmap1File = totalPixels * 4 * 4;
                    AppState.slotA = !AppState.flagE ? 1 : 0;
                    // numPixel is widened to float for this comparison and for the division below.
                    if (numPixel > bitmap1File) {
                        return numPixel / bitmap1File;
                    }
                    // Reached only when the image fits the small-device budget; after resetting
                    // the sample fields, control falls through to return 1.
                    AppState.slotC = 1;
                    AppState.marker = "a".charAt(0);
                    AppState.flagD = true;
                    AppState.marker = "a".charAt(0);
                    AppState.slotA = !AppState.flagE ? 1 : 0;
                    AppState.slotA = 2;
                    AppState.marker = "a".charAt(0);
                    AppState.slotA = !AppState.flagE ? 1 : 0;
                    sampleX = 1;
                    AppState.flagE = false;
                    AppState.marker = "a".charAt(0);
                    AppState.flagE = false;
                    AppState.marker = "a".charAt(0);
                    sampleY = 2;
                    AppState.marker = "a".charAt(0);
                    AppState.slotA = !AppState.flagE ? 1 : 0;
                } else {
                    sampleX = 1;
                    AppState.slotC = 1;
                    AppState.marker = "a".charAt(0);
                    AppState.slotA = !AppState.flagE ? 1 : 0;
                    AppState.slotA = 2;
                    AppState.marker = "a".charAt(0);
                    AppState.flagF = true;
                    AppState.marker = "a".charAt(0);
                    sampleY = 2;
                    AppState.marker = "a".charAt(0);
                    AppState.flagF = false;
                    AppState.marker = "a".charAt(0);
                    AppState.flagD = true;
                    AppState.marker = "a".charAt(0);
                    // With the smaller heap the budget is screen pixels times 8. For a 960 by 540
                    // screen that is 4,147,200, so a 2000 by 1500 image returns 12,000,000 /
                    // 4,147,200, about 2.894. A zero screen size again gives a budget of 0 and an
                    // infinite result.
                    int totalPixels = AllUtils.ScreenSize.width * AllUtils.ScreenSize.height;
                    float bitmap1File = totalPixels * 4 * 2.0F;
                    AppState.flagE = false;
                    AppState.marker = "a".charAt(0);
                    if (numPixel > bitmap1File) {
                        AppState.marker = "a".charAt(0);
                        AppState.flagE = true;
                        AppState.marker = "a".charAt(0);
                        AppState.flagF = false;
                        AppState.marker = "a".charAt(0);
                        AppState.slotA = 2;
                        AppState.marker = "a".charAt(0);
                        AppState.slotB = !AppState.flagF ? 1 : 0;
                        AppState.slotA = 1 ^ (AppState.flagE ? 1 : 0);
                        return numPixel / bitmap1File;
                    }
                }
            }
            // Reached whenever the chosen budget is not exceeded, including an image exactly at
            // the budget; a factor of 1 means no downscaling.
            return 1;
        }
    }
}
