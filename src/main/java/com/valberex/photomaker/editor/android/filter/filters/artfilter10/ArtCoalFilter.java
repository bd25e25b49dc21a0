/*
 * Builds an OpenGL ES 2.0 image effect from nested passes, each of which renders into its own
 * offscreen framebuffer texture. ArtCoalFilter draws the input through CompoFilter1, a group that
 * holds a saturation/contrast pass, an unsharp mask and CompoFilter2. It also runs a separate
 * saturation pass on the same input, then combines both results in a two-input pass and copies
 * that to the output target. CompoFilter2 merges a multi-pass result with a blurred copy of the
 * input and maps the merge through a lookup image decoded from a drawable. Lifecycle calls fan out
 * from each parent to its children, and onInit and onOutputSizeChanged must run before onDraw so
 * that programs, uniform locations and framebuffers exist; onDestroy releases the children and
 * every texture and framebuffer pair.
 */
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

/**
 * Outer group. saturationFilter is registered with setFilterCallback, and supportsSaturation
 * returns true while supportsContrast returns false.
 */
public class ArtCoalFilter extends AllUtils.Filters.Groups.FilterGroupBase{
    public static int passCount = 3;
    private CompoFilter1 compoFilter;
    private Filter9 saturationFilter;
    private Filter10 lookupFilter;
    private BaseFilter copyFilter;
    /**
     * Each single-element array holds one GL name. It stays -1 until createFramebuffer fills it in
     * onOutputSizeChanged, and onDestroy sets it to null, which makes the guard in onDraw skip all
     * drawing.
     */
    private int[] compositeFbo = new int[]{-1};
    private int[] lookupFbo = new int[]{-1};
    private int[] lookupTex = new int[]{-1};
    private int[] saturationFbo = new int[]{-1};
    private int[] saturationTex = new int[]{-1};
    private int[] compositeTex = new int[]{-1};

    public ArtCoalFilter(Context context) {
        this.compoFilter = new CompoFilter1(context);
        this.saturationFilter = new Filter9(context);
        this.setFilterCallback(this.saturationFilter);
        // These slider values are applied through the group's inherited setters, after the
        // callback target is registered above.
        this.setSaturation(50);
        this.setContrast(49);
        this.lookupFilter = new Filter10(context);
        // Plain pass-through filter used as the last step to put lookupTex on the final target.
        this.copyFilter = new BaseFilter();
    }

    @Override
    public boolean supportsContrast() {
        return false;
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        // Every child gets the same size, so each offscreen texture matches the viewport that
        // onDraw sets for each pass.
        super.onOutputSizeChanged(width, height);
        this.compoFilter.onOutputSizeChanged(width, height);
        this.saturationFilter.onOutputSizeChanged(width, height);
        this.lookupFilter.onOutputSizeChanged(width, height);
        this.copyFilter.onOutputSizeChanged(width, height);
        // Each call pairs a framebuffer with the texture it renders into: lookupFbo writes
        // lookupTex, compositeFbo writes compositeTex and saturationFbo writes saturationTex.
        // onDraw relies on these pairings, so swapping an argument changes which pass reads which
        // result.
        AllUtils.GlUtils.createFramebuffer(width, height, this.lookupFbo, this.lookupTex);
        AllUtils.GlUtils.createFramebuffer(width, height, this.compositeFbo, this.compositeTex);
        AllUtils.GlUtils.createFramebuffer(width, height, this.saturationFbo, this.saturationTex);
    }

    @Override
    public void onInit() {
        // Children build their programs here; each child must do this before its uniform locations
        // are valid and before onDraw.
        super.onInit();
        this.compoFilter.onInit();
        this.saturationFilter.onInit();
        this.lookupFilter.onInit();
        this.copyFilter.onInit();
    }

