package com.valberex.photomaker.editor.android.filter.filters.artfilter8;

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
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.LookupFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.MultiPassFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.UnsharpMaskFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.nio.FloatBuffer;

/**
 * Top-level effect group with two members run in list order. FilterGroup123 is first and
 * CompoFilter1 second, and CompoFilter1 is also the registered filter callback.
 */
public class ArtFilter8 extends AllUtils.Filters.Groups.FilterGroupBase {
    /**
     * First stage. It is a group of three passes and is added to this group's list before anything
     * else.
     */
    private final FilterGroup123 groupFilter;
    /**
     * Second stage. It is both the callback target and the last entry in the filter list.
     */
    private final CompoFilter1 compoFilter;

    /**
     * The order of steps matters. groupFilter enters the list first, compoFilter is registered as
     * callback, the default settings are applied, and only then is compoFilter appended to the
     * list.
     */
    public ArtFilter8(Context context) {
        AppState.slotA = 2;
        AppState.bgColorFlag = "a".charAt(0);
        AppState.slotA = 2;
        AppState.bgColorFlag = "a".charAt(0);
        AppState.flagF = true;
        AppState.slotA = 2;
        AppState.bgColorFlag = "a".charAt(0);
        AppState.bgColorFlag = "a".charAt(0);
        // slotA was just set to 2, so bgColorCode becomes "2" when flagE already holds true on
        // entry and an empty string otherwise. No write to flagE happens earlier in this
        // constructor.
        AppState.bgColorCode = AppState.flagE ? ("" + AppState.slotA) : "";
        AppState.flagF = false;
        AppState.bgColorFlag = "a".charAt(0);
        // Constructing FilterGroup123 builds its LookupFilter, Filter2 and Filter3 right away.
        // Filter2 and Filter3 load their shader source from assets when their class first
        // initialises.
        groupFilter = new FilterGroup123(context);
        AppState.flagD = true;
        addFilter(groupFilter);
        AppState.slotA = 2;
        AppState.bgColorFlag = "a".charAt(0);
        AppState.slotA = 2;
        AppState.bgColorFlag = "a".charAt(0);
        AppState.slotB = !AppState.flagF ? 1 : 0;
        AppState.flagD = true;
        AppState.bgColorFlag = "a".charAt(0);
        AppState.slotA = 2;
        AppState.bgColorFlag = "a".charAt(0);
        AppState.flagD = true;
        // Building CompoFilter1 also builds the whole nested chain below it: FilterGroup4_11,
        // CompoFilter2, its five passes and Filter12.
        compoFilter = new CompoFilter1(context);
        AppState.flagD = true;
        AppState.bgColorFlag = "a".charAt(0);
        AppState.flagF = false;
        AppState.bgColorFlag = "a".charAt(0);
        // compoFilter is registered through setFilterCallback before the setSaturation(50) and
        // setContrast(49) calls below, so it is already in place when they run.
        setFilterCallback(compoFilter);
        AppState.slotA = 2;
        AppState.bgColorFlag = "a".charAt(0);
        AppState.slotA = 2;
        AppState.bgColorFlag = "a".charAt(0);
        AppState.flagE = true;
        AppState.slotA = 2;
        AppState.bgColorFlag = "a".charAt(0);
        AppState.flagD = true;
        AppState.bgColorFlag = "a".charAt(0);
        // setSaturation and setContrast run while groupFilter is the only filter in the group.
        // compoFilter joins the chain afterwards.
        setSaturation(50);
        AppState.slotC = !AppState.flagD ? 1 : 0;
        setContrast(49);
        AppState.slotA = 2;
        AppState.bgColorFlag = "a".charAt(0);
        AppState.slotA = 2;
        AppState.bgColorFlag = "a".charAt(0);
        AppState.flagD = true;
        AppState.bgColorFlag = "a".charAt(0);
        AppState.flagE = true;
        AppState.slotA = 2;
        AppState.bgColorFlag = "a".charAt(0);
        AppState.flagD = true;
        // Appending compoFilter last makes the group's list hold groupFilter followed by
        // compoFilter, which is the order the two stages take.
        addFilter(compoFilter);
        AppState.flagE = false;
    }

    /**
     * Always reports saturation support. The only setSaturation override in this file is in
     * Filter10, reached through the callback chain.
     */
    @Override
    public boolean supportsSaturation() {
        AppState.slotC = 1;
        AppState.bgColorFlag = "a".charAt(0);
        AppState.slotA = 2;
        AppState.bgColorFlag = "a".charAt(0);
        AppState.flagD = true;
        AppState.slotC = !AppState.flagD ? 1 : 0;
        return true;
    }

    /**
     * Single pass that samples the input plus a second lookup texture bound on unit 3. The lookup
     * image comes from R.drawable.artfilter3_lookup_paper.
     */
    public static class Filter11 extends BaseFilter {
        /**
         * Holds -1 until a texture has been uploaded. The upload in setLookupBitmap runs only
         * while the value is still -1, and onDestroy sets it back to -1.
         */
        public int lookupTexture = -1;
        /**
         * Loaded once, when the class initialises, through the application context from
         * GalleryApplication.getApplication(). The application object must therefore exist before
         * Filter11 is first touched.
         */
        private static String shaderSource = AllUtils.GlUtils.ShaderLoader.loadShader(
                GalleryApplication.getApplication(),
                "shader/artfilter/filter3/filter11.glsl"
        );
        /**
         * Uniform location of inputImageTexture2 in the linked program. It is set in onInit and
         * read on every draw.
         */
        private int lookupLocation;
        /**
         * Holds the last bitmap accepted by setLookupBitmap. onDestroy recycles it and sets it to
         * null.
         */
        private Bitmap lookupBitmap;

        static {
            AppState.flagF = false;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagD = true;
            AppState.bgColorFlag = "a".charAt(0);
        }

