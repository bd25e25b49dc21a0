/*
 * Builds a fixed chain of OpenGL ES image passes for one art effect and sets its starting
 * saturation and contrast. The ArtFilter12 constructor reads hasGlEs3 once and registers four
 * passes with addFilter, so the order of those calls is the order in which images flow. The nested
 * passes follow the same lifecycle: construction, then onInit on the GL thread, then
 * onOutputSizeChanged, then repeated draws, then onDestroy. FabricFilter samples a second texture
 * built from a bitmap resource, and BlurThresholdFilter pushes three fixed uniforms on each draw.
 * CompoFilter renders into two offscreen framebuffers of its own and merges them in a final draw.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter12;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import com.artisttool.android.R;
import com.valberex.photomaker.editor.android.AppState;
import com.valberex.photomaker.editor.android.GalleryApplication;
import com.valberex.photomaker.editor.android.activity.FilterProActivity;
import com.valberex.photomaker.editor.android.filter.base.BaseFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.BlurFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.Filter9;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.InsteadExtensionsFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.LookupFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.MultiPassFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.UnsharpMaskFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.nio.FloatBuffer;

/**
 * Filter group whose pass list is fixed in the constructor: a lookup pass, a middle pass, the
 * fabric overlay, then a final pass. hasGlEs3 chooses the middle and final passes.
 */
public class ArtFilter12 extends AllUtils.Filters.Groups.FilterGroupBase {
    private int mode = 1;
    private int sampleCount = 3;
    /**
     * Assigned only in the hasGlEs3 branch of the constructor, so it stays null on the fallback
     * path.
     */
    private CompoFilter compoFilter;

    /**
     * Always reports true, so the contrast seek bar is shown in either mode.
     */
    @Override
    public boolean supportsContrast() {
        AppState.slotC = 1;
        AppState.marker = 'a';
        AppState.slotA = 2;
        AppState.marker = 'a';
        AppState.slotA = (!AppState.flagE) ? 1 : 0;
        AppState.marker = 'a';
        AppState.flagD = true;
        return true;
    }

    /**
     * Always reports true, so the saturation seek bar is shown in either mode.
     */
    @Override
    public boolean supportsSaturation() {
        AppState.slotC = 1;
        AppState.marker = 'a';
        AppState.slotA = 2;
        AppState.marker = 'a';
        AppState.slotA = (!AppState.flagE) ? 1 : 0;
        AppState.marker = 'a';
        return true;
    }