    // Renders each pass into its own framebuffer, then draws the combined result.
    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // Only the framebuffer arrays are checked. After onDestroy they are null and the whole
        // draw becomes a no-op.
        if(this.compositeFbo != null && this.saturationFbo != null && this.lookupFbo != null) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.compositeFbo[0]);
            GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
            // The target is cleared to transparent black so that nothing from the previous frame
            // is left under the new pass.
            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            // CompoFilter2 binds ids[0] as its final framebuffer, so the composite pass ends up in
            // compositeTex. This must be set before compoFilter draws.
            this.compoFilter.setOutputFramebuffers(this.compositeFbo);
            this.compoFilter.onDraw(textureId, cubeBuffer, textureBuffer);
            // Unbinding before binding the next target keeps each pass's output in its own
            // framebuffer.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.saturationFbo[0]);
            GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            // Reads the original input rather than the composite result, and writes saturationTex for
            // the pass below.
            this.saturationFilter.onDraw(textureId, cubeBuffer, textureBuffer);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.lookupFbo[0]);
            GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            // saturationTex holds the saturation pass output, so this pass must follow the one above. It
            // combines that output with compositeTex from the first pass.
            this.lookupFilter.onDraw(this.saturationTex[0], this.rotation, this.flipHorizontal, this.flipVertical);
            // This second call draws into lookupFbo, bound above, with compositeTex as the main
            // texture.
            this.lookupFilter.onDraw(this.compositeTex[0], cubeBuffer, textureBuffer);
            // The default framebuffer stays bound here unless an output framebuffer was set.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            // -1 means no target framebuffer is set. The copy then draws to framebuffer 0,
            // which was bound just above.
            if(this.outputFramebuffer[0] != -1) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.outputFramebuffer[0]);
            }

            // lookupTex holds the output of the lookup pass, so this draws the final combined
            // image.
            this.copyFilter.onDraw(this.lookupTex[0], cubeBuffer, textureBuffer);
        }

    }

    @Override
    public void onDestroy() {
        // Order: the base class first, then the children, then this filter's own GL names. Each
        // array is nulled after deletion, so a second onDestroy deletes nothing twice and onDraw
        // stops drawing.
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

        if(this.copyFilter != null) {
            this.copyFilter.onDestroy();
        }

        if(this.compositeTex != null) {
            GLES20.glDeleteTextures(this.compositeTex.length, this.compositeTex, 0);
            this.compositeTex = null;
        }

        if(this.compositeFbo != null) {
            GLES20.glDeleteFramebuffers(this.compositeFbo.length, this.compositeFbo, 0);
            this.compositeFbo = null;
        }

        if(this.saturationTex != null) {
            GLES20.glDeleteTextures(this.saturationTex.length, this.saturationTex, 0);
            this.saturationTex = null;
        }

        if(this.saturationFbo != null) {
            GLES20.glDeleteFramebuffers(this.saturationFbo.length, this.saturationFbo, 0);
            this.saturationFbo = null;
        }

        if(this.lookupTex != null) {
            GLES20.glDeleteTextures(this.lookupTex.length, this.lookupTex, 0);
            this.lookupTex = null;
        }

        if(this.lookupFbo != null) {
            GLES20.glDeleteFramebuffers(this.lookupFbo.length, this.lookupFbo, 0);
            this.lookupFbo = null;
        }

    }

    @Override
    public boolean supportsSaturation() {
        return true;
    }

    @Override
    public void onInitialized() {
        // Forwards the initialised notification in the same child order used by onInit.
        super.onInitialized();
        this.compoFilter.onInitialized();
        this.saturationFilter.onInitialized();
        this.lookupFilter.onInitialized();
        this.copyFilter.onInitialized();
    }

    /**
     * Group of three stages, added in this order: Filter1 (saturation and contrast), an unsharp
     * mask, and CompoFilter2. The inherited group code draws them, and Filter1 is the target for
     * slider callbacks.
     */
    public static class CompoFilter1 extends AllUtils.Filters.Groups.FilterGroupBase{
        private final Filter1 saturationFilter;
        private UnsharpMaskFilter unsharpMaskFilter;
        private final CompoFilter2 compositeFilter;

        public CompoFilter1(Context ctx) {
            this.saturationFilter = new Filter1(ctx);
            this.addFilter(this.saturationFilter);
            this.setFilterCallback(this.saturationFilter);
            this.unsharpMaskFilter = new UnsharpMaskFilter(ctx, 2.0F, 0.03F, 1);
            this.addFilter(this.unsharpMaskFilter);
            this.compositeFilter = new CompoFilter2(ctx);
            this.addFilter(this.compositeFilter);
        }

        /**
         * Only CompoFilter2 gets the target framebuffer. The earlier stages of the group render
         * wherever the group code sends them.
         */
        public void setOutputFramebuffers(int[] ids) {
            if(this.compositeFilter != null) {
                this.compositeFilter.setOutputFramebuffers(ids);
            }

        }
    }

    /**
     * Four-stage composite. The multi-pass and blur stages both read the input texture. The
     * Filter9 stage merges their outputs. The lookup stage maps that merge into the framebuffer
     * given to setOutputFramebuffers.
     */
    public static class CompoFilter2 extends BaseFilter {
        /**
         * Borrowed from the caller, which owns and deletes these names; onDestroy here does not
         * touch them.
         */
        private int[] outputFramebufferIds;
        /**
         * multiPassFbos, blurFbos and mergeFbos each render into the texture array of the same
         * stage. All start at -1 until onOutputSizeChanged creates them.
         */
        private int[] multiPassTextures;
        private int[] multiPassFbos;
        private int[] blurTextures;
        private int[] mergeTextures;
        private int[] blurFbos;
        private int[] mergeFbos;
        private MultiPassFilter multiPassFilter;
        private BlurFilter blurFilter;
        private com.valberex.photomaker.editor.android.filter.filters.artfilter.common.Filter9 mergeFilter;
        private final WaterLookupFilter lookupFilter;

        public CompoFilter2(Context context) {
            // Pass-through program: the vertex shader forwards position and texture coordinates,
            // and the fragment shader samples the input texture unchanged.
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                    "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
            this.multiPassTextures = new int[]{-1};
            this.multiPassFbos = new int[]{-1};
            this.blurTextures = new int[]{-1};
            this.mergeTextures = new int[]{-1};
            this.blurFbos = new int[]{-1};
            this.mergeFbos = new int[]{-1};
            // The factory builds the multi-pass stage. Its output framebuffer is set again on
            // every draw rather than here.
            this.multiPassFilter = FilterProActivity.GroupFilterFactory.createGroupFilter(context, 2.0F);
            this.blurFilter = new BlurFilter(context, -4.0F, 1.0F);
            this.mergeFilter = new com.valberex.photomaker.editor.android.filter.filters.artfilter.common.Filter9(context);
            // The lookup image is decoded here when the object is built, and the texture is
            // uploaded later on the GL thread.
            this.lookupFilter = new WaterLookupFilter(context, R.drawable.artfilter_rcoal);
        }

        /**
         * ids[0] is used as a framebuffer id, not a texture. This must be called before onDraw,
         * since outputFramebufferIds starts null.
         */
        public void setOutputFramebuffers(int[] ids) {
            this.outputFramebufferIds = ids;
        }

        @Override
        public void onInit() {
            // Each child compiles its own program after this pass-through program is built.
            super.onInit();
            this.multiPassFilter.onInit();
            this.blurFilter.onInit();
            this.mergeFilter.onInit();
            this.lookupFilter.onInit();
        }

        @Override
        public void onOutputSizeChanged(int width, int height) {
            // All three offscreen textures take the new size. multiPassTextures is the only one
            // created with nearestSampling.
            super.onOutputSizeChanged(width, height);
            this.multiPassFilter.onOutputSizeChanged(width, height);
            this.blurFilter.onOutputSizeChanged(width, height);
            this.mergeFilter.onOutputSizeChanged(width, height);
            this.lookupFilter.onOutputSizeChanged(width, height);
            // multiPassFbos renders into multiPassTextures using nearestSampling. blurFbos renders
            // into blurTextures and mergeFbos into mergeTextures.
            AllUtils.GlUtils.createFramebuffer(width, height, this.multiPassFbos, this.multiPassTextures, this.nearestSampling);
            AllUtils.GlUtils.createFramebuffer(width, height, this.blurFbos, this.blurTextures);
            AllUtils.GlUtils.createFramebuffer(width, height, this.mergeFbos, this.mergeTextures);
        }

        @Override
        public void onDraw(int startTexture, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
            // Three offscreen stages (multi-pass, blur, merge) run in this order, then the lookup
            // stage writes to the borrowed framebuffer.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.multiPassFbos[0]);
            GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            // The same framebuffer bound above is handed to the group, so its final pass lands in
            // multiPassTextures.
            this.multiPassFilter.setOutputFramebuffer(this.multiPassFbos[0]);
            this.multiPassFilter.onDraw(startTexture, cubeBuffer, textureBuffer);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.blurFbos[0]);
            GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            // Blur reads startTexture, not the multi-pass output, so the two stages do not depend
            // on each other.
            this.blurFilter.onDraw(startTexture, cubeBuffer, textureBuffer);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            // No glViewport call is made here. The viewport set for the blur stage is still in
            // effect, and all three textures share the same output size.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.mergeFbos[0]);
            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            // multiPassTextures (multi-pass output) is the second input, and blurTextures (blur
            // output) is the main input. Both passes above must have run.
            this.mergeFilter.onDraw(this.multiPassTextures[0], this.rotation, this.flipHorizontal, this.flipVertical);
            this.mergeFilter.onDraw(this.blurTextures[0], cubeBuffer, textureBuffer);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            // outputFramebufferIds[0] comes from setOutputFramebuffers. A null array here throws.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.outputFramebufferIds[0]);
            GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
            // mergeTextures holds the Filter9 merge from the previous step.
            this.lookupFilter.onDraw(this.mergeTextures[0], cubeBuffer, textureBuffer);
            // Restores the default framebuffer, so the caller's next bind starts from a known
            // state.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }

        @Override
        public void onDestroy() {
            // Child filters are released first, then this stage's three framebuffer and texture
            // pairs. Each array is nulled to avoid a second deletion.
            super.onDestroy();
            if(this.multiPassFilter != null) {
                this.multiPassFilter.onDestroy();
            }

            if(this.blurFilter != null) {
                this.blurFilter.onDestroy();
            }

            if(this.mergeFilter != null) {
                this.mergeFilter.onDestroy();
            }

            if(this.lookupFilter != null) {
                this.lookupFilter.onDestroy();
            }

            if(this.multiPassTextures != null) {
                GLES20.glDeleteTextures(this.multiPassTextures.length, this.multiPassTextures, 0);
                this.multiPassTextures = null;
            }

            if(this.multiPassFbos != null) {
                GLES20.glDeleteFramebuffers(this.multiPassFbos.length, this.multiPassFbos, 0);
                this.multiPassFbos = null;
            }

            if(this.blurTextures != null) {
                GLES20.glDeleteTextures(this.blurTextures.length, this.blurTextures, 0);
                this.blurTextures = null;
            }

            if(this.blurFbos != null) {
                GLES20.glDeleteFramebuffers(this.blurFbos.length, this.blurFbos, 0);
                this.blurFbos = null;
            }

            if(this.mergeTextures != null) {
                GLES20.glDeleteTextures(this.mergeTextures.length, this.mergeTextures, 0);
                this.mergeTextures = null;
            }

            if(this.mergeFbos != null) {
                GLES20.glDeleteFramebuffers(this.mergeFbos.length, this.mergeFbos, 0);
                this.mergeFbos = null;
            }

        }

        @Override
        public void onInitialized() {
            // Same child order as onInit.
            super.onInitialized();
            this.multiPassFilter.onInitialized();
            this.blurFilter.onInitialized();
            this.mergeFilter.onInitialized();
            this.lookupFilter.onInitialized();
        }
    }

    /**
     * Single-uniform pass. It feeds u_Saturation to the fragment shader loaded below, and
     * ArtCoalFilter uses it as its slider-controlled saturation stage.
     */
    public static class Filter9 extends BaseFilter.AdjustablePass {
        /**
         * Stays 1.0 until setSaturation runs, and is pushed to the shader on every draw.
         */
        private float saturation = 1.0F;
        private int saturationLocation;
        private static String saturationShader;

        static {
            // Runs once when the class is first used. It reads the shader from the application's
            // assets, so every instance shares one source string.
            saturationShader = AllUtils.GlUtils.ShaderLoader.loadShader(GalleryApplication.getApplication(), "shader/artfilter/filter4/filter9.glsl");
        }

        public Filter9(Context context) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                    saturationShader);
        }

        @Override
        public void onInit() {
            super.onInit();
            // The location can only be queried after super.onInit has linked the program.
            this.saturationLocation = GLES20.glGetUniformLocation(this.getProgram(), "u_Saturation");
        }

        @Override
        protected void onDrawArraysPre() {
            super.onDrawArraysPre();
            // Set just before each draw, so a new value from setSaturation takes effect on the
            // next frame without rebuilding anything.
            GLES20.glUniform1f(this.saturationLocation, this.saturation);
        }

        @Override
        public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
            super.onDraw(textureId, cubeBuffer, textureBuffer);
        }

        @Override
        public void setSaturation(int newProgress) {
            // Maps slider progress onto the 0 to 2 range given to mapProgress.
            this.saturation = this.mapProgress(newProgress, 0.0F, 2.0F);
        }
    }

    /**
     * Saturation-and-contrast pass. It is the first stage of CompoFilter1 and the group's callback
     * target.
     */
    public static class Filter1 extends BaseFilter.AdjustablePass {
        private int saturationLocation;
        private int contrastLocation;
        /**
         * Default used until setSaturation is called. Like contrast, it is uploaded on every draw.
         */
        private float saturation = 1.0F;
        /**
         * 1.6 is the top of the 0.4–1.6 range used by setContrast.
         */
        private float contrast = 1.6F;
        public int textureId = -1;
        private static String saturationContrastShader;

        static {
            // Loaded once per class, as in Filter9, and shared by every instance.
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
            // Both locations depend on the program that super.onInit has just linked.
            this.saturationLocation = GLES20.glGetUniformLocation(this.getProgram(), "u_Saturation");
            this.contrastLocation = GLES20.glGetUniformLocation(this.getProgram(), "u_Contrast");
        }

        @Override
        protected void onDrawArraysPre() {
            super.onDrawArraysPre();
            GLES20.glUniform1f(this.saturationLocation, this.saturation);
            // Both values are re-sent each frame, so the latest setter call is what gets drawn.
            GLES20.glUniform1f(this.contrastLocation, this.contrast);
        }

        @Override
        public float getContrast() {
            return this.contrast;
        }

        @Override
        public void setContrast(int newProgress) {
            // The contrast slider maps into 0.4 to 1.6 and the saturation slider into 0 to 2.
            this.contrast = this.mapProgress(newProgress, 0.4F, 1.6F);
        }
    }

    /**
     * Two-input pass. The main texture comes through onDraw, and the texture named by
     * secondTextureId is bound in onDrawArraysPre.
     */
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
            // Builds the program and reads the attribute and uniform locations the shared draw
            // path uses, then marks the filter initialised before reading the second sampler's
            // location.
            this.programId = AllUtils.GlUtils.loadProgram(this.vertexShader, this.fragmentShader);
            this.positionAttribute = GLES20.glGetAttribLocation(this.programId, "position");
            this.textureUniform = GLES20.glGetUniformLocation(this.programId, "inputImageTexture");
            this.textureCoordinateAttribute = GLES20.glGetAttribLocation(this.programId, "inputTextureCoordinate");
            this.initialized = true;
            this.secondTextureUniform = GLES20.glGetUniformLocation(this.getProgram(), "inputImageTexture2");
            // afterInit runs last, after every location above has been read.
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
            // This filter does not call super.onDrawArraysPre, unlike the other passes here. Only
            // the second texture is bound at this point.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.secondTextureId);
            GLES20.glUniform1i(this.secondTextureUniform, 3);
        }
    }

    /**
     * Lookup pass. It binds a texture uploaded from a decoded bitmap to unit 3 as the shader's
     * second sampler.
     */
    public static class WaterLookupFilter extends BaseFilter.AdjustablePass {
        private Bitmap lookupBitmap;
        private int lookupTextureLocation;
        /**
         * -1 means no texture has been uploaded yet. The queued upload checks this so that it
         * creates at most one texture.
         */
        public int lookupTextureId = -1;
        private static String waterLookupShader;

        static {
            waterLookupShader = AllUtils.GlUtils.ShaderLoader.loadShader(GalleryApplication.getApplication(), "shader/artfilter/waterfilter/water_lookup.glsl");
        }

        public WaterLookupFilter(Context context, int bitmapResId) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                    waterLookupShader);
            // If decodeResource returns null, setLookupBitmap stores null and queues no upload,
            // and onDrawArraysPre then binds texture id -1.
            this.setLookupBitmap(BitmapFactory.decodeResource(context.getResources(), bitmapResId));
        }

        @Override
        public void onInit() {
            super.onInit();
            // Read after the program is linked by super.onInit.
            this.lookupTextureLocation = GLES20.glGetUniformLocation(this.getProgram(), "inputImageTexture2");
        }

        @Override
        protected void onDrawArraysPre() {
            super.onDrawArraysPre();
            // The sampler uniform is set to 3, the same unit made active just above.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.lookupTextureId);
            GLES20.glUniform1i(this.lookupTextureLocation, 3);
        }

        public void setLookupBitmap(final Bitmap bitmap) {
            // A null bitmap is accepted. A bitmap that is already recycled is ignored, and the
            // previous bitmap and texture are kept.
            if(bitmap == null || !bitmap.isRecycled()) {
                this.lookupBitmap = bitmap;
                if(this.lookupBitmap == null) {
                    return;
                }
                // The texture is uploaded on the GL thread before the next draw.
                this.runOnDraw(new Runnable() {
                    public void run() {
                        // Once a texture exists, later bitmaps are stored but never uploaded. For
                        // example, the first call uploads and sets the id, and a second call's
                        // runnable then does nothing.
                        if(WaterLookupFilter.this.lookupTextureId == -1) {
                            // The bitmap may have been recycled between queueing and running, for
                            // example by onDestroy, so it is checked again before upload.
                            if(bitmap.isRecycled()) {
                                return;
                            }

                            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                            // The returned id is the one onDrawArraysPre binds on each draw.
                            WaterLookupFilter.this.lookupTextureId = AllUtils.GlUtils.loadTexture(bitmap, -1, false);
                        }

                    }
                });

            }
        }

        @Override
        public void onDestroy() {
            // Recycles the bitmap this filter decoded, deletes its texture and resets the id to
            // -1, so a later setLookupBitmap call would upload again.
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
