package com.valberex.photomaker.editor.android.filter.filters.artfilter10;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import com.artisttool.android.R;
import com.valberex.photomaker.editor.android.GalleryApplication;
import com.valberex.photomaker.editor.android.activity.FilterProActivity;
import com.valberex.photomaker.editor.android.filter.base.BaseFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.BlurFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.MultiPassFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.UnsharpMaskFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.nio.FloatBuffer;

public class ArtCoalFilter extends AllUtils.Filters.Groups.FilterGroupBase{
    public static int passCount = 3;
    private CompoFilter1 compoFilter;
    private Filter9 saturationFilter;
    private Filter10 lookupFilter;
    private BaseFilter overlayFilter;
    private int[] mainFbo = new int[]{-1};
    private int[] blurFbo = new int[]{-1};
    private int[] sourceTex = new int[]{-1};
    private int[] midFbo = new int[]{-1};
    private int[] maskTex = new int[]{-1};
    private int[] paperTex = new int[]{-1};

    public ArtCoalFilter(Context context) {
        this.compoFilter = new CompoFilter1(context);
        this.saturationFilter = new Filter9(context);
        this.setFilterCallback((BaseFilter.FilterCallback)this.saturationFilter);
        this.setSaturation(50);
        this.setContrast(49);
        this.lookupFilter = new Filter10(context);
        this.overlayFilter = new BaseFilter();
    }

    @Override
    public boolean supportsContrast() {
        return false;
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        this.compoFilter.onOutputSizeChanged(width, height);
        this.saturationFilter.onOutputSizeChanged(width, height);
        this.lookupFilter.onOutputSizeChanged(width, height);
        this.overlayFilter.onOutputSizeChanged(width, height);
        // Each call pairs a framebuffer with the texture it renders into: blurFbo writes
        // sourceTex, mainFbo writes paperTex and midFbo writes maskTex. onDraw relies on these
        // pairings, so swapping an argument changes which pass reads which result.
        AllUtils.GlUtils.createFramebuffer(width, height, this.blurFbo, this.sourceTex);
        AllUtils.GlUtils.createFramebuffer(width, height, this.mainFbo, this.paperTex);
        AllUtils.GlUtils.createFramebuffer(width, height, this.midFbo, this.maskTex);
    }

    @Override
    public void onInit() {
        super.onInit();
        this.compoFilter.onInit();
        this.saturationFilter.onInit();
        this.lookupFilter.onInit();
        this.overlayFilter.onInit();
    }