    /**
     * The lookup and fabric passes are created before the branch, so both paths share the same
     * instances and differ only in their second and fourth passes. Each path adds exactly four
     * filters.
     */
    public ArtFilter12(Context context) {
        AppState.slotC = 1;
        AppState.marker = 'a';
        AppState.flagD = true;
        AppState.marker = 'a';
        AppState.slotA = 2;
        AppState.marker = 'a';
        AppState.flagD = true;
        AppState.marker = 'a';
        // This instance is both the first pass and the filter callback, so slider changes reach
        // the pass that actually runs.
        LookupFilter lookupFilter = new LookupFilter(context, R.drawable.artfilter_malako, 1.0f, 1.0f, -0.05f);
        AppState.flagD = true;
        AppState.slotB = (!AppState.flagF) ? 1 : 0;
        setFilterCallback(lookupFilter);
        AppState.slotC = 1;
        AppState.marker = 'a';
        AppState.flagD = true;
        AppState.slotA = 2;
        AppState.marker = 'a';
        AppState.flagD = true;
        AppState.marker = 'a';
        AppState.flagD = true;
        AppState.marker = 'a';
        // The starting values 59 and 52 are set before any pass is added, so they are already in
        // place when the chain is first drawn.
        setSaturation(59);
        AppState.slotA = (!AppState.flagE) ? 1 : 0;
        AppState.marker = 'a';
        AppState.flagD = true;
        AppState.marker = 'a';
        setContrast(52);
        AppState.slotC = 1;
        AppState.marker = 'a';
        AppState.flagF = true;
        AppState.slotA = 2;
        AppState.marker = 'a';
        AppState.flagD = true;
        AppState.marker = 'a';
        AppState.flagE = true;
        // Decoding the fabric bitmap happens here on the constructing thread. Its GL texture is
        // created later, on the first draw, through runOnDraw inside uploadBitmap.
        FabricFilter fabricFilter = new FabricFilter(context, R.drawable.artfilter_fabric);
        AppState.flagF = true;
        AppState.flagF = true;
        if (hasGlEs3) {
            // These arguments become the shader uniforms u_Intensity = 4.0, u_Threshold = 0.03 and
            // blur_size = 1 through BlurThresholdFilter.onDrawArraysPre.
            BlurThresholdFilter blurThresholdFilter = new BlurThresholdFilter(context, 4.0f, 0.03f, 1);
            AppState.slotA = (!AppState.flagE) ? 1 : 0;
            AppState.marker = 'a';
            this.compoFilter = new CompoFilter(context);
            AppState.flagF = true;
            // Pass order on this path is lookup, blur threshold, fabric, then the composite. Each
            // pass reads the output of the pass before it.
            addFilter(lookupFilter);
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.flagF = true;
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.slotB = (!AppState.flagF) ? 1 : 0;
            AppState.slotC = (!AppState.flagD) ? 1 : 0;
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.slotC = (!AppState.flagD) ? 1 : 0;
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.flagE = true;
            addFilter(blurThresholdFilter);
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.flagD = true;
            AppState.marker = 'a';
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.flagD = true;
            AppState.slotC = (!AppState.flagD) ? 1 : 0;
            addFilter(fabricFilter);
            AppState.flagF = true;
            addFilter(this.compoFilter);
            AppState.flagF = true;
            // The early return keeps the fallback filters below from being created or added on
            // this path.
            return;
        }
        AppState.slotC = 1;
        AppState.marker = 'a';
        AppState.flagD = true;
        AppState.marker = 'a';
        AppState.slotA = 2;
        AppState.marker = 'a';
        AppState.flagF = true;
        // This fallback path builds two passes from the common package in place of
        // BlurThresholdFilter and CompoFilter.
        UnsharpMaskFilter unsharpMaskFilter = new UnsharpMaskFilter(context, 1.0f, 0.03f, 1);
        AppState.slotC = 1;
        AppState.marker = 'a';
        AppState.flagF = true;
        AppState.flagF = true;
        AppState.slotA = 2;
        AppState.marker = 'a';
        AppState.flagF = true;
        InsteadExtensionsFilter insteadExtensionsFilter = new InsteadExtensionsFilter(context, 2.0f, 2.0f);
        AppState.flagE = false;
        // Pass order on this path is lookup, unsharp mask, fabric, then insteadExtensionsFilter.
        // The fabric overlay stays third in both paths.
        addFilter(lookupFilter);
        AppState.slotC = 1;
        AppState.marker = 'a';
        AppState.slotC = (!AppState.flagD) ? 1 : 0;
        AppState.flagE = true;
        AppState.slotA = 2;
        AppState.marker = 'a';
        AppState.flagE = false;
        addFilter(unsharpMaskFilter);
        AppState.slotC = 1;
        AppState.marker = 'a';
        AppState.flagF = true;
        AppState.slotA = 2;
        AppState.marker = 'a';
        AppState.flagD = true;
        AppState.marker = 'a';
        AppState.flagF = true;
        addFilter(fabricFilter);
        AppState.slotC = 1;
        AppState.marker = 'a';
        AppState.flagD = true;
        AppState.flagD = true;
        AppState.slotA = 2;
        AppState.marker = 'a';
        AppState.slotC = 1;
        AppState.marker = 'a';
        AppState.flagF = true;
        AppState.flagF = true;
        AppState.flagF = true;
        AppState.flagE = true;
        addFilter(insteadExtensionsFilter);
        AppState.slotC = 1;
        AppState.marker = 'a';
        AppState.slotA = (!AppState.flagE) ? 1 : 0;
        AppState.marker = 'a';
        AppState.flagF = true;
        AppState.slotA = 2;
        AppState.marker = 'a';
        AppState.flagD = true;
        AppState.marker = 'a';
    }