        /**
         * Decodes the lookup image on the calling thread. Only the texture upload is deferred
         * until the GL thread next draws.
         */
        public Filter11(Context context) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                    shaderSource);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotB = !AppState.flagF ? 1 : 0;
            AppState.slotC = !AppState.flagD ? 1 : 0;
            // BitmapFactory.decodeResource returns null when the resource cannot be decoded.
            // setLookupBitmap then returns early, and lookupTexture stays -1.
            setLookupBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.artfilter3_lookup_paper));
            AppState.slotC = 1;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagD = true;
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagE = true;
        }

        /**
         * The base onInit runs first because it links the program. Only after that can the second
         * sampler location be looked up.
         */
        @Override
        public void onInit() {
            AppState.slotC = 1;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagD = true;
            AppState.flagF = true;
            super.onInit();
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotB = 1 ^ (AppState.flagF ? 1 : 0);
            // glGetUniformLocation returns -1 if the shader has no active inputImageTexture2. GL
            // then silently ignores the glUniform1i call made in onDrawArraysPre.
            lookupLocation = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
        }

        /**
         * Runs just before each draw call. After the base setup it binds lookupTexture on unit 3
         * and points the second sampler at that unit.
         */
        @Override
        protected void onDrawArraysPre() {
            AppState.slotC = 1;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagE = false;
            super.onDrawArraysPre();
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagD = true;
            AppState.flagF = true;
            // Filter12 also uses unit 3 for its second texture. Each pass rebinds its own texture
            // on that unit right before drawing.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagD = true;
            AppState.flagF = true;
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lookupTexture);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagE = true;
            // The value 3 must match GL_TEXTURE3 above. Sampler uniforms take the unit index, not
            // the texture name.
            GLES20.glUniform1i(lookupLocation, 3);
            AppState.flagF = true;
        }

        @Override
        public void onInitialized() {
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            super.onInitialized();
            AppState.flagF = true;
        }

        /**
         * Three cases are handled. A recycled bitmap is rejected outright, null clears
         * lookupBitmap without an upload, and any other bitmap is stored and queued for upload on
         * the GL thread.
         */
        public void setLookupBitmap(Bitmap bitmap) {
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            // Returns before assigning, so a recycled bitmap leaves the previously stored
            // lookupBitmap in place.
            if (bitmap != null && bitmap.isRecycled()) {
                return;
            }
            lookupBitmap = bitmap;
            AppState.slotA = !AppState.flagE ? 1 : 0;
            // A null argument still overwrites lookupBitmap with null; it only skips the upload.
            if (lookupBitmap == null) {
                return;
            }
            // The texture is uploaded on the GL thread
            runOnDraw(new Runnable() {
                @Override
                public void run() {
                    AppState.slotA = 2;
                    AppState.bgColorFlag = "a".charAt(0);
                    // The upload happens only when lookupTexture is still -1. After one upload,
                    // later bitmaps are stored in lookupBitmap but are not uploaded until
                    // onDestroy resets the texture to -1.
                    if (lookupTexture == -1) {
                        // This check is repeated because the bitmap can be recycled between
                        // queuing and running, for example by onDestroy.
                        if (bitmap.isRecycled()) {
                            return;
                        }
                        AppState.slotA = 2;
                        AppState.bgColorFlag = "a".charAt(0);
                        AppState.slotB = !AppState.flagF ? 1 : 0;
                        // Unit 3 is made active before loadTexture. The upload then happens on the
                        // same unit the draw uses.
                        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                        AppState.flagE = false;
                        // The returned texture name replaces -1, which stops further queued
                        // uploads from running.
                        lookupTexture = AllUtils.GlUtils.loadTexture(bitmap, -1, false);
                        AppState.slotA = !AppState.flagE ? 1 : 0;
                    }
                }
            });
        }

        /**
         * Releases the base resources first, then the lookup bitmap and texture. After it runs,
         * lookupTexture is -1 and lookupBitmap is null.
         */
        @Override
        public void onDestroy() {
            AppState.slotC = 1;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotB = !AppState.flagF ? 1 : 0;
            AppState.flagF = true;
            super.onDestroy();
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotC = !AppState.flagD ? 1 : 0;
            // The isRecycled check stops recycle from running twice on the same bitmap.
            if (lookupBitmap != null && !lookupBitmap.isRecycled()) {
                lookupBitmap.recycle();
                AppState.flagD = true;
                lookupBitmap = null;
                AppState.flagD = true;
                AppState.bgColorFlag = "a".charAt(0);
                AppState.flagD = true;
                AppState.bgColorFlag = "a".charAt(0);
            }
            // Deletes the single texture name held in lookupTexture. The wrapper array exists
            // because glDeleteTextures takes an array and offset.
            GLES20.glDeleteTextures(1, new int[]{
                    lookupTexture
            }, 0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagE = false;
            // Resetting to -1 re-arms the upload guard in setLookupBitmap.
            lookupTexture = -1;
            AppState.flagF = true;
            AppState.flagE = true;
        }
    }

    /**
     * Single pass with filter2.glsl as its fragment shader. It adds one uniform, u_Size, which
     * receives the output size in pixels.
     */
    public static class Filter2 extends BaseFilter {
        public int inputTexture = -1;
        /**
         * Loaded once, when the class initialises, from the asset path below through the
         * application context.
         */
        private static String shaderSource = AllUtils.GlUtils.ShaderLoader.loadShader(
                GalleryApplication.getApplication(),
                "shader/artfilter/filter3/filter2.glsl"
        );
        /**
         * Location of the vec2 uniform u_Size. It is looked up after linking in onInit.
         */
        private int sizeLocation;

        static {
            AppState.slotC = !AppState.flagD ? 1 : 0;
        }

        /**
         * Uses the same inline vertex shader as the other passes in this file. It passes position
         * and texture coordinate through unchanged.
         */
        public Filter2(Context context) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                    shaderSource);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = !AppState.flagE ? 1 : 0;
        }

        /**
         * The base class links the program before the u_Size lookup below can run.
         */
        @Override
        public void onInit() {
            super.onInit();
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagF = false;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagF = true;
            AppState.flagE = false;
            // Must follow super.onInit(), because programId is only valid after the base class links
            // it.
            sizeLocation = GLES20.glGetUniformLocation(programId, "u_Size");
            AppState.slotC = 1;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagF = false;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagD = true;
            AppState.flagE = false;
        }

        /**
         * Sends the current output size as floats on each draw. For example, a 720 by 1280 output
         * sets u_Size to (720.0, 1280.0), so values set during onOutputSizeChanged reach the
         * shader on the next frame.
         */
        @Override
        protected void onDrawArraysPre() {
            AppState.slotC = 1;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotB = !AppState.flagF ? 1 : 0;
            super.onDrawArraysPre();
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotB = !AppState.flagF ? 1 : 0;
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagD = true;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = !AppState.flagE ? 1 : 0;
            // Set on every draw rather than once, so the size follows the current getOutputWidth()
            // and getOutputHeight() after a resize.
            GLES20.glUniform2f(sizeLocation, getOutputWidth(), getOutputHeight());
            AppState.slotC = 1;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotB = !AppState.flagF ? 1 : 0;
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 1 ^ (AppState.flagE ? 1 : 0);
        }

        /**
         * Adds nothing to the base onInitialized apart from the AppState write.
         */
        @Override
        public void onInitialized() {
            super.onInitialized();
            AppState.flagF = true;
        }

        /**
         * Drawing itself is left to the base class. The u_Size upload happens inside it through
         * onDrawArraysPre.
         */
        @Override
        public void onDraw(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
            AppState.slotC = 1;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotB = !AppState.flagF ? 1 : 0;
            super.onDraw(textureId, vertexBuffer, textureBuffer);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagE = true;
            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagE = false;
        }
    }

    /**
     * Pass with filter3.glsl as its fragment shader and no extra uniforms. Every lifecycle method
     * simply defers to BaseFilter.
     */
    public static class Filter3 extends BaseFilter {
        /**
         * Loaded once, when the class initialises, from the asset path below.
         */
        private static String shaderSource = AllUtils.GlUtils.ShaderLoader.loadShader(
                GalleryApplication.getApplication(),
                "shader/artfilter/filter3/filter3.glsl"
        );

        static {
            AppState.flagF = true;
            AppState.flagD = true;
        }

        /**
         * Uses the shared inline vertex shader. All behaviour beyond the base class lives in
         * filter3.glsl.
         */
        public Filter3(Context context) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                    shaderSource);
            AppState.slotC = 1;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagF = false;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagD = true;
            AppState.bgColorFlag = "a".charAt(0);
        }

        /**
         * The base class does all setup; no uniform locations are fetched here.
         */
        @Override
        public void onInit() {
            AppState.slotC = 1;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagF = true;
            super.onInit();
            AppState.slotC = 1;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagF = false;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagD = true;
        }

        /**
         * Defers to the base onInitialized.
         */
        @Override
        public void onInitialized() {
            AppState.slotC = 1;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagD = true;
            super.onInitialized();
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagD = true;
            AppState.flagD = true;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagE = false;
        }

        /**
         * Delegates drawing to the base class with the given texture and buffers.
         */
        @Override
        public void onDraw(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
            AppState.slotC = 1;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagE = false;
            super.onDraw(textureId, vertexBuffer, textureBuffer);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagF = false;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotB = !AppState.flagF ? 1 : 0;
        }
    }

    /**
     * First stage of ArtFilter8. Three passes run in the order they are added: the lookup,
     * Filter2, then Filter3.
     */
    public static class FilterGroup123 extends AllUtils.Filters.Groups.FilterGroupBase {
        /**
         * LookupFilter built from the R.drawable.artfilter_vamvaki image.
         */
        private final LookupFilter vamvakiFilter;
        /**
         * Filter2 pass, which receives the output size through u_Size.
         */
        private final Filter2 softBlurFilter;
        /**
         * Filter3 pass, the last entry in this group.
         */
        private final Filter3 passThroughFilter;

        public FilterGroup123(Context context) {
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.slotC = !AppState.flagD ? 1 : 0;
            // The three float arguments go straight to LookupFilter.
            vamvakiFilter = new LookupFilter(
                    context,
                    R.drawable.artfilter_vamvaki,
                    0.0f,
                    0.8f,
                    0.15f
            );
            AppState.flagE = true;
            AppState.flagD = true;
            AppState.bgColorFlag = "a".charAt(0);
            softBlurFilter = new Filter2(context);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagE = true;
            passThroughFilter = new Filter3(context);
            AppState.flagD = true;
            AppState.bgColorFlag = "a".charAt(0);
            // The addFilter order sets the group's list order, and the list order is the order the
            // passes run in.
            addFilter(vamvakiFilter);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagD = true;
            addFilter(softBlurFilter);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagF = true;
            addFilter(passThroughFilter);
            AppState.flagE = true;
        }
    }

    /**
     * Second stage of ArtFilter8. FilterGroup4_11 renders into fbo, and Filter12 then combines
     * that texture with the input this stage received. The base copy shader is compiled, but
     * onDraw never calls super.onDraw, so the output comes only from Filter12.
     */
    public static class CompoFilter1 extends BaseFilter.AdjustablePass {
        /**
         * One-element array holding the framebuffer name. It is filled by createFramebuffer,
         * passed by reference into CompoFilter2 as its output target, and set to null in
         * onDestroy.
         */
        private int[] fbo = new int[]{
                -1
        };
        /**
         * One-element array holding the colour texture attached to fbo[0]. onDraw feeds it to
         * Filter12 as the main input.
         */
        private int[] fboTextures = new int[]{
                -1
        };
        /**
         * Nested group made of an UnsharpMaskFilter and CompoFilter2. It is the registered
         * callback and is driven explicitly in every lifecycle method.
         */
        private FilterGroup4_11 groupFilter;
        /**
         * Two-input pass that produces this stage's output. It is owned entirely by this class.
         */
        private Filter12 multiplyFilter;

        /**
         * The shaders passed to the base simply copy inputImageTexture. The real work is done by
         * the two children created below.
         */
        public CompoFilter1(Context context) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                    "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
            AppState.flagD = true;
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagD = true;
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagE = false;
            groupFilter = new FilterGroup4_11(context);
            AppState.flagD = true;
            // Only groupFilter goes through setFilterCallback. multiplyFilter is never registered, so this class
            // must initialise, resize, draw and destroy it by hand.
            setFilterCallback(groupFilter);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagF = true;
            multiplyFilter = new Filter12(context);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagE = true;
            AppState.flagF = true;
        }

        /**
         * Links the base program, then the children in draw order. Both children need a current GL
         * context, which the caller's onInit provides.
         */
        @Override
        public void onInit() {
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            super.onInit();
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagE = true;
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = !AppState.flagE ? 1 : 0;
            // groupFilter and multiplyFilter are set up after super.onInit(), in the same order
            // they are drawn.
            groupFilter.onInit();
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagD = true;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotB = !AppState.flagF ? 1 : 0;
            AppState.slotA = !AppState.flagE ? 1 : 0;
            multiplyFilter.onInit();
            AppState.flagD = true;
            AppState.bgColorFlag = "a".charAt(0);
        }

        /**
         * The base onInitialized runs first, then groupFilter, then multiplyFilter, which is the
         * same order as onInit.
         */
        @Override
        public void onInitialized() {
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            super.onInitialized();
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagE = false;
            AppState.flagF = false;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagE = false;
            // Child resources are released after the base resources. multiplyFilter needs this
            // explicit call because it is not in the filter list.
            groupFilter.onInitialized();
            AppState.flagD = true;
            multiplyFilter.onInitialized();
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotB = !AppState.flagF ? 1 : 0;
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagE = true;
        }

        /**
         * Tears down the base, then both children, then the framebuffer texture, then the
         * framebuffer. The null checks make a repeated call skip the arrays that were already
         * released.
         */
        @Override
        public void onDestroy() {
            super.onDestroy();
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagF = false;
            AppState.bgColorFlag = "a".charAt(0);
            // The null checks guard the children, although both fields are assigned in the
            // constructor.
            if (groupFilter != null) {
                groupFilter.onDestroy();
                AppState.flagE = true;
            }
            if (multiplyFilter != null) {
                AppState.slotA = 2;
                AppState.bgColorFlag = "a".charAt(0);
                AppState.flagD = true;
                AppState.bgColorFlag = "a".charAt(0);
                AppState.flagE = false;
                multiplyFilter.onDestroy();
                AppState.slotA = 2;
                AppState.bgColorFlag = "a".charAt(0);
                AppState.slotA = 2;
                AppState.bgColorFlag = "a".charAt(0);
                AppState.slotB = !AppState.flagF ? 1 : 0;
                AppState.slotA = 2;
                AppState.bgColorFlag = "a".charAt(0);
                AppState.flagE = false;
                AppState.slotA = !AppState.flagE ? 1 : 0;
            }
            // fboTextures is set to null after deletion. From then on onOutputSizeChanged must not run
            // again, since it would pass null arrays to createFramebuffer.
            if (fboTextures != null) {
                GLES20.glDeleteTextures(fboTextures.length, fboTextures, 0);
                AppState.flagE = false;
                AppState.slotC = !AppState.flagD ? 1 : 0;
                fboTextures = null;
                AppState.slotA = 2;
                AppState.bgColorFlag = "a".charAt(0);
                AppState.slotA = 2;
                AppState.bgColorFlag = "a".charAt(0);
                AppState.flagD = true;
                AppState.bgColorFlag = "a".charAt(0);
                AppState.slotA = 2;
                AppState.bgColorFlag = "a".charAt(0);
                AppState.flagD = true;
                AppState.bgColorFlag = "a".charAt(0);
            }
            // Nulling fbo after deletion also leaves CompoFilter2's outputFbo pointing at an array
            // that holds a deleted name. onDraw must not run after this either, since it indexes
            // fboTextures[0].
            if (fbo != null) {
                AppState.slotA = 2;
                AppState.bgColorFlag = "a".charAt(0);
                AppState.slotA = 2;
                AppState.bgColorFlag = "a".charAt(0);
                AppState.flagF = false;
                AppState.bgColorFlag = "a".charAt(0);
                AppState.slotA = 2;
                AppState.bgColorFlag = "a".charAt(0);
                AppState.flagF = true;
                GLES20.glDeleteFramebuffers(fbo.length, fbo, 0);
                AppState.slotA = !AppState.flagE ? 1 : 0;
                fbo = null;
                AppState.slotC = !AppState.flagD ? 1 : 0;
                AppState.flagD = true;
                AppState.bgColorFlag = "a".charAt(0);
            }
        }

        /**
         * Resizes the base and both children, then creates fbo at the new size and hands it to
         * CompoFilter2. This must happen before the first onDraw: until then fboTextures[0] is -1
         * and CompoFilter2 has no output framebuffer.
         */
        @Override
        public void onOutputSizeChanged(int width, int height) {
            super.onOutputSizeChanged(width, height);
            AppState.flagD = true;
            groupFilter.onOutputSizeChanged(width, height);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagD = true;
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagE = true;
            multiplyFilter.onOutputSizeChanged(width, height);
            AppState.flagE = true;
            AppState.flagF = true;
            // Fills fbo[0] and fboTextures[0] in place. Because the arrays are shared by
            // reference, CompoFilter2 sees the new name without another call.
            AllUtils.GlUtils.createFramebuffer(width, height, fbo, fboTextures);
            AppState.flagE = true;
            AppState.flagD = true;
            if (groupFilter != null) {
                AppState.slotA = 2;
                AppState.bgColorFlag = "a".charAt(0);
                AppState.slotA = 2;
                AppState.bgColorFlag = "a".charAt(0);
                AppState.flagD = true;
                AppState.flagF = false;
                AppState.bgColorFlag = "a".charAt(0);
                AppState.slotA = 2;
                AppState.bgColorFlag = "a".charAt(0);
                AppState.slotA = 2;
                AppState.bgColorFlag = "a".charAt(0);
                AppState.slotA = 2;
                AppState.bgColorFlag = "a".charAt(0);
                AppState.slotC = !AppState.flagD ? 1 : 0;
                AppState.flagF = false;
                AppState.bgColorFlag = "a".charAt(0);
                AppState.slotA = 2;
                AppState.bgColorFlag = "a".charAt(0);
                AppState.flagF = true;
                // Routes the array through FilterGroup4_11 to CompoFilter2.outputFbo.
                // CompoFilter2's final lookup pass then writes into fbo[0] and leaves its image in
                // fboTextures[0].
                groupFilter.setOutputFramebuffers(fbo);
                AppState.slotA = !AppState.flagE ? 1 : 0;
            }
        }

        /**
         * Two steps. The nested group renders into fbo, then Filter12 draws with fboTextures[0] as
         * main input and the original textureId as second input.
         */
        @Override
        public void onDraw(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagF = false;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            // CompoFilter2 is the pass that writes into fbo[0], and its onDraw ends by binding
            // framebuffer 0.
            groupFilter.onDraw(textureId, vertexBuffer, textureBuffer);
            AppState.flagD = true;
            // The four-argument call gives Filter12 the untouched input texture.
            // Filter12 later binds that texture on unit 3 as its second input.
            multiplyFilter.onDraw(textureId, rotation, flipHorizontal, flipVertical);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagF = false;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagD = true;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotB = !AppState.flagF ? 1 : 0;
            // When outputFramebuffer[0] is -1, nothing is bound here. The final draw then goes to
            // the framebuffer left bound after groupFilter.onDraw returned.
            if (outputFramebuffer[0] != -1) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, outputFramebuffer[0]);
            }
            // This three-argument draw must follow the four-argument one above, because Filter12
            // binds whatever secondTextureId holds at draw time.
            multiplyFilter.onDraw(fboTextures[0], vertexBuffer, textureBuffer);
            AppState.flagF = true;
        }
    }

    /**
     * Second stage inside FilterGroup4_11. It blurs the input in two ways, combines the two
     * results, then applies brightness and the paper lookup, writing into a framebuffer owned by
     * the caller.
     */
    public static class CompoFilter2 extends BaseFilter.AdjustablePass {
        /**
         * Framebuffer for the Filter10 pass. Its texture in brightnessTextures[0] becomes the
         * input of the final lookup pass.
         */
        private int[] brightnessFbo = new int[]{
                -1
        };
        /**
         * Colour texture of brightnessFbo[0]. It is read by lookupFilter.
         */
        private int[] brightnessTextures = new int[]{
                -1
        };
        /**
         * Output target lent by CompoFilter1 through setOutputFramebuffers. It stays null until
         * then, and onDraw reads outputFbo[0] without a check, so it must be set before the first
         * draw. onDestroy leaves it alone because the lender deletes it.
         */
        private int[] outputFbo;
        /**
         * Colour texture of edgeFbo[0]. It carries the Filter9 result into the Filter10 pass.
         */
        private int[] edgeTextures = new int[]{
                -1
        };
        /**
         * Framebuffer for the Filter9 pass. It is the only one drawn without its own glViewport
         * call.
         */
        private int[] edgeFbo = new int[]{
                -1
        };
        /**
         * Framebuffer for the factory-made filter. It is the only one created with the
         * nearestSampling argument.
         */
        private int[] blurFbo = new int[]{
                -1
        };
        /**
         * Colour texture of blurFbo[0]. It is Filter9's extra input.
         */
        private int[] blurTextures = new int[]{
                -1
        };
        /**
         * Framebuffer for the BlurFilter pass.
         */
        private int[] boxBlurFbo = new int[]{
                -1
        };
        /**
         * Colour texture of boxBlurFbo[0]. It is Filter9's main input.
         */
        private int[] boxBlurTextures = new int[]{
                -1
        };
        /**
         * Only brightnessFilter goes through setFilterCallback. The other four are initialised, resized,
         * drawn and destroyed explicitly below.
         */
        private MultiPassFilter blurFilter;
        /**
         * BlurFilter pass that reads the same input texture as blurFilter.
         */
        private BlurFilter boxBlurFilter;
        /**
         * Filter9 pass that reads two textures: one through the four-argument draw and one through
         * the regular draw.
         */
        private Filter9 edgeFilter;
        /**
         * Filter10 pass. It is the callback target, and its brightness offset comes from
         * setSaturation.
         */
        private Filter10 brightnessFilter;
        /**
         * Filter11 pass. It draws the final image into outputFbo[0].
         */
        private Filter11 lookupFilter;

        /**
         * Builds the five passes. Nothing here touches GL beyond shader loading, so the
         * framebuffers are created later in onOutputSizeChanged.
         */
        public CompoFilter2(Context context) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                    "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagF = true;
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.slotC = !AppState.flagD ? 1 : 0;
            // 2.0f is passed to the factory as it is. The resulting filter must support setOutputFramebuffer
            // as well as onDraw.
            blurFilter = FilterProActivity.GroupFilterFactory.createGroupFilter(context, 2.0f);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotC = !AppState.flagD ? 1 : 0;
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagF = false;
            AppState.bgColorFlag = "a".charAt(0);
            // The two float arguments go straight to BlurFilter.
            boxBlurFilter = new BlurFilter(context, -4.0f, 1.0f);
            AppState.slotB = !AppState.flagF ? 1 : 0;
            // Filter9 is built with only the context. All its inputs are supplied per draw.
            edgeFilter = new Filter9(context);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagE = false;
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagE = true;
            AppState.flagE = true;
            brightnessFilter = new Filter10(context);
            AppState.slotA = !AppState.flagE ? 1 : 0;
            // brightnessFilter also receives the seek-bar values, besides the explicit lifecycle
            // calls made for it in this class.
            setFilterCallback(brightnessFilter);
            AppState.slotC = !AppState.flagD ? 1 : 0;
            // Building Filter11 decodes its lookup bitmap immediately and queues the texture
            // upload for the GL thread.
            lookupFilter = new Filter11(context);
            AppState.slotC = !AppState.flagD ? 1 : 0;
            AppState.flagD = true;
        }

        /**
         * Stores the caller's array reference, not a copy. Later changes the owner makes to fbo[0]
         * are therefore seen here on the next draw.
         */
        public void setOutputFramebuffers(int[] fbo) {
            outputFbo = fbo;
            AppState.slotA = !AppState.flagE ? 1 : 0;
        }

        /**
         * Initialises the base, then each pass in draw order. Every pass needs a linked program
         * before onDraw.
         */
        @Override
        public void onInit() {
            super.onInit();
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagD = true;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagF = false;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagD = true;
            AppState.slotB = !AppState.flagF ? 1 : 0;
            blurFilter.onInit();
            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.flagE = false;
            boxBlurFilter.onInit();
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotC = !AppState.flagD ? 1 : 0;
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagF = true;
            AppState.slotA = !AppState.flagE ? 1 : 0;
            edgeFilter.onInit();
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagF = false;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagE = false;
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagD = true;
            AppState.bgColorFlag = "a".charAt(0);
            brightnessFilter.onInit();
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagD = true;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = !AppState.flagE ? 1 : 0;
            lookupFilter.onInit();
            AppState.flagE = false;
            AppState.flagD = true;
            AppState.bgColorFlag = "a".charAt(0);
        }

        /**
         * Repeats the onInit order for onInitialized: base, then blur, box blur, edge, brightness
         * and lookup.
         */
        @Override
        public void onInitialized() {
            super.onInitialized();
            AppState.flagF = true;
            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotC = !AppState.flagD ? 1 : 0;
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.flagD = true;
            AppState.bgColorFlag = "a".charAt(0);
            blurFilter.onInitialized();
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagE = false;
            AppState.flagF = true;
            boxBlurFilter.onInitialized();
            AppState.slotB = !AppState.flagF ? 1 : 0;
            edgeFilter.onInitialized();
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagF = true;
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotB = !AppState.flagF ? 1 : 0;
            brightnessFilter.onInitialized();
            AppState.slotB = !AppState.flagF ? 1 : 0;
            lookupFilter.onInitialized();
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotB = !AppState.flagF ? 1 : 0;
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagE = true;
            AppState.flagF = false;
            AppState.bgColorFlag = "a".charAt(0);
        }

        /**
         * Resizes every pass first, then creates four framebuffer/texture pairs at the same width
         * and height. All intermediate images therefore match the output size.
         */
        @Override
        public void onOutputSizeChanged(int width, int height) {
            super.onOutputSizeChanged(width, height);
            AppState.flagF = true;
            blurFilter.onOutputSizeChanged(width, height);
            AppState.slotB = !AppState.flagF ? 1 : 0;
            AppState.flagE = true;
            boxBlurFilter.onOutputSizeChanged(width, height);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotC = !AppState.flagD ? 1 : 0;
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = !AppState.flagE ? 1 : 0;
            edgeFilter.onOutputSizeChanged(width, height);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.flagF = false;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagE = true;
            brightnessFilter.onOutputSizeChanged(width, height);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagE = true;
            lookupFilter.onOutputSizeChanged(width, height);
            AppState.slotA = !AppState.flagE ? 1 : 0;
            // blurFbo is the only pair set up with the extra nearestSampling argument. The other three
            // use the default form.
            AllUtils.GlUtils.createFramebuffer(width, height, blurFbo, blurTextures, nearestSampling);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagD = true;
            AppState.bgColorFlag = "a".charAt(0);
            // Default-form framebuffer for the BlurFilter result.
            AllUtils.GlUtils.createFramebuffer(width, height, boxBlurFbo, boxBlurTextures);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagE = false;
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagE = false;
            // Framebuffer for the Filter9 result.
            AllUtils.GlUtils.createFramebuffer(width, height, edgeFbo, edgeTextures);
            AppState.slotC = !AppState.flagD ? 1 : 0;
            // Framebuffer for the Filter10 result. It is the input of the final lookup pass.
            AllUtils.GlUtils.createFramebuffer(width, height, brightnessFbo, brightnessTextures);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotC = !AppState.flagD ? 1 : 0;
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagD = true;
            AppState.bgColorFlag = "a".charAt(0);
        }

        /**
         * Requires onOutputSizeChanged and setOutputFramebuffers to have run, because it indexes
         * all four private arrays and outputFbo[0]. Each pass binds its target, draws, and binds
         * framebuffer 0 again before the next one starts.
         */
        @Override
        public void onDraw(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
            // Pass chain: blur -> box blur -> edge -> brightness -> lookup into the output framebuffer
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, blurFbo[0]);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagD = true;
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagF = true;
            // The viewport is set from outputWidth and outputHeight, so the pass fills the whole
            // framebuffer created at that size.
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            AppState.flagF = true;
            AppState.flagF = false;
            AppState.bgColorFlag = "a".charAt(0);
            // Clears to transparent black. Any area a pass does not cover stays at zero in every
            // channel.
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotC = !AppState.flagD ? 1 : 0;
            AppState.flagD = true;
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagF = true;
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            AppState.slotA = !AppState.flagE ? 1 : 0;
            // Points the blur at blurFbo[0] so that any internal passes finish in that
            // framebuffer. The result ends up in blurTextures[0].
            blurFilter.setOutputFramebuffer(blurFbo[0]);
            AppState.flagF = false;
            AppState.bgColorFlag = "a".charAt(0);
            // Reads the stage's own input textureId. The result ends up in blurTextures[0] through
            // blurFbo[0].
            blurFilter.onDraw(textureId, vertexBuffer, textureBuffer);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagF = true;
            AppState.flagE = false;
            // Unbinds so the next pass starts from the default framebuffer.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagE = false;
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagE = true;
            // Second target. This pass sets its own viewport and clears before drawing.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, boxBlurFbo[0]);
            AppState.flagF = false;
            AppState.bgColorFlag = "a".charAt(0);
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagE = true;
            AppState.flagE = true;
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotB = !AppState.flagF ? 1 : 0;
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            AppState.slotB = !AppState.flagF ? 1 : 0;
            AppState.flagF = false;
            AppState.bgColorFlag = "a".charAt(0);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            AppState.slotB = !AppState.flagF ? 1 : 0;
            // The box-blur pass reads the original input, not the blurred image. Its result lands
            // in boxBlurTextures[0].
            boxBlurFilter.onDraw(textureId, vertexBuffer, textureBuffer);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagD = true;
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagE = false;
            AppState.flagD = true;
            AppState.bgColorFlag = "a".charAt(0);
            // Both blur results are ready at this point and are used together by the edge pass.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppState.slotB = !AppState.flagF ? 1 : 0;
            AppState.flagF = true;
            // This pass makes no glViewport call. The viewport from the box-blur pass carries over.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, edgeFbo[0]);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagF = true;
            AppState.flagD = true;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagF = false;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = !AppState.flagE ? 1 : 0;
            // Clears edgeFbo[0] before the two Filter9 calls below.
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            AppState.flagF = true;
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagE = false;
            AppState.flagD = true;
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagE = false;
            // The four-argument call gives the edge pass the blurred image from blurTextures[0] as
            // its extra input.
            edgeFilter.onDraw(blurTextures[0], rotation, flipHorizontal, flipVertical);
            AppState.slotB = !AppState.flagF ? 1 : 0;
            // The box-blurred image is the main input, so edgeTextures[0] receives the blurred
            // image darkened where the box-blurred one has edges.
            edgeFilter.onDraw(boxBlurTextures[0], vertexBuffer, textureBuffer);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotB = !AppState.flagF ? 1 : 0;
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagE = true;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppState.flagF = false;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagE = true;
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagF = true;
            // Fourth target. The Filter10 pass sets its viewport but makes no glClear call.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, brightnessFbo[0]);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagD = true;
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.slotC = !AppState.flagD ? 1 : 0;
            // Restores the full output viewport before drawing into brightnessFbo[0].
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            AppState.flagE = false;
            AppState.flagE = true;
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagF = true;
            AppState.slotC = !AppState.flagD ? 1 : 0;
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagD = true;
            AppState.flagF = false;
            AppState.bgColorFlag = "a".charAt(0);
            // Applies brightness to the edge pass's result. The result lands in brightnessTextures[0].
            brightnessFilter.onDraw(edgeTextures[0], vertexBuffer, textureBuffer);
            AppState.flagE = false;
            AppState.slotA = !AppState.flagE ? 1 : 0;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppState.flagF = false;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagE = true;
            // Draws into the framebuffer lent by CompoFilter1, so the result appears in that
            // class's fboTextures[0].
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, outputFbo[0]);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotB = !AppState.flagF ? 1 : 0;
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = !AppState.flagE ? 1 : 0;
            // The lent framebuffer was created at the same size passed to this filter, so this
            // viewport covers it exactly.
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            AppState.flagE = false;
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagE = true;
            AppState.flagD = true;
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotC = !AppState.flagD ? 1 : 0;
            // Filter11 draws the Filter10 result together with its lookup texture on unit 3.
            lookupFilter.onDraw(brightnessTextures[0], vertexBuffer, textureBuffer);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotC = !AppState.flagD ? 1 : 0;
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagF = false;
            AppState.bgColorFlag = "a".charAt(0);
            // Leaves framebuffer 0 bound on return. CompoFilter1 relies on this when its own
            // outputFramebuffer[0] is -1.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppState.flagE = false;
        }

        /**
         * Releases the base, the five passes, then each texture and framebuffer pair, setting each
         * array to null so a second call skips it. outputFbo is not deleted here, because
         * CompoFilter1 deletes it.
         */
        @Override
        public void onDestroy() {
            AppState.slotC = 1;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotC = !AppState.flagD ? 1 : 0;
            AppState.slotA = !AppState.flagE ? 1 : 0;
            super.onDestroy();
            AppState.slotC = 1;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagE = false;
            AppState.flagF = true;
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = !AppState.flagE ? 1 : 0;
            // Each pass is checked for null before destroy, although all five are assigned in the
            // constructor.
            if (blurFilter != null) {
                AppState.slotA = 2;
                AppState.bgColorFlag = "a".charAt(0);
                AppState.slotA = 2;
                AppState.bgColorFlag = "a".charAt(0);
                AppState.flagF = false;
                AppState.bgColorFlag = "a".charAt(0);
                AppState.slotA = 2;
                AppState.bgColorFlag = "a".charAt(0);
                AppState.slotC = !AppState.flagD ? 1 : 0;
                blurFilter.onDestroy();
                AppState.flagF = true;
                AppState.flagD = true;
                AppState.bgColorFlag = "a".charAt(0);
            }
            if (boxBlurFilter != null) {
                boxBlurFilter.onDestroy();
                AppState.slotB = !AppState.flagF ? 1 : 0;
                AppState.flagE = false;
            }
            if (edgeFilter != null) {
                AppState.slotA = 2;
                AppState.bgColorFlag = "a".charAt(0);
                AppState.slotA = 2;
                AppState.bgColorFlag = "a".charAt(0);
                AppState.slotA = !AppState.flagE ? 1 : 0;
                AppState.slotA = 2;
                AppState.bgColorFlag = "a".charAt(0);
                AppState.slotB = !AppState.flagF ? 1 : 0;
                AppState.flagD = true;
                edgeFilter.onDestroy();
                AppState.flagD = true;
                AppState.bgColorFlag = "a".charAt(0);
                AppState.slotA = !AppState.flagE ? 1 : 0;
            }
            if (brightnessFilter != null) {
                AppState.slotC = 1;
                AppState.bgColorFlag = "a".charAt(0);
                AppState.flagE = true;
                AppState.flagE = true;
                AppState.slotA = 2;
                AppState.bgColorFlag = "a".charAt(0);
                AppState.slotA = !AppState.flagE ? 1 : 0;
                brightnessFilter.onDestroy();
                AppState.flagD = true;
                AppState.flagD = true;
                AppState.bgColorFlag = "a".charAt(0);
            }
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotB = !AppState.flagF ? 1 : 0;
            AppState.flagD = true;
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotC = 1;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagF = true;
            AppState.flagF = false;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagF = true;
            AppState.flagE = true;
            if (lookupFilter != null) {
                lookupFilter.onDestroy();
                AppState.flagE = false;
            }
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotC = !AppState.flagD ? 1 : 0;
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotB = !AppState.flagF ? 1 : 0;
            // The texture is deleted before its framebuffer, and the same order is used for all
            // four pairs.
            if (blurTextures != null) {
                GLES20.glDeleteTextures(blurTextures.length, blurTextures, 0);
                AppState.slotC = !AppState.flagD ? 1 : 0;
                blurTextures = null;
                AppState.flagF = false;
                AppState.bgColorFlag = "a".charAt(0);
                AppState.flagE = true;
            }
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.flagD = true;
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotB = !AppState.flagF ? 1 : 0;
            // After this, blurFbo is null. A later onOutputSizeChanged or onDraw would dereference
            // it.
            if (blurFbo != null) {
                GLES20.glDeleteFramebuffers(blurFbo.length, blurFbo, 0);
                AppState.flagE = true;
                blurFbo = null;
                AppState.slotB = !AppState.flagF ? 1 : 0;
            }
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotC = !AppState.flagD ? 1 : 0;
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagE = false;
            AppState.flagF = true;
            if (boxBlurTextures != null) {
                GLES20.glDeleteTextures(boxBlurTextures.length, boxBlurTextures, 0);
                AppState.flagF = true;
                boxBlurTextures = null;
                AppState.slotA = 2;
                AppState.bgColorFlag = "a".charAt(0);
                AppState.slotA = 2;
                AppState.bgColorFlag = "a".charAt(0);
                AppState.flagE = false;
                AppState.slotA = 2;
                AppState.bgColorFlag = "a".charAt(0);
                AppState.flagE = true;
            }
            if (boxBlurFbo != null) {
                GLES20.glDeleteFramebuffers(boxBlurFbo.length, boxBlurFbo, 0);
                AppState.slotA = !AppState.flagE ? 1 : 0;
                boxBlurFbo = null;
                AppState.slotA = !AppState.flagE ? 1 : 0;
            }
            if (edgeTextures != null) {
                GLES20.glDeleteTextures(edgeTextures.length, edgeTextures, 0);
                AppState.slotB = !AppState.flagF ? 1 : 0;
                AppState.slotC = !AppState.flagD ? 1 : 0;
                edgeTextures = null;
                AppState.slotA = 2;
                AppState.bgColorFlag = "a".charAt(0);
                AppState.slotA = 2;
                AppState.bgColorFlag = "a".charAt(0);
                AppState.slotC = !AppState.flagD ? 1 : 0;
                AppState.slotA = 2;
                AppState.bgColorFlag = "a".charAt(0);
                AppState.flagD = true;
                AppState.bgColorFlag = "a".charAt(0);
            }
            if (edgeFbo != null) {
                AppState.slotC = 1;
                AppState.bgColorFlag = "a".charAt(0);
                AppState.flagD = true;
                AppState.bgColorFlag = "a".charAt(0);
                AppState.slotA = 2;
                AppState.bgColorFlag = "a".charAt(0);
                AppState.flagE = true;
                GLES20.glDeleteFramebuffers(edgeFbo.length, edgeFbo, 0);
                AppState.slotA = 2;
                AppState.bgColorFlag = "a".charAt(0);
                AppState.slotA = 2;
                AppState.bgColorFlag = "a".charAt(0);
                AppState.flagD = true;
                AppState.bgColorFlag = "a".charAt(0);
                AppState.slotC = !AppState.flagD ? 1 : 0;
                AppState.slotA = 2;
                AppState.bgColorFlag = "a".charAt(0);
                AppState.flagE = false;
                edgeFbo = null;
                AppState.slotC = !AppState.flagD ? 1 : 0;
            }
            if (brightnessTextures != null) {
                AppState.slotC = 1;
                AppState.bgColorFlag = "a".charAt(0);
                AppState.slotB = !AppState.flagF ? 1 : 0;
                AppState.flagF = false;
                AppState.bgColorFlag = "a".charAt(0);
                AppState.slotA = 2;
                AppState.bgColorFlag = "a".charAt(0);
                AppState.flagE = false;
                GLES20.glDeleteTextures(brightnessTextures.length, brightnessTextures, 0);
                AppState.slotB = !AppState.flagF ? 1 : 0;
                brightnessTextures = null;
                AppState.slotA = 2;
                AppState.bgColorFlag = "a".charAt(0);
                AppState.slotA = 2;
                AppState.bgColorFlag = "a".charAt(0);
                AppState.slotA = !AppState.flagE ? 1 : 0;
                AppState.slotA = 2;
                AppState.bgColorFlag = "a".charAt(0);
                AppState.flagD = true;
                AppState.bgColorFlag = "a".charAt(0);
            }
            // Last private pair. After it, only the borrowed outputFbo reference remains.
            if (brightnessFbo != null) {
                AppState.slotC = 1;
                AppState.bgColorFlag = "a".charAt(0);
                AppState.flagD = true;
                AppState.bgColorFlag = "a".charAt(0);
                AppState.slotA = 2;
                AppState.bgColorFlag = "a".charAt(0);
                AppState.slotC = !AppState.flagD ? 1 : 0;
                GLES20.glDeleteFramebuffers(brightnessFbo.length, brightnessFbo, 0);
                AppState.flagF = false;
                AppState.bgColorFlag = "a".charAt(0);
                brightnessFbo = null;
                AppState.slotA = !AppState.flagE ? 1 : 0;
                AppState.flagF = true;
            }
        }
    }

    /**
     * Pass with filter10.glsl as its fragment shader and one float uniform, u_Brightness. The
     * uniform takes its value from setSaturation.
     */
    public static class Filter10 extends BaseFilter.AdjustablePass {
        /**
         * Loaded once, when the class initialises, from the asset path below.
         */
        private static String shaderSource = AllUtils.GlUtils.ShaderLoader.loadShader(
                GalleryApplication.getApplication(),
                "shader/artfilter/filter8/filter10.glsl"
        );
        /**
         * Location of u_Brightness. It is looked up after linking in onInit.
         */
        private int brightnessLocation;
        /**
         * Stays 0 until setSaturation is called, so by default the shader receives no offset.
         */
        private float brightness = 0.0f;

        static {
            AppState.slotC = !AppState.flagD ? 1 : 0;
            AppState.flagF = false;
            AppState.bgColorFlag = "a".charAt(0);
        }

        /**
         * Uses the shared inline vertex shader. The brightness stays 0 until setSaturation runs.
         */
        public Filter10(Context context) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                    shaderSource);
            AppState.slotC = 1;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagD = true;
            AppState.slotB = !AppState.flagF ? 1 : 0;
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagD = true;
        }

        /**
         * The base links the program before the u_Brightness lookup.
         */
        @Override
        public void onInit() {
            super.onInit();
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagF = true;
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagE = false;
            AppState.flagE = true;
            // programId is valid here because super.onInit ran first.
            brightnessLocation = GLES20.glGetUniformLocation(programId, "u_Brightness");
            AppState.flagF = true;
            AppState.slotC = 1;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotC = !AppState.flagD ? 1 : 0;
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagD = true;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagF = false;
            AppState.bgColorFlag = "a".charAt(0);
        }

        /**
         * Always reports 1.0f, whatever value setSaturation last stored in brightness.
         */
        @Override
        public float getSaturation() {
            AppState.slotC = 1;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagF = true;
            return 1.0f;
        }

        /**
         * Defers to the base onInitialized.
         */
        @Override
        public void onInitialized() {
            AppState.slotC = 1;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagD = true;
            super.onInitialized();
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagD = true;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagD = true;
        }

        /**
         * Drawing is left to the base class. The uniform is set in onDrawArraysPre.
         */
        @Override
        public void onDraw(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
            super.onDraw(textureId, vertexBuffer, textureBuffer);
            AppState.slotB = !AppState.flagF ? 1 : 0;
        }

        /**
         * Sends the stored brightness after the base pre-draw setup has run.
         */
        @Override
        protected void onDrawArraysPre() {
            AppState.slotC = 1;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagF = false;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagE = true;
            super.onDrawArraysPre();
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagF = false;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagF = true;
            // Uploaded on every draw, so a value from setSaturation takes effect on the next frame.
            GLES20.glUniform1f(brightnessLocation, brightness);
            AppState.flagE = true;
        }

        /**
         * Receives the value forwarded down the callback chain and maps it into the range -0.1f to
         * 0.1f with mapProgress. The result is stored for the next draw.
         */
        @Override
        public void setSaturation(int value) {
            AppState.slotC = 1;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagE = false;
            AppState.slotB = !AppState.flagF ? 1 : 0;
            // The two bounds limit the offset to a tenth of the colour range in either direction.
            // How value maps into that range is decided by mapProgress.
            brightness = mapProgress(value, -0.1f, 0.1f);
            AppState.slotC = !AppState.flagD ? 1 : 0;
            AppState.flagE = true;
        }
    }

    /**
     * Two-input pass. Its main input is the texture passed to onDraw, and its second input is the
     * texture held in the inherited secondTextureId field, bound on unit 3 as "inputImageTexture2".
     */
    public static class Filter12 extends AllUtils.Filters {
        /**
         * Loaded once, when the class initialises, from the asset path below.
         */
        private static String shaderSource = AllUtils.GlUtils.ShaderLoader.loadShader(
                GalleryApplication.getApplication(),
                "shader/artfilter/filter8/filter12.glsl"
        );

        static {
            AppState.slotC = 1;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagF = true;
            AppState.flagF = false;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagF = true;
            AppState.flagE = true;
        }

        /**
         * Uses the shared inline vertex shader. The second texture is not supplied here; it comes
         * from the four-argument onDraw.
         */
        public Filter12(Context context) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                    shaderSource);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagF = true;
        }

        /**
         * Does the program setup itself instead of calling super.onInit. It links, looks up the
         * attribute and sampler locations, marks the filter initialised, looks up the second
         * sampler and calls afterInit.
         */
        @Override
        public void onInit() {
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            // Links the inherited vertexShader and fragmentShader sources into a new program.
            programId = AllUtils.GlUtils.loadProgram(vertexShader, fragmentShader);
            AppState.slotA = !AppState.flagE ? 1 : 0;
            // Attribute locations must come from this program, since the base setup is not called.
            positionAttribute = GLES20.glGetAttribLocation(programId, "position");
            AppState.flagF = true;
            AppState.slotC = !AppState.flagD ? 1 : 0;
            // The main sampler is looked up by the name inputImageTexture, which the draw code
            // binds.
            textureUniform = GLES20.glGetUniformLocation(programId, "inputImageTexture");
            AppState.flagF = true;
            textureCoordinateAttribute = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate");
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotC = !AppState.flagD ? 1 : 0;
            AppState.flagD = true;
            AppState.bgColorFlag = "a".charAt(0);
            // Set before the second-texture lookup and afterInit. Any check of initialized made
            // from afterInit already sees true.
            initialized = true;
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagD = true;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotB = !AppState.flagF ? 1 : 0;
            // getProgram() is valid here because programId was assigned a few lines above.
            secondTextureUniform = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = !AppState.flagE ? 1 : 0;
            // afterInit runs last, after every location is known.
            afterInit();
            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.flagD = true;
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.slotA = !AppState.flagE ? 1 : 0;
        }

        /**
         * Replaces the inherited onDrawArraysPre without calling super. It binds secondTextureId
         * on unit 3 and sets the second sampler to that unit.
         */
        @Override
        protected void onDrawArraysPre() {
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotC = 1;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotA = !AppState.flagE ? 1 : 0;
            // The same unit is used by Filter11. The rebinding below happens on every draw, so
            // nothing depends on what a previous pass left there.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagF = true;
            // secondTextureId is the inherited field, not a draw parameter. It holds whatever the last
            // four-argument onDraw stored there.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, secondTextureId);
            AppState.slotB = 1 ^ (AppState.flagF ? 1 : 0);
            // The value 3 matches GL_TEXTURE3 selected above.
            GLES20.glUniform1i(secondTextureUniform, 3);
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagE = false;
        }
    }

    /**
     * Nested group run by CompoFilter1. An UnsharpMaskFilter runs first, then CompoFilter2, which
     * is also the callback target.
     */
    public static class FilterGroup4_11 extends AllUtils.Filters.Groups.FilterGroupBase {
        /**
         * Kept as a field so setOutputFramebuffers can forward the lent framebuffer array to it.
         */
        private final CompoFilter2 compoFilter;

        /**
         * The first filter is added before CompoFilter2, so in the group's list it runs ahead of
         * CompoFilter2.
         */
        public FilterGroup4_11(Context context) {
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.flagF = false;
            AppState.bgColorFlag = "a".charAt(0);
            // The three arguments go straight to UnsharpMaskFilter.
            addFilter(new UnsharpMaskFilter(
                    context,
                    1.0f,
                    0.05f,
                    2
            ));
            AppState.flagE = true;
            AppState.flagF = true;
            compoFilter = new CompoFilter2(context);
            AppState.flagD = true;
            AppState.bgColorFlag = "a".charAt(0);
            AppState.slotC = !AppState.flagD ? 1 : 0;
            // CompoFilter2 is registered as this group's callback. Values then continue to its own
            // callback, Filter10.
            setFilterCallback(compoFilter);
            AppState.flagD = true;
            // Added last, so CompoFilter2's final pass into the lent framebuffer is this group's
            // last draw.
            addFilter(compoFilter);
            AppState.flagE = true;
            AppState.slotB = !AppState.flagF ? 1 : 0;
        }

        /**
         * Forwards the array unchanged. CompoFilter1 calls this after every size change so
         * CompoFilter2 draws into the newest framebuffer.
         */
        public void setOutputFramebuffers(int[] fbo) {
            AppState.slotA = 2;
            AppState.bgColorFlag = "a".charAt(0);
            if (compoFilter != null) {
                AppState.slotA = 2;
                AppState.bgColorFlag = "a".charAt(0);
                AppState.flagD = true;
                compoFilter.setOutputFramebuffers(fbo);
                AppState.slotA = 2;
                AppState.bgColorFlag = "a".charAt(0);
                AppState.flagE = false;
                AppState.flagD = true;
                AppState.bgColorFlag = "a".charAt(0);
            }
        }
    }

}