    // Renders each pass into its own framebuffer, then draws the combined result.
    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // onDestroy nulls these arrays, so a draw after destroy does nothing instead of binding
        // deleted objects.
        if(this.mainFbo != null && this.midFbo != null && this.blurFbo != null) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.mainFbo[0]);
            GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            // CompoFilter2 binds ids[0] as its final framebuffer, so the composite pass ends up in
            // paperTex. This must be set before compoFilter draws.
            this.compoFilter.setTextureIds(this.mainFbo);
            this.compoFilter.onDraw(textureId, cubeBuffer, textureBuffer);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.midFbo[0]);
            GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            // Reads the original input rather than the composite result, and writes maskTex for
            // the pass below.
            this.saturationFilter.onDraw(textureId, cubeBuffer, textureBuffer);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.blurFbo[0]);
            GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            // maskTex holds the saturation pass output, so this pass must follow the one above. It
            // combines that output with paperTex from the first pass.
            this.lookupFilter.onDraw(this.maskTex[0], this.rotation, this.flipHorizontal, this.flipVertical);
            this.lookupFilter.onDraw(this.paperTex[0], cubeBuffer, textureBuffer);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            // -1 means no target framebuffer is set. The overlay then draws to framebuffer 0,
            // which was bound just above.
            if(this.outputFramebuffer[0] != -1) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.outputFramebuffer[0]);
            }

            // sourceTex holds the output of the lookup pass, so this draws the final combined
            // image.
            this.overlayFilter.onDraw(this.sourceTex[0], cubeBuffer, textureBuffer);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(this.compoFilter != null) {
            this.compoFilter.onDestroy();
        }

        if(this.saturationFilter != null) {
            this.saturationFilter.onDestroy();
        }

        if(this.lookupFilter != null) {
            this.lookupFilter.onDestroy();
        }

        if(this.overlayFilter != null) {
            this.overlayFilter.onDestroy();
        }

        // Each array is set to null after deletion, so a second onDestroy deletes nothing twice.
        if(this.paperTex != null) {
            GLES20.glDeleteTextures(this.paperTex.length, this.paperTex, 0);
            this.paperTex = null;
        }

        if(this.mainFbo != null) {
            GLES20.glDeleteFramebuffers(this.mainFbo.length, this.mainFbo, 0);
            this.mainFbo = null;
        }

        if(this.maskTex != null) {
            GLES20.glDeleteTextures(this.maskTex.length, this.maskTex, 0);
            this.maskTex = null;
        }

        if(this.midFbo != null) {
            GLES20.glDeleteFramebuffers(this.midFbo.length, this.midFbo, 0);
            this.midFbo = null;
        }

        if(this.sourceTex != null) {
            GLES20.glDeleteTextures(this.sourceTex.length, this.sourceTex, 0);
            this.sourceTex = null;
        }

        if(this.blurFbo != null) {
            GLES20.glDeleteFramebuffers(this.blurFbo.length, this.blurFbo, 0);
            this.blurFbo = null;
        }

    }

    @Override
    public boolean supportsSaturation() {
        return true;
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        this.compoFilter.onInitialized();
        this.saturationFilter.onInitialized();
        this.lookupFilter.onInitialized();
        this.overlayFilter.onInitialized();
    }

    /**
     * Chains saturation/contrast, unsharp mask and the CompoFilter2 composite as child filters of
     * one group.
     */
    public static class CompoFilter1 extends AllUtils.Filters.Groups.FilterGroupBase{
        private final Filter1 saturationFilter;
        private UnsharpMaskFilter effectFilter;
        private final CompoFilter2 passFilter;

        public CompoFilter1(Context ctx) {
            this.saturationFilter = new Filter1(ctx);
            this.addFilter((BaseFilter)this.saturationFilter);
            this.setFilterCallback((BaseFilter.FilterCallback)this.saturationFilter);
            this.effectFilter = new UnsharpMaskFilter(ctx, 2.0F, 0.03F, 1);
            this.addFilter(this.effectFilter);
            this.passFilter = new CompoFilter2(ctx);
            this.addFilter(this.passFilter);
        }

        /**
         * Forwards to CompoFilter2, whose last pass renders into ids[0].
         */
        public void setTextureIds(int[] ids) {
            if(this.passFilter != null) {
                this.passFilter.setTextureIds(ids);
            }

        }
    }

    /**
     * Four-stage composite. The multi-pass and blur stages both read the input texture. The
     * Filter9 stage merges their outputs. The lookup stage maps that merge into the framebuffer
     * given to setTextureIds.
     */
    public static class CompoFilter2 extends BaseFilter {
        private int[] cachedTextures;
        private int[] stage1Textures;
        private int[] stage2Fbos;
        private int[] stage3Textures;
        private int[] stage4Textures;
        private int[] stage5Fbos;
        private int[] stage6Fbos;
        private MultiPassFilter lutFilter;
        private BlurFilter toneFilter;
        private com.valberex.photomaker.editor.android.filter.filters.artfilter.common.Filter9 vignetteFilter;
        private final WaterLookupFilter lookupFilter;

        public CompoFilter2(Context context) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                    "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
            this.stage1Textures = new int[]{-1};
            this.stage2Fbos = new int[]{-1};
            this.stage3Textures = new int[]{-1};
            this.stage4Textures = new int[]{-1};
            this.stage5Fbos = new int[]{-1};
            this.stage6Fbos = new int[]{-1};
            this.lutFilter = FilterProActivity.GroupFilterFactory.createGroupFilter(context, 2.0F);
            this.toneFilter = new BlurFilter(context, -4.0F, 1.0F);
            this.vignetteFilter = new com.valberex.photomaker.editor.android.filter.filters.artfilter.common.Filter9(context);
            this.lookupFilter = new WaterLookupFilter(context, R.drawable.artfilter_rcoal);
        }

        /**
         * ids[0] is used as a framebuffer id, not a texture. This must be called before onDraw,
         * since cachedTextures starts null.
         */
        public void setTextureIds(int[] ids) {
            this.cachedTextures = ids;
        }

        @Override
        public void onInit() {
            super.onInit();
            this.lutFilter.onInit();
            this.toneFilter.onInit();
            this.vignetteFilter.onInit();
            this.lookupFilter.onInit();
        }

        @Override
        public void onOutputSizeChanged(int width, int height) {
            super.onOutputSizeChanged(width, height);
            this.lutFilter.onOutputSizeChanged(width, height);
            this.toneFilter.onOutputSizeChanged(width, height);
            this.vignetteFilter.onOutputSizeChanged(width, height);
            this.lookupFilter.onOutputSizeChanged(width, height);
            // stage2Fbos renders into stage1Textures using framebufferOptions. stage5Fbos renders
            // into stage3Textures and stage6Fbos into stage4Textures.
            AllUtils.GlUtils.createFramebuffer(width, height, this.stage2Fbos, this.stage1Textures, this.framebufferOptions);
            AllUtils.GlUtils.createFramebuffer(width, height, this.stage5Fbos, this.stage3Textures);
            AllUtils.GlUtils.createFramebuffer(width, height, this.stage6Fbos, this.stage4Textures);
        }

        @Override
        public void onDraw(int startTexture, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.stage2Fbos[0]);
            GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            // The same framebuffer bound above is handed to the group, so its final pass lands in
            // stage1Textures.
            this.lutFilter.setOutputFramebuffer(this.stage2Fbos[0]);
            this.lutFilter.onDraw(startTexture, cubeBuffer, textureBuffer);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.stage5Fbos[0]);
            GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            // Reads startTexture, not the multi-pass output, so the two stages are independent and
            // either may run first.
            this.toneFilter.onDraw(startTexture, cubeBuffer, textureBuffer);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.stage6Fbos[0]);
            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            // stage1Textures (multi-pass output) is the second input, and stage3Textures (blur
            // output) is the main input. Both passes above must have run.
            this.vignetteFilter.onDraw(this.stage1Textures[0], this.rotation, this.flipHorizontal, this.flipVertical);
            this.vignetteFilter.onDraw(this.stage3Textures[0], cubeBuffer, textureBuffer);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            // cachedTextures[0] comes from setTextureIds. A null array here throws.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.cachedTextures[0]);
            GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
            // stage4Textures holds the Filter9 merge from the previous step.
            this.lookupFilter.onDraw(this.stage4Textures[0], cubeBuffer, textureBuffer);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            if(this.lutFilter != null) {
                this.lutFilter.onDestroy();
            }

            if(this.toneFilter != null) {
                this.toneFilter.onDestroy();
            }

            if(this.vignetteFilter != null) {
                this.vignetteFilter.onDestroy();
            }

            if(this.lookupFilter != null) {
                this.lookupFilter.onDestroy();
            }

            if(this.stage1Textures != null) {
                GLES20.glDeleteTextures(this.stage1Textures.length, this.stage1Textures, 0);
                this.stage1Textures = null;
            }

            if(this.stage2Fbos != null) {
                GLES20.glDeleteFramebuffers(this.stage2Fbos.length, this.stage2Fbos, 0);
                this.stage2Fbos = null;
            }

            if(this.stage3Textures != null) {
                GLES20.glDeleteTextures(this.stage3Textures.length, this.stage3Textures, 0);
                this.stage3Textures = null;
            }

            if(this.stage5Fbos != null) {
                GLES20.glDeleteFramebuffers(this.stage5Fbos.length, this.stage5Fbos, 0);
                this.stage5Fbos = null;
            }

            if(this.stage4Textures != null) {
                GLES20.glDeleteTextures(this.stage4Textures.length, this.stage4Textures, 0);
                this.stage4Textures = null;
            }

            if(this.stage6Fbos != null) {
                GLES20.glDeleteFramebuffers(this.stage6Fbos.length, this.stage6Fbos, 0);
                this.stage6Fbos = null;
            }

        }

        @Override
        public void onInitialized() {
            super.onInitialized();
            this.lutFilter.onInitialized();
            this.toneFilter.onInitialized();
            this.vignetteFilter.onInitialized();
            this.lookupFilter.onInitialized();
        }
    }

    /**
     * Single-pass filter driven by the u_Saturation uniform.
     */
    public static class Filter9 extends BaseFilter.FramebufferPass {
        private float saturation = 1.0F;
        private int saturationLocation;
        private static String saturationShader;

        static {
            saturationShader = AllUtils.GlUtils.ShaderLoader.loadShader(GalleryApplication.getApplication(), "shader/artfilter/filter4/filter9.glsl");
        }

        public Filter9(Context context) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                    saturationShader);
        }

        @Override
        public void onInit() {
            super.onInit();
            this.saturationLocation = GLES20.glGetUniformLocation(this.getProgram(), "u_Saturation");
        }

        @Override
        protected void onDrawArraysPre() {
            super.onDrawArraysPre();
            GLES20.glUniform1f(this.saturationLocation, this.saturation);
        }

        @Override
        public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
            super.onDraw(textureId, cubeBuffer, textureBuffer);
        }

        @Override
        public void setSaturation(int newProgress) {
            // Maps the progress value onto a saturation range of 0 to 2; 1.0 is the field's
            // starting value.
            this.saturation = this.mapProgress(newProgress, 0.0F, 2.0F);
        }
    }

    public static class Filter1 extends BaseFilter.FramebufferPass {
        private int saturationLocation;
        private int contrastLocation;
        private float saturation = 1.0F;
        /**
         * 1.6 is the top of the 0.4–1.6 range used by setContrast.
         */
        private float contrast = 1.6F;
        public int textureId = -1;
        private static String saturationContrastShader;

        static {
            saturationContrastShader = AllUtils.GlUtils.ShaderLoader.loadShader(GalleryApplication.getApplication(), "shader/artfilter/filter4/filter1.glsl");
        }

        public Filter1(Context context) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                    saturationContrastShader);
        }

        @Override
        public float getSaturation() {
            return this.saturation;
        }

        @Override
        public void setSaturation(int newProgress) {
            this.saturation = this.mapProgress(newProgress, 0.0F, 2.0F);
        }

        @Override
        public void onInit() {
            super.onInit();
            this.saturationLocation = GLES20.glGetUniformLocation(this.getProgram(), "u_Saturation");
            this.contrastLocation = GLES20.glGetUniformLocation(this.getProgram(), "u_Contrast");
        }

        @Override
        protected void onDrawArraysPre() {
            super.onDrawArraysPre();
            GLES20.glUniform1f(this.saturationLocation, this.saturation);
            GLES20.glUniform1f(this.contrastLocation, this.contrast);
        }

        @Override
        public float getContrast() {
            return this.contrast;
        }

        @Override
        public void setContrast(int newProgress) {
            // Contrast stays within 0.4 to 1.6, the bounds passed to mapProgress.
            this.contrast = this.mapProgress(newProgress, 0.4F, 1.6F);
        }
    }

    public static class Filter10 extends AllUtils.Filters {
        private static String lookupShader;

        static {
            lookupShader = AllUtils.GlUtils.ShaderLoader.loadShader(GalleryApplication.getApplication(), "shader/artfilter/filter4/filter10.glsl");
        }

        public Filter10(Context context) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                    lookupShader);
        }

        // Builds the program and looks up its locations here instead of calling the base initialisation.
        @Override
        public void onInit() {
            // The second-texture uniform is looked up after the program is built. afterInit runs
            // last, so it sees every location set.
            this.programId = AllUtils.GlUtils.loadProgram(this.vertexShader, this.fragmentShader);
            this.positionAttribute = GLES20.glGetAttribLocation(this.programId, "position");
            this.textureUniform = GLES20.glGetUniformLocation(this.programId, "inputImageTexture");
            this.textureCoordinateAttribute = GLES20.glGetAttribLocation(this.programId, "inputTextureCoordinate");
            this.initialized = true;
            this.secondTextureUniform = GLES20.glGetUniformLocation(this.getProgram(), "inputImageTexture2");
            this.afterInit();
        }

        @Override
        public void onInitialized() {
            super.onInitialized();
        }

        @Override
        protected void onDrawArraysPre() {
            // The 3 passed to the sampler must
            // match this texture unit.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.secondTextureId);
            GLES20.glUniform1i(this.secondTextureUniform, 3);
        }
    }

    /**
     * Lookup filter whose table comes from a drawable bitmap, uploaded once as a texture on
     * texture unit 3.
     */
    public static class WaterLookupFilter extends BaseFilter.FramebufferPass {
        private Bitmap lookupBitmap;
        private int lookupTextureLocation;
        public int lookupTextureId = -1;
        private static String waterLookupShader;

        static {
            waterLookupShader = AllUtils.GlUtils.ShaderLoader.loadShader(GalleryApplication.getApplication(), "shader/artfilter/waterfilter/water_lookup.glsl");
        }

        public WaterLookupFilter(Context context, int bitmapResId) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                    waterLookupShader);
            this.setLookupBitmap(BitmapFactory.decodeResource(context.getResources(), bitmapResId));
        }

        @Override
        public void onInit() {
            super.onInit();
            this.lookupTextureLocation = GLES20.glGetUniformLocation(this.getProgram(), "inputImageTexture2");
        }

        @Override
        protected void onDrawArraysPre() {
            super.onDrawArraysPre();
            // Unit 3 (GL_TEXTURE3) must match the value 3 given to the sampler uniform below.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.lookupTextureId);
            GLES20.glUniform1i(this.lookupTextureLocation, 3);
        }

        public void setLookupBitmap(final Bitmap bitmap) {
            // A recycled bitmap is ignored and the current one kept. null clears the stored bitmap
            // and schedules no upload.
            if(bitmap == null || !bitmap.isRecycled()) {
                this.lookupBitmap = bitmap;
                if(this.lookupBitmap == null) {
                    return;
                }
                // The texture is uploaded on the GL thread before the next draw.
                this.runOnDraw(new Runnable() {
                    public void run() {
                        // Only the first bitmap that reaches the GL thread is uploaded. Later
                        // calls leave the existing texture in place because lookupTextureId is no
                        // longer -1.
                        if(WaterLookupFilter.this.lookupTextureId == -1) {
                            // The bitmap may be recycled between scheduling and the draw, so it is
                            // checked again before upload.
                            if(bitmap.isRecycled()) {
                                return;
                            }

                            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                            WaterLookupFilter.this.lookupTextureId = AllUtils.GlUtils.loadTexture(bitmap, -1, false);
                        }

                    }
                });

            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // The filter owns the bitmap it decoded and the texture made from it.
            if (this.lookupBitmap != null && !this.lookupBitmap.isRecycled()) {
                this.lookupBitmap.recycle();
                this.lookupBitmap = null;
            }
            GLES20.glDeleteTextures(1, new int[]{this.lookupTextureId}, 0);
            this.lookupTextureId = -1;
        }

        @Override
        public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
            super.onDraw(textureId, cubeBuffer, textureBuffer);
        }
    }
}