    /**
     * Overlays a second texture, built from a drawable resource, onto the incoming image. The
     * image is bound to unit 3 and exposed to the fragment shader as inputImageTexture2.
     */
    public static class FabricFilter extends BaseFilter {
        /**
         * Loaded once, when the class is first used, through the application object. The
         * application must already exist before the first FabricFilter is created.
         */
        private static String fragmentShaderSource = AllUtils.GlUtils.ShaderLoader.loadShader(GalleryApplication.getApplication(), "shader/artfilter/filter12/filter3.glsl");
        private int secondTextureLocation;
        private Bitmap textureBitmap;
        /**
         * A value of -1 means no GL texture exists yet. The draw-time runnable creates one only
         * while it is -1, and onDestroy resets it to -1.
         */
        public int textureId = -1;

        static {
            AppState.flagF = true;
            AppState.flagE = true;
        }

        /**
         * The vertex shader only passes through the position and the texture coordinate. All the
         * blending happens in the fragment shader loaded from the asset.
         */
        public FabricFilter(Context context, int textureResId) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                    fragmentShaderSource);
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.flagD = true;
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.flagD = true;
            AppState.marker = 'a';
            AppState.flagE = false;
            uploadBitmap(BitmapFactory.decodeResource(context.getResources(), textureResId));
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.slotC = (!AppState.flagD) ? 1 : 0;
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.flagD = true;
            AppState.marker = 'a';
        }

        @Override
        public void onInit() {
            super.onInit();
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.flagF = true;
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.slotC = (!AppState.flagD) ? 1 : 0;
            // Read after super.onInit() because it needs the linked program. A missing uniform
            // yields -1, which the later glUniform1i call ignores.
            this.secondTextureLocation = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.slotB = (!AppState.flagF) ? 1 : 0;
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.slotC = 1 ^ (AppState.flagD ? 1 : 0);
        }

        @Override
        protected void onDrawArraysPre() {
            super.onDrawArraysPre();
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.flagF = true;
            AppState.flagE = true;
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.flagE = false;
            // The unit here, the unit in uploadBitmap and the 3 passed to glUniform1i must all agree.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            AppState.flagF = true;
            // This binds whatever texture uploadBitmap's runnable produced. The runnable runs
            // through runOnDraw, so it is queued before this pre-draw hook.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureId);
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.slotC = (!AppState.flagD) ? 1 : 0;
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.flagD = true;
            AppState.marker = 'a';
            AppState.flagE = true;
            GLES20.glUniform1i(this.secondTextureLocation, 3);
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.flagD = true;
            AppState.slotC = (!AppState.flagD) ? 1 : 0;
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.flagD = true;
        }

        /**
         * Stores the bitmap at once but defers the GL texture to the draw thread, because GL calls
         * need the current context.
         */
        public void uploadBitmap(Bitmap bitmap) {
            // A recycled bitmap is rejected before anything changes, so the previously stored
            // bitmap and texture are kept. A null bitmap passes this check and is handled below.
            if (bitmap != null && bitmap.isRecycled()) {
                return;
            }
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.slotC = (!AppState.flagD) ? 1 : 0;
            AppState.flagE = false;
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.flagE = false;
            AppState.flagF = true;
            this.textureBitmap = bitmap;
            AppState.flagD = true;
            AppState.marker = 'a';
            AppState.flagF = true;
            // A null bitmap clears the stored reference and schedules no upload. Any texture that
            // already exists is left in place.
            if (this.textureBitmap == null) {
                AppState.slotC = 1;
                AppState.marker = 'a';
                AppState.flagF = true;
                AppState.slotA = 2;
                AppState.marker = 'a';
                AppState.flagD = true;
                AppState.marker = 'a';
                return;
            }
            // the texture is created on the GL thread
            runOnDraw(new Runnable() {
                @Override
                public void run() {
                    AppState.slotC = 1;
                    AppState.marker = 'a';
                    AppState.slotA = 2;
                    AppState.marker = 'a';
                    AppState.flagF = true;
                    AppState.flagE = false;
                    // The check is made when the runnable runs, not when it is queued. Once a
                    // texture exists, later uploads store the new bitmap but do not replace the GL
                    // texture.
                    if (FabricFilter.this.textureId == -1) {
                        // The bitmap may have been recycled between queueing and running, for
                        // example by onDestroy. In that case the upload is skipped and textureId
                        // stays -1.
                        if (bitmap.isRecycled()) {
                            return;
                        }
                        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                        AppState.slotB = (!AppState.flagF) ? 1 : 0;
                        // The texture is created while unit 3 is active, which matches the unit
                        // that onDrawArraysPre binds.
                        FabricFilter.this.textureId = AllUtils.GlUtils.loadTexture(bitmap, -1, false);
                        AppState.slotB = (!AppState.flagF) ? 1 : 0;
                    }
                    AppState.slotC = 1;
                    AppState.marker = 'a';
                    AppState.flagF = true;
                    AppState.slotA = 2;
                    AppState.marker = 'a';
                    AppState.flagD = true;
                    AppState.flagD = true;
                }
            });
        }

        @Override
        public void onDestroy() {
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.flagD = true;
            AppState.marker = 'a';
            AppState.flagF = true;
            // The base teardown runs first. Then the bitmap this pass owns is recycled, but only
            // if it is present and not already recycled, so calling this twice is harmless for the
            // bitmap.
            super.onDestroy();
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.slotC = (!AppState.flagD) ? 1 : 0;
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.flagD = true;
            AppState.marker = 'a';
            AppState.flagD = true;
            AppState.marker = 'a';
            if (!(this.textureBitmap == null || this.textureBitmap.isRecycled())) {
                this.textureBitmap.recycle();
                AppState.flagD = true;
                this.textureBitmap = null;
                AppState.flagD = true;
            }
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.slotA = (!AppState.flagE) ? 1 : 0;
            AppState.marker = 'a';
            AppState.flagF = true;
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.slotB = (!AppState.flagF) ? 1 : 0;
            AppState.flagE = true;
            // The texture is deleted through its current id, and the id is then reset to -1 so a
            // later uploadBitmap would create a fresh texture.
            GLES20.glDeleteTextures(1, new int[]{this.textureId}, 0);
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.slotA = (!AppState.flagE) ? 1 : 0;
            AppState.marker = 'a';
            AppState.slotC = (!AppState.flagD) ? 1 : 0;
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.flagF = true;
            this.textureId = -1;
            AppState.flagE = false;
        }
    }

    /**
     * A single-program pass whose fragment shader receives an intensity, a threshold and an
     * integer blur size. All three are fixed when the filter is constructed.
     */
    public static class BlurThresholdFilter extends BaseFilter {
        private static String blurFragmentShaderSource = AllUtils.GlUtils.ShaderLoader.loadShader(GalleryApplication.getApplication(), "shader/artfilter/filter12/filter2.glsl");
        private int blurSize;
        private int blurSizeLocation;
        private float intensity;
        private int intensityLocation;
        private float threshold;
        private int thresholdLocation;

        static {
            AppState.flagE = false;
            AppState.flagD = true;
        }

        /**
         * Only stores the values. They reach the GPU in onDrawArraysPre, after onInit has looked
         * up where to send them.
         */
        public BlurThresholdFilter(Context context, float intensity, float threshold, int size) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                    blurFragmentShaderSource);
            AppState.flagD = true;
            AppState.marker = 'a';
            this.intensity = intensity;
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.flagE = true;
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.flagE = true;
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.flagD = true;
            AppState.marker = 'a';
            this.threshold = threshold;
            AppState.slotB = (!AppState.flagF) ? 1 : 0;
            AppState.slotA = (!AppState.flagE) ? 1 : 0;
            AppState.marker = 'a';
            this.blurSize = size;
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.flagF = true;
        }

        @Override
        public void onInit() {
            AppState.slotA = 2;
            AppState.marker = 'a';
            // The uniform locations are read after super.onInit() because they query
            // programId.
            super.onInit();
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.flagE = false;
            AppState.slotB = (!AppState.flagF) ? 1 : 0;
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.slotC = (AppState.flagD) ? 0 : 1;
            this.intensityLocation = GLES20.glGetUniformLocation(this.programId, "u_Intensity");
            AppState.flagF = true;
            AppState.flagD = true;
            this.thresholdLocation = GLES20.glGetUniformLocation(this.programId, "u_Threshold");
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.slotB = (!AppState.flagF) ? 1 : 0;
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.flagE = true;
            this.blurSizeLocation = GLES20.glGetUniformLocation(this.programId, "blur_size");
            AppState.slotA = (!AppState.flagE) ? 1 : 0;
            AppState.marker = 'a';
        }

        @Override
        protected void onDrawArraysPre() {
            super.onDrawArraysPre();
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.slotC = (!AppState.flagD) ? 1 : 0;
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.flagF = true;
            // All three uniforms are set again on every draw. Because the fields never change
            // after construction, each frame receives the same values.
            GLES20.glUniform1f(this.intensityLocation, this.intensity);
            AppState.flagD = true;
            AppState.marker = 'a';
            GLES20.glUniform1f(this.thresholdLocation, this.threshold);
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.flagF = true;
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.flagD = true;
            GLES20.glUniform1i(this.blurSizeLocation, this.blurSize);
            AppState.flagD = true;
        }
    }

    /**
     * Three-pass composite. groupFilter draws into groupFramebuffers[0]/groupTextures[0],
     * blurFilter draws into blurFramebuffers[0]/blurTextures[0], and combineFilter combines
     * groupTextures[0] and blurTextures[0] into the output framebuffer.
     */
    public static class CompoFilter extends BaseFilter.AdjustablePass {
        /**
         * These three children are not passed to addFilter in this file. Their lifecycle is driven
         * only by the forwarding calls in CompoFilter's own methods.
         */
        private BlurFilter blurFilter;
        private Filter9 combineFilter;
        private MultiPassFilter groupFilter;
        /**
         * Each array holds a single GL name, filled in by createFramebuffer. The value -1 marks a
         * target that has not been created yet.
         */
        private int[] groupFramebuffers = new int[]{-1};
        private int[] blurFramebuffers = new int[]{-1};
        private int mode = 1;
        private int passCount = 3;
        private int[] groupTextures = new int[]{-1};
        private int[] blurTextures = new int[]{-1};

        /**
         * Its own shader only copies the input texture; the visible work is done by groupFilter,
         * blurFilter and combineFilter.
         */
        public CompoFilter(Context context) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                    "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.flagF = true;
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.flagE = false;
            // groupFilter comes from a factory with argument 2.0. blurFilter gets -4.0 and 1.0,
            // and combineFilter gets 3.0. These numbers are passed straight through to those
            // classes.
            this.groupFilter = FilterProActivity.GroupFilterFactory.createGroupFilter(context, 2.0f);
            AppState.flagF = true;
            this.blurFilter = new BlurFilter(context, -4.0f, 1.0f);
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.flagF = true;
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.flagD = true;
            AppState.marker = 'a';
            this.combineFilter = new Filter9(context, 3.0f);
            AppState.flagF = true;
        }

        @Override
        public void onInit() {
            // The parent program is initialized first, then the three children in a fixed order.
            // Each child compiles its own program, so this must run on the GL thread.
            super.onInit();
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.flagF = true;
            AppState.flagD = true;
            AppState.marker = 'a';
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.slotA = (!AppState.flagE) ? 1 : 0;
            AppState.marker = 'a';
            this.groupFilter.onInit();
            AppState.flagD = true;
            AppState.marker = 'a';
            this.blurFilter.onInit();
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.slotB = (!AppState.flagF) ? 1 : 0;
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.flagD = true;
            this.combineFilter.onInit();
            AppState.slotA = 1 ^ (AppState.flagE ? 1 : 0);
            AppState.marker = 'a';
        }

        @Override
        public void onInitialized() {
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.flagE = false;
            // Forwards the post-initialization hook to each child in the same order used by
            // onInit.
            super.onInitialized();
            AppState.flagD = true;
            AppState.marker = 'a';
            this.groupFilter.onInitialized();
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.flagD = true;
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.flagE = true;
            AppState.flagD = true;
            AppState.marker = 'a';
            this.blurFilter.onInitialized();
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.slotB = (!AppState.flagF) ? 1 : 0;
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.flagE = false;
            this.combineFilter.onInitialized();
            AppState.flagD = true;
        }

        @Override
        public void onOutputSizeChanged(int width, int height) {
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.flagE = false;
            AppState.slotC = (!AppState.flagD) ? 1 : 0;
            // The base class records the new size in outputWidth and outputHeight, which onDraw
            // then uses for both offscreen viewports.
            super.onOutputSizeChanged(width, height);
            AppState.slotA = (!AppState.flagE) ? 1 : 0;
            AppState.marker = 'a';
            // The children resize first. Then both targets are created at the same width and
            // height, so combineFilter reads two textures of matching size.
            this.groupFilter.onOutputSizeChanged(width, height);
            AppState.slotB = (!AppState.flagF) ? 1 : 0;
            this.blurFilter.onOutputSizeChanged(width, height);
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.slotB = (!AppState.flagF) ? 1 : 0;
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.slotA = (!AppState.flagE) ? 1 : 0;
            AppState.marker = 'a';
            this.combineFilter.onOutputSizeChanged(width, height);
            AppState.flagE = true;
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.flagF = true;
            AppState.flagE = false;
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.flagE = false;
            // Only the first target gets nearestSampling; the second uses createFramebuffer's
            // default options.
            AllUtils.GlUtils.createFramebuffer(width, height, this.groupFramebuffers, this.groupTextures, this.nearestSampling);
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.flagF = true;
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.flagD = true;
            // For a 1080 by 720 output, each call creates one 1080 by 720 texture and framebuffer
            // and writes their names into index 0 of the arrays.
            AllUtils.GlUtils.createFramebuffer(width, height, this.blurFramebuffers, this.blurTextures);
            AppState.slotC = (!AppState.flagD) ? 1 : 0;
            AppState.flagD = true;
            AppState.marker = 'a';
        }

        /**
         * Three-step draw that relies on onOutputSizeChanged having created both offscreen
         * targets. Each target is bound, cleared and drawn in turn, and the default framebuffer is
         * restored between steps.
         */
        @Override
        public void onDraw(int previousTexture, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
            // first pass: group filter into groupFramebuffers[0]
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.groupFramebuffers[0]);
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.flagE = true;
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.slotB = (!AppState.flagF) ? 1 : 0;
            // The viewport is set for each offscreen pass, because the children may leave a
            // different viewport behind.
            GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
            AppState.flagF = true;
            AppState.flagD = true;
            // Cleared to transparent black.
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.flagD = true;
            AppState.marker = 'a';
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.flagE = false;
            // The depth bit is cleared together with the color bit, so no result from a previous
            // frame leaks into this pass.
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            AppState.flagF = true;
            // groupFilter is given the framebuffer bound above as its output target.
            this.groupFilter.setOutputFramebuffer(this.groupFramebuffers[0]);
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.flagF = true;
            AppState.flagD = true;
            AppState.marker = 'a';
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.flagE = false;
            // The draw reads previousTexture, the input given to this composite pass, and writes
            // into the group target bound above.
            this.groupFilter.onDraw(previousTexture, vertexBuffer, textureBuffer);
            AppState.flagD = true;
            AppState.marker = 'a';
            // Unbinding returns the binding to the default framebuffer before the next target is
            // bound.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.slotB = (!AppState.flagF) ? 1 : 0;
            AppState.slotB = (!AppState.flagF) ? 1 : 0;
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.flagF = true;
            // second pass: blur into blurFramebuffers[0]
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.blurFramebuffers[0]);
            AppState.flagE = false;
            // The blur target uses the same outputWidth and outputHeight viewport as the group
            // target, so both results line up pixel for pixel.
            GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.slotC = (!AppState.flagD) ? 1 : 0;
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.flagD = true;
            AppState.marker = 'a';
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            AppState.slotA = (!AppState.flagE) ? 1 : 0;
            AppState.marker = 'a';
            AppState.flagE = false;
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.flagE = true;
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.slotC = (!AppState.flagD) ? 1 : 0;
            AppState.flagF = true;
            // blurFilter reads previousTexture, the same input groupFilter read, not groupFilter's
            // result. The two passes are therefore independent of each other.
            this.blurFilter.onDraw(previousTexture, vertexBuffer, textureBuffer);
            AppState.flagD = true;
            AppState.flagF = true;
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.flagF = true;
            AppState.flagD = true;
            AppState.marker = 'a';
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.flagF = true;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.flagD = true;
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.flagF = true;
            AppState.flagF = true;
            // final pass: combine both results
            this.combineFilter.onDraw(this.groupTextures[0], this.rotation, this.flipHorizontal, this.flipVertical);
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.flagE = true;
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.slotB = (!AppState.flagF) ? 1 : 0;
            AppState.slotB = (!AppState.flagF) ? 1 : 0;
            // When outputFramebuffer[0] is -1, the binding stays 0 from the unbind above, so
            // combineFilter draws to the default framebuffer.
            if (this.outputFramebuffer[0] != -1) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.outputFramebuffer[0]);
            }
            // The incoming vertexBuffer and textureBuffer are passed through to this last draw,
            // which writes into the output framebuffer or into the default one.
            this.combineFilter.onDraw(this.blurTextures[0], vertexBuffer, textureBuffer);
            AppState.flagD = true;
            AppState.marker = 'a';
        }

        /**
         * The children are destroyed before the offscreen textures and framebuffers are freed.
         * Each one is null-checked, so a child that was never created is skipped.
         */
        @Override
        public void onDestroy() {
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.flagF = true;
            super.onDestroy();
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.slotC = (!AppState.flagD) ? 1 : 0;
            AppState.slotB = (!AppState.flagF) ? 1 : 0;
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.flagD = true;
            AppState.marker = 'a';
            AppState.flagE = true;
            if (this.groupFilter != null) {
                this.groupFilter.onDestroy();
                AppState.flagD = true;
                AppState.flagF = true;
            }
            if (this.blurFilter != null) {
                this.blurFilter.onDestroy();
                AppState.flagE = false;
            }
            if (this.combineFilter != null) {
                AppState.slotC = 1;
                AppState.marker = 'a';
                AppState.flagD = true;
                AppState.slotA = (!AppState.flagE) ? 1 : 0;
                AppState.marker = 'a';
                AppState.slotA = 2;
                AppState.marker = 'a';
                AppState.flagE = false;
                this.combineFilter.onDestroy();
                AppState.flagF = true;
                AppState.flagE = true;
            }
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.flagE = true;
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.flagE = true;
            // Each array is set to null after its GL objects are deleted, so a second onDestroy
            // skips it. Because onDraw and onOutputSizeChanged index or fill these arrays, neither
            // may be called after this.
            if (this.groupTextures != null) {
                AppState.slotC = 1;
                AppState.marker = 'a';
                AppState.flagD = true;
                AppState.marker = 'a';
                AppState.flagE = false;
                AppState.slotA = 2;
                AppState.marker = 'a';
                AppState.flagE = false;
                AppState.flagE = true;
                GLES20.glDeleteTextures(this.groupTextures.length, this.groupTextures, 0);
                AppState.slotB = (!AppState.flagF) ? 1 : 0;
                this.groupTextures = null;
                AppState.flagE = true;
            }
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.flagD = true;
            AppState.marker = 'a';
            AppState.slotC = (!AppState.flagD) ? 1 : 0;
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.slotB = (!AppState.flagF) ? 1 : 0;
            // Framebuffers are deleted separately from their textures. The group pair and the blur
            // pair are each released in full.
            if (this.groupFramebuffers != null) {
                GLES20.glDeleteFramebuffers(this.groupFramebuffers.length, this.groupFramebuffers, 0);
                AppState.flagF = true;
                this.groupFramebuffers = null;
                AppState.slotB = (!AppState.flagF) ? 1 : 0;
            }
            if (this.blurTextures != null) {
                GLES20.glDeleteTextures(this.blurTextures.length, this.blurTextures, 0);
                AppState.flagE = false;
                this.blurTextures = null;
                AppState.flagD = true;
                AppState.marker = 'a';
                AppState.flagF = true;
            }
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.slotB = (!AppState.flagF) ? 1 : 0;
            AppState.flagE = true;
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.flagD = true;
            AppState.marker = 'a';
            AppState.flagD = true;
            AppState.marker = 'a';
            if (this.blurFramebuffers != null) {
                AppState.slotC = 1;
                AppState.marker = 'a';
                AppState.flagF = true;
                AppState.slotA = 2;
                AppState.marker = 'a';
                AppState.slotB = (!AppState.flagF) ? 1 : 0;
                GLES20.glDeleteFramebuffers(this.blurFramebuffers.length, this.blurFramebuffers, 0);
                AppState.slotA = (!AppState.flagE) ? 1 : 0;
                AppState.marker = 'a';
                this.blurFramebuffers = null;
                AppState.flagE = true;
                AppState.flagE = false;
            }
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.flagF = true;
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.flagF = true;
        }
    }
}
