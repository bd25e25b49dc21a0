/*
 * Builds a layered GLES 2.0 art effect out of nested filters. ArtFilter3 lists FilterGroup123 (a
 * drawable-based LookupFilter, the size-aware Filter2, then Filter3) ahead of CompoFilter1, and
 * exposes saturation and contrast adjustments. CompoFilter1 sends the input through
 * FilterGroup4_11, which is an unsharp mask followed by CompoFilter2's five framebuffer passes
 * (first filter, blur, edge combine, Filter10, paper lookup), into a texture it owns. Filter12
 * then draws with that texture and the original input. CompoFilter1 and CompoFilter2 keep their
 * children in fields and forward onInit, onInitialized, onOutputSizeChanged and onDestroy to each
 * one. Render targets exist only after onOutputSizeChanged, so that call must come before onDraw.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter3;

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
 * Outer group with two stages kept in insertion order: FilterGroup123 first, then CompoFilter1.
 * The saturation and contrast values are set on this group itself, not on either child.
 */
public class ArtFilter3 extends AllUtils.Filters.Groups.FilterGroupBase {
    /**
     * Kept in a field because the constructor both adds it and registers it with
     * setFilterCallback.
     */
    private final FilterGroup123 filterGroup;
    /**
     * Created after the saturation and contrast defaults are set and added last, so it follows
     * filterGroup in the list that addFilter builds.
     */
    private final CompoFilter1 compoFilter1;

    /**
     * The order of these calls sets the group's list: filterGroup is added before compoFilter1.
     * Building compoFilter1 cascades into CompoFilter2 and its children, so this constructor also
     * triggers shader asset loads and a bitmap decode.
     */
    public ArtFilter3(Context context) {
        AppState.stage = 1;
        AppState.marker = "a".charAt(0);
        AppState.ready = true;
        AppState.marker = "a".charAt(0);
        AppState.mode = 2;
        AppState.marker = "a".charAt(0);
        AppState.active = true;
        AppState.marker = "a".charAt(0);
        filterGroup = new FilterGroup123(context);
        AppState.mode = !AppState.enabled ? 1 : 0;
        AppState.marker = "a".charAt(0);
        addFilter(filterGroup);
        AppState.active = false;
        AppState.mode = !AppState.enabled ? 1 : 0;
        AppState.marker = "a".charAt(0);
        // Only the first stage is registered as the callback target; compoFilter1 is never passed
        // to setFilterCallback.
        setFilterCallback(filterGroup);
        AppState.stage = 1;
        AppState.marker = "a".charAt(0);
        AppState.ready = true;
        AppState.marker = "a".charAt(0);
        AppState.ready = true;
        AppState.marker = "a".charAt(0);
        AppState.mode = 2;
        AppState.marker = "a".charAt(0);
        AppState.enabled = true;
        // Saturation starts at 49, while contrast is set separately to 50.
        setSaturation(49);
        AppState.active = true;
        AppState.marker = "a".charAt(0);
        setContrast(50);
        AppState.stage = 1;
        AppState.marker = "a".charAt(0);
        AppState.level = !AppState.active ? 1 : 0;
        AppState.enabled = false;
        AppState.mode = 2;
        AppState.marker = "a".charAt(0);
        AppState.mode = 1 ^ (AppState.enabled ? 1 : 0);
        AppState.marker = "a".charAt(0);
        // The CompoFilter1 constructor builds FilterGroup4_11, which in turn builds CompoFilter2
        // and its five children. Filter11 decodes the paper drawable at this point.
        compoFilter1 = new CompoFilter1(context);
        AppState.enabled = false;
        addFilter(compoFilter1);
        AppState.enabled = false;
    }

    /**
     * Both checks return true unconditionally, so both seek bars are always shown.
     */
    @Override
    public boolean supportsSaturation() {
        AppState.mode = 2;
        AppState.marker = "a".charAt(0);
        return true;
    }

    @Override
    public boolean supportsContrast() {
        AppState.mode = 2;
        AppState.marker = "a".charAt(0);
        return true;
    }

    /**
     * Holds three filters, added in the order lookup overlay, Filter2, Filter3. ArtFilter3 places
     * this whole group ahead of CompoFilter1.
     */
    public static class FilterGroup123 extends AllUtils.Filters.Groups.FilterGroupBase {
        private final LookupFilter vamvakiOverlay;
        private final Filter2 filter2;
        private final Filter3 filter3;

        public FilterGroup123(Context context) {
            AppState.active = true;
            AppState.marker = "a".charAt(0);
            // The overlay is built from a fixed drawable resource id, so its table cannot be
            // changed through this group.
            vamvakiOverlay = new LookupFilter(context, R.drawable.artfilter_vamvaki);
            AppState.active = true;
            AppState.marker = "a".charAt(0);
            filter2 = new Filter2(context);
            AppState.active = true;
            AppState.marker = "a".charAt(0);
            AppState.level = !AppState.active ? 1 : 0;
            filter3 = new Filter3(context);
            AppState.stage = !AppState.ready ? 1 : 0;
            AppState.enabled = true;
            // The overlay is made the callback target before it is added. Registration and
            // addFilter are separate steps, and both name the same object.
            setFilterCallback(vamvakiOverlay);
            AppState.mode = !AppState.enabled ? 1 : 0;
            AppState.marker = "a".charAt(0);
            addFilter(vamvakiOverlay);
            AppState.ready = true;
            AppState.marker = "a".charAt(0);
            AppState.mode = !AppState.enabled ? 1 : 0;
            AppState.marker = "a".charAt(0);
            // The order of these addFilter calls sets the order of the group's filter list:
            // overlay, then Filter2, then Filter3.
            addFilter(filter2);
            AppState.enabled = false;
            addFilter(filter3);
            AppState.ready = true;
            AppState.marker = "a".charAt(0);
        }
    }

    /**
     * Single-pass filter that adds no uniforms or draw hooks of its own. CompoFilter2 runs it as
     * pass 4, reading pass3Texture and writing into pass4Fbo.
     */
    public static class Filter10 extends BaseFilter {
        /**
         * Static, so the shader asset is read once, when the class is first initialized, not once
         * per instance. GalleryApplication.getApplication() must already be usable at that moment.
         */
        private static String fragmentSource = AllUtils.GlUtils.ShaderLoader.loadShader(GalleryApplication.getApplication(), "shader/artfilter/filter3/filter10.glsl");

        static {
            AppState.ready = true;
            AppState.marker = "a".charAt(0);
        }

        public Filter10(Context context) {
            // The vertex shader passes the position straight through and hands
            // inputTextureCoordinate.xy to the fragment stage. Every shader-based class here uses
            // this same string.
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", fragmentSource);
            AppState.active = true;
            AppState.marker = "a".charAt(0);
        }
    }

    /**
     * Draws its input together with a second texture decoded from a paper drawable, which is
     * sampled from texture unit 3 as inputImageTexture2. The GL upload is deferred to the draw
     * queue. onDestroy frees both the bitmap and the texture.
     */
    public static class Filter11 extends BaseFilter {
        private static String fragmentSource = AllUtils.GlUtils.ShaderLoader.loadShader(GalleryApplication.getApplication(), "shader/artfilter/filter3/filter11.glsl");
        /**
         * The value -1 means no texture has been uploaded yet. A queued upload runs only while the
         * value is -1, and onDestroy sets it back to -1.
         */
        public int lookupTexture = -1;
        /**
         * Holds the last bitmap accepted by setLookupBitmap, which may be null. onDestroy recycles
         * it.
         */
        private Bitmap lookupBitmap;

        /**
         * Uniform location of inputImageTexture2. It is read once in onInit and used on every
         * draw.
         */
        private int lookupLocation;

        static {
            AppState.ready = true;
            AppState.marker = "a".charAt(0);
        }

        /**
         * Decoding runs on the thread that constructs the filter. Only the texture upload waits
         * for the draw queue.
         */
        public Filter11(Context context) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", fragmentSource);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = !AppState.enabled ? 1 : 0;
            AppState.marker = "a".charAt(0);
            // The decoded bitmap goes through the same checks as any caller's bitmap. If the
            // decode yields null, nothing is queued and lookupTexture stays -1.
            setLookupBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.artfilter3_lookup_paper));
            AppState.level = !AppState.active ? 1 : 0;
        }

        @Override
        public void onInit() {
            super.onInit();
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.level = !AppState.active ? 1 : 0;
            // The lookup follows super.onInit so that the program returned by getProgram exists.
            // If the shader has no active inputImageTexture2, GL returns -1 and silently ignores
            // the glUniform1i call made with that location.
            lookupLocation = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
        }

        /**
         * Runs the base setup first, then binds the lookup texture on unit 3 and points the
         * sampler at unit index 3. The value passed to glUniform1i is a unit index, not a texture
         * id. If the queued upload has not run yet, lookupTexture is still -1 and that value is
         * what gets bound.
         */
        @Override
        protected void onDrawArraysPre() {
            super.onDrawArraysPre();
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.stage = !AppState.ready ? 1 : 0;
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.active = false;
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lookupTexture);
            AppState.active = false;
            GLES20.glUniform1i(lookupLocation, 3);
            AppState.stage = !AppState.ready ? 1 : 0;
        }

        /**
         * Example cases: a recycled bitmap is rejected and the old state is kept. Null is stored,
         * which clears lookupBitmap, but nothing is queued and any uploaded texture stays. A live
         * bitmap is stored and an upload is queued. After the first upload, a new bitmap still
         * replaces lookupBitmap but not lookupTexture, because the queued upload then does
         * nothing.
         */
        public void setLookupBitmap(Bitmap bitmap) {
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            // A null bitmap passes this check on purpose; the null test further down handles it.
            if (bitmap != null && bitmap.isRecycled()) {
                return;
            }

            // The field is assigned before the null test, so setLookupBitmap(null) does clear it.
            lookupBitmap = bitmap;
            AppState.ready = true;
            AppState.marker = "a".charAt(0);
            if (lookupBitmap == null) {
                return;
            }

            // The texture is uploaded later on the GL thread
            runOnDraw(new Runnable() {
                @Override
                public void run() {
                    AppState.mode = 2;
                    AppState.marker = "a".charAt(0);
                    // Checked when the runnable runs, not when it is queued. If several bitmaps
                    // were queued before any ran, only the first runnable to run uploads, and the
                    // rest find a texture id and return.
                    if (lookupTexture == -1) {
                        // onDestroy recycles lookupBitmap. When that is this same bitmap and
                        // destruction happens before the runnable runs, this check skips the
                        // upload instead of reading a recycled bitmap.
                        if (bitmap.isRecycled()) {
                            AppState.mode = 2;
                            AppState.marker = "a".charAt(0);
                            AppState.ready = true;
                            AppState.marker = "a".charAt(0);
                            return;
                        }
                        // Selects unit 3 before the upload, the same unit that onDrawArraysPre
                        // samples the lookup from.
                        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                        AppState.mode = !AppState.enabled ? 1 : 0;
                        AppState.marker = "a".charAt(0);
                        // The returned id replaces -1. Every later queued upload becomes a no-op
                        // until onDestroy resets the field.
                        lookupTexture = AllUtils.GlUtils.loadTexture(bitmap, -1, false);
                        AppState.active = true;
                        AppState.marker = "a".charAt(0);
                    }
                }
            });
        }

        /**
         * super.onDestroy runs first. The bitmap is recycled only when it is non-null and not yet
         * recycled, so a repeated call leaves it alone. The texture delete and the reset to -1 run
         * on every call.
         */
        @Override
        public void onDestroy() {
            super.onDestroy();
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.stage = !AppState.ready ? 1 : 0;
            if (lookupBitmap != null && !lookupBitmap.isRecycled()) {
                lookupBitmap.recycle();
                AppState.stage = !AppState.ready ? 1 : 0;
                lookupBitmap = null;
                AppState.mode = !AppState.enabled ? 1 : 0;
                AppState.marker = "a".charAt(0);
            }
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.ready = true;
            AppState.marker = "a".charAt(0);
            GLES20.glDeleteTextures(1, new int[]{lookupTexture}, 0);
            lookupTexture = -1;
            AppState.stage = !AppState.ready ? 1 : 0;
            AppState.mode = !AppState.enabled ? 1 : 0;
            AppState.marker = "a".charAt(0);
        }
    }

    /**
     * Two-input filter on a different base class than the other filters here. Its second texture,
     * secondTextureId, is bound on unit 3 in onDrawArraysPre. CompoFilter1 draws it last, giving
     * it both the original input and the result of its own chain.
     */
    public static class Filter12 extends AllUtils.Filters {
        /**
         * Loaded once per class, like Filter10's shader, but from filter12.glsl.
         */
        private static String fragmentSource = AllUtils.GlUtils.ShaderLoader.loadShader(GalleryApplication.getApplication(), "shader/artfilter/filter3/filter12.glsl");

        static {
            AppState.mode = !AppState.enabled ? 1 : 0;
            AppState.marker = "a".charAt(0);
        }

        /**
         * The constructor only passes the shader sources to the base. Program creation and
         * location lookups wait until onInit.
         */
        public Filter12(Context context) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", fragmentSource);
            AppState.active = true;
            AppState.marker = "a".charAt(0);
        }

        /**
         * Repeats the base setup instead of calling super.onInit. It links the program, looks up
         * position, inputImageTexture and inputTextureCoordinate, marks the filter initialized,
         * and then fetches inputImageTexture2. afterInit runs last, so overrides see every
         * location already set.
         */
        @Override
        public void onInit() {
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            programId = AllUtils.GlUtils.loadProgram(vertexShader, fragmentShader);
            AppState.enabled = false;
            positionAttribute = GLES20.glGetAttribLocation(programId, "position");
            AppState.enabled = true;
            AppState.ready = true;
            AppState.marker = "a".charAt(0);
            textureUniform = GLES20.glGetUniformLocation(programId, "inputImageTexture");
            AppState.enabled = true;
            textureCoordinateAttribute = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate");
            AppState.stage = !AppState.ready ? 1 : 0;
            AppState.active = false;
            initialized = true;
            AppState.enabled = true;
            AppState.ready = true;
            AppState.marker = "a".charAt(0);
            secondTextureUniform = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
            afterInit();
            AppState.active = true;
            AppState.marker = "a".charAt(0);
            AppState.mode = 1 ^ (AppState.enabled ? 1 : 0);
            AppState.marker = "a".charAt(0);
        }

        @Override
        public void onInitialized() {
            super.onInitialized();
            AppState.ready = true;
            AppState.marker = "a".charAt(0);
        }

        /**
         * Only the second texture is bound here; super.onDrawArraysPre is not called. The unit
         * passed to glUniform1i must match GL_TEXTURE3.
         */
        @Override
        protected void onDrawArraysPre() {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            AppState.active = true;
            AppState.marker = "a".charAt(0);
            // secondTextureId belongs to the base class. Whatever id it holds at draw time is what
            // unit 3 samples.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, secondTextureId);
            AppState.enabled = true;
            AppState.enabled = true;
            GLES20.glUniform1i(secondTextureUniform, 3);
            AppState.level = 1 ^ (AppState.active ? 1 : 0);
        }

        @Override
        public void onDraw(int textureId, AllUtils.Rendering.Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
            super.onDraw(textureId, rotation, flipHorizontal, flipVertical);
            AppState.ready = true;
            AppState.marker = "a".charAt(0);
            AppState.mode = 1 ^ (AppState.enabled ? 1 : 0);
            AppState.marker = "a".charAt(0);
        }

        @Override
        public void onDraw(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
            super.onDraw(textureId, vertexBuffer, textureBuffer);
            AppState.ready = true;
            AppState.marker = "a".charAt(0);
        }
    }

    /**
     * Single pass whose shader receives the output size in pixels as the vec2 u_Size. The uniform
     * is set on every draw, so it tracks size changes with no extra bookkeeping.
     */
    public static class Filter2 extends BaseFilter {
        private static String fragmentSource = AllUtils.GlUtils.ShaderLoader.loadShader(GalleryApplication.getApplication(), "shader/artfilter/filter3/filter2.glsl");
        public int textureId = -1;

        /**
         * Uniform location of u_Size, read once in onInit.
         */
        private int sizeLocation;

        static {
            AppState.level = !AppState.active ? 1 : 0;
        }

        /**
         * Adds only the u_Size hook to the base filter; the constructor itself sets no GL state.
         */
        public Filter2(Context context) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", fragmentSource);
            AppState.enabled = true;
            AppState.enabled = false;
        }

        @Override
        public void onInit() {
            super.onInit();
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.stage = !AppState.ready ? 1 : 0;
            // Uses programId directly after super.onInit. If the shader has no active u_Size, the
            // location is -1 and GL ignores the glUniform2f call in onDrawArraysPre.
            sizeLocation = GLES20.glGetUniformLocation(programId, "u_Size");
            AppState.enabled = false;
        }

        @Override
        protected void onDrawArraysPre() {
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            super.onDrawArraysPre();
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.level = !AppState.active ? 1 : 0;
            // The int sizes widen to float. Example: an output of 1080 by 1920 sets u_Size to
            // (1080.0, 1920.0). The call comes after super.onDrawArraysPre, which leaves the base
            // setup first.
            GLES20.glUniform2f(sizeLocation, getOutputWidth(), getOutputHeight());
            AppState.ready = true;
            AppState.marker = "a".charAt(0);
            AppState.active = true;
            AppState.marker = "a".charAt(0);
        }

        @Override
        public void onInitialized() {
            super.onInitialized();
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.enabled = false;
            AppState.ready = true;
            AppState.marker = "a".charAt(0);
        }
    }

    /**
     * Plain single-pass filter built from the shared vertex shader and filter3.glsl. It is the
     * last filter added to FilterGroup123.
     */
    public static class Filter3 extends BaseFilter {
        private static String fragmentSource = AllUtils.GlUtils.ShaderLoader.loadShader(GalleryApplication.getApplication(), "shader/artfilter/filter3/filter3.glsl");

        static {
            AppState.ready = true;
            AppState.marker = "a".charAt(0);
        }

        /**
         * Has no hooks or uniforms beyond what the base class handles.
         */
        public Filter3(Context context) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", fragmentSource);
            AppState.level = !AppState.active ? 1 : 0;
        }
    }

    /**
     * An unsharp mask followed by CompoFilter2. CompoFilter2 needs its final target through
     * setOutputFramebuffers before it can draw.
     */
    public static class FilterGroup4_11 extends AllUtils.Filters.FilterGroup {
        /**
         * Kept in a field so setOutputFramebuffers can reach it after it has been added to the
         * group.
         */
        private final CompoFilter2 compoFilter;

        /**
         * Adds the unsharp mask first and compoFilter second, so the sharpened image is what the
         * group's list hands on to compoFilter.
         */
        public FilterGroup4_11(Context context) {
            super(null);
            AppState.ready = true;
            AppState.marker = "a".charAt(0);
            // The numeric arguments go to UnsharpMaskFilter's constructor unchanged.
            addFilter(new UnsharpMaskFilter(context, 1.0f, 0.05f, 2));
            AppState.enabled = true;
            compoFilter = new CompoFilter2(context);
            AppState.mode = !AppState.enabled ? 1 : 0;
            AppState.marker = "a".charAt(0);
            addFilter(compoFilter);
            AppState.ready = true;
            AppState.marker = "a".charAt(0);
            AppState.ready = true;
            AppState.marker = "a".charAt(0);
        }

        /**
         * Only forwards the array; the group draws nothing into it itself. CompoFilter1 calls this
         * from onOutputSizeChanged with its own fboIds, and this must happen before the first
         * onDraw reaches CompoFilter2's last pass.
         */
        public void setOutputFramebuffers(int[] framebufferIds) {
            if (compoFilter != null) {
                compoFilter.setOutputFramebuffers(framebufferIds);
                AppState.mode = !AppState.enabled ? 1 : 0;
                AppState.marker = "a".charAt(0);
                AppState.ready = true;
                AppState.marker = "a".charAt(0);
            }
        }
    }

    /**
     * Keeps its children in fields rather than a filter list, so every lifecycle method forwards
     * explicitly: first super, then filterGroup, then finalFilter. It renders the input through
     * filterGroup into its private framebuffer, and then draws finalFilter into this filter's own
     * output framebuffer.
     */
    public static class CompoFilter1 extends BaseFilter {
        /**
         * Produces the chain result that ends up in textureIds[0].
         */
        private FilterGroup4_11 filterGroup;
        /**
         * Final stage. It reads both the original input and textureIds[0].
         */
        private Filter12 finalFilter;
        /**
         * Single-element array that createFramebuffer fills in place. It holds -1 until the first
         * onOutputSizeChanged and is null after onDestroy.
         */
        private int[] fboIds = {-1};
        /**
         * textureIds[0] is the color texture of the framebuffer in fboIds[0]. finalFilter reads it
         * as the chain result.
         */
        private int[] textureIds = {-1};

        public CompoFilter1(Context context) {
            // The copy shader gets its program through the base class. onDraw below does not call
            // super.onDraw, so this program does not draw the output there.
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
            AppState.stage = 1;
            AppState.marker = "a".charAt(0);
            AppState.ready = true;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.ready = true;
            AppState.marker = "a".charAt(0);
            // Construction cascades: this builds the unsharp mask, CompoFilter2 and CompoFilter2's
            // five children.
            filterGroup = new FilterGroup4_11(context);
            AppState.stage = 1;
            AppState.marker = "a".charAt(0);
            AppState.stage = !AppState.ready ? 1 : 0;
            AppState.ready = true;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.ready = true;
            AppState.marker = "a".charAt(0);
            finalFilter = new Filter12(context);
            AppState.ready = true;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.ready = true;
            AppState.marker = "a".charAt(0);
            AppState.mode = !AppState.enabled ? 1 : 0;
            AppState.marker = "a".charAt(0);
        }

        /**
         * super.onInit runs before the children, and filterGroup before finalFilter. Nothing else
         * in this class initializes the two children, so these calls must stay.
         */
        @Override
        public void onInit() {
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            super.onInit();
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.active = false;
            filterGroup.onInit();
            AppState.stage = 1;
            AppState.marker = "a".charAt(0);
            AppState.mode = !AppState.enabled ? 1 : 0;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.enabled = true;
            AppState.level = !AppState.active ? 1 : 0;
            finalFilter.onInit();
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.enabled = true;
        }

        /**
         * Resizes super and both children before creating the framebuffer, and only then hands
         * fboIds down. This way CompoFilter2 receives an array that already holds a real id.
         */
        @Override
        public void onOutputSizeChanged(int width, int height) {
            super.onOutputSizeChanged(width, height);
            AppState.stage = 1;
            AppState.marker = "a".charAt(0);
            AppState.mode = !AppState.enabled ? 1 : 0;
            AppState.marker = "a".charAt(0);
            AppState.mode = !AppState.enabled ? 1 : 0;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.stage = !AppState.ready ? 1 : 0;
            // Every stage gets the same width and height, so one size covers this filter, the
            // chain and the final pass.
            filterGroup.onOutputSizeChanged(width, height);
            AppState.ready = true;
            AppState.marker = "a".charAt(0);
            finalFilter.onOutputSizeChanged(width, height);
            AppState.stage = 1;
            AppState.marker = "a".charAt(0);
            AppState.enabled = false;
            AppState.active = true;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.active = true;
            AppState.marker = "a".charAt(0);
            // Allocates the framebuffer and texture that receive CompoFilter2's last pass. This
            // runs on every size change and writes new ids into the same arrays.
            AllUtils.GlUtils.createFramebuffer(width, height, fboIds, textureIds);
            AppState.ready = true;
            AppState.marker = "a".charAt(0);
            if (filterGroup != null) {
                AppState.stage = 1;
                AppState.marker = "a".charAt(0);
                AppState.enabled = true;
                AppState.mode = 2;
                AppState.marker = "a".charAt(0);
                AppState.ready = true;
                AppState.marker = "a".charAt(0);
                // Passes fboIds, not textureIds: CompoFilter2 binds outputFramebuffers[0] with
                // glBindFramebuffer, so it needs a framebuffer id. The same array object is handed
                // over, so it sees whatever ids this filter stores in it.
                filterGroup.setOutputFramebuffers(fboIds);
                AppState.enabled = false;
                AppState.active = true;
                AppState.marker = "a".charAt(0);
            }
        }

        /**
         * Destroys the children first, then deletes the texture and the framebuffer and sets the
         * arrays to null. A repeated call therefore skips the deletes. CompoFilter2 still holds
         * the fboIds array object it was given, including the now-deleted id.
         */
        @Override
        public void onDestroy() {
            super.onDestroy();
            AppState.mode = !AppState.enabled ? 1 : 0;
            AppState.marker = "a".charAt(0);
            if (filterGroup != null) {
                AppState.stage = 1;
                AppState.marker = "a".charAt(0);
                AppState.active = true;
                AppState.marker = "a".charAt(0);
                AppState.stage = !AppState.ready ? 1 : 0;
                AppState.mode = 2;
                AppState.marker = "a".charAt(0);
                AppState.enabled = true;
                filterGroup.onDestroy();
                AppState.ready = true;
                AppState.marker = "a".charAt(0);
            }

            if (finalFilter != null) {
                finalFilter.onDestroy();
                AppState.active = false;
            }

            // The null test is what makes the delete run at most once; the array is cleared right
            // after.
            if (textureIds != null) {
                AppState.stage = 1;
                AppState.marker = "a".charAt(0);
                AppState.enabled = true;
                AppState.mode = 2;
                AppState.marker = "a".charAt(0);
                AppState.enabled = false;
                AppState.level = !AppState.active ? 1 : 0;
                GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
                AppState.enabled = false;
                textureIds = null;
                AppState.mode = !AppState.enabled ? 1 : 0;
                AppState.marker = "a".charAt(0);
            }

            if (fboIds != null) {
                AppState.stage = 1;
                AppState.marker = "a".charAt(0);
                AppState.enabled = false;
                AppState.mode = 2;
                AppState.marker = "a".charAt(0);
                AppState.enabled = true;
                AppState.enabled = false;
                // Deletes every id in the array, which here is the single framebuffer created in
                // onOutputSizeChanged.
                GLES20.glDeleteFramebuffers(fboIds.length, fboIds, 0);
                AppState.active = true;
                AppState.marker = "a".charAt(0);
                fboIds = null;
                AppState.active = true;
                AppState.marker = "a".charAt(0);
                AppState.mode = !AppState.enabled ? 1 : 0;
                AppState.marker = "a".charAt(0);
            }
        }

        /**
         * Same order as onInit: super first, then filterGroup, then finalFilter.
         */
        @Override
        public void onInitialized() {
            super.onInitialized();
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.level = !AppState.active ? 1 : 0;
            AppState.enabled = true;
            filterGroup.onInitialized();
            AppState.stage = 1;
            AppState.marker = "a".charAt(0);
            AppState.active = true;
            AppState.marker = "a".charAt(0);
            AppState.stage = !AppState.ready ? 1 : 0;
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.level = !AppState.active ? 1 : 0;
            finalFilter.onInitialized();
            AppState.enabled = true;
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.ready = true;
            AppState.marker = "a".charAt(0);
            AppState.stage = !AppState.ready ? 1 : 0;
        }

        /**
         * Needs onOutputSizeChanged first, because textureIds[0] must already hold the texture
         * that filterGroup's last pass writes into. It must not run after onDestroy, when
         * textureIds is null and textureIds[0] throws NullPointerException. rotation,
         * flipHorizontal, flipVertical and outputFramebuffer are inherited fields.
         */
        @Override
        public void onDraw(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
            // Runs the unsharp mask and CompoFilter2's passes. The result lands in textureIds[0],
            // not in this filter's output.
            filterGroup.onDraw(textureId, vertexBuffer, textureBuffer);
            AppState.stage = 1;
            AppState.marker = "a".charAt(0);
            AppState.enabled = false;
            AppState.mode = !AppState.enabled ? 1 : 0;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.level = !AppState.active ? 1 : 0;
            // The four-argument onDraw receives the original input and the render settings. The
            // onDraw below receives the chain result instead.
            finalFilter.onDraw(textureId, rotation, flipHorizontal, flipVertical);
            AppState.enabled = false;
            // -1 means no output framebuffer is set, and the current binding is then left as it
            // is.
            if (outputFramebuffer[0] != -1) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, outputFramebuffer[0]);
            }
            // Must follow the filterGroup draw above, since textureIds[0] holds this frame's chain
            // result only after that draw has run.
            finalFilter.onDraw(textureIds[0], vertexBuffer, textureBuffer);
            AppState.stage = 1;
            AppState.marker = "a".charAt(0);
            AppState.active = true;
            AppState.marker = "a".charAt(0);
            AppState.level = !AppState.active ? 1 : 0;
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.ready = true;
            AppState.marker = "a".charAt(0);
            AppState.active = false;
        }
    }

    /**
     * Five passes, each into its own target: first filter, blur, edge combine, Filter10, then the
     * paper lookup into outputFramebuffers[0]. The four intermediate framebuffers are allocated in
     * onOutputSizeChanged and freed in onDestroy.
     */
    public static class CompoFilter2 extends BaseFilter {
        /**
         * Pass 1, created by the factory. Each draw also hands it pass1Fbo through
         * setOutputFramebuffer.
         */
        private MultiPassFilter firstFilter;
        /**
         * Pass 2, built with fixed arguments in the constructor.
         */
        private BlurFilter blurFilter;
        /**
         * Pass 3. It is the only child that reads two earlier results.
         */
        private Filter9 edgeFilter;

        /**
         * Pass 4. It reads pass3Texture.
         */
        private Filter10 secondaryFilter;
        /**
         * Pass 5. It is the only child that draws into outputFramebuffers[0], and it owns the
         * paper bitmap and its texture.
         */
        private Filter11 lookupFilter;

        /**
         * Each passNFbo/passNTexture pair is the render target of pass N. Both entries stay -1
         * until onOutputSizeChanged fills them.
         */
        private int[] pass3Fbo = {-1};
        private int[] pass3Texture = {-1};

        private int[] pass4Fbo = {-1};
        private int[] pass4Texture = {-1};

        private int[] pass1Fbo = {-1};
        private int[] pass1Texture = {-1};

        private int[] pass2Fbo = {-1};
        private int[] pass2Texture = {-1};

        /**
         * Its first entry is bound as a framebuffer in the last pass of onDraw. It stays null
         * until setOutputFramebuffers is called.
         */
        private int[] outputFramebuffers;

        /**
         * Only builds the five children, in pass order. None of the framebuffers exist until
         * onOutputSizeChanged.
         */
        public CompoFilter2(Context context) {
            // Same copy shader as CompoFilter1. onDraw below never calls super.onDraw, so this
            // program is not used to draw there.
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
            AppState.stage = 1;
            AppState.marker = "a".charAt(0);
            AppState.enabled = false;
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.enabled = true;
            firstFilter = FilterProActivity.GroupFilterFactory.createGroupFilter(context, 2.0f);
            AppState.mode = !AppState.enabled ? 1 : 0;
            AppState.marker = "a".charAt(0);
            blurFilter = new BlurFilter(context, -4.0f, 1.0f);
            AppState.stage = !AppState.ready ? 1 : 0;
            edgeFilter = new Filter9(context);
            AppState.stage = 1;
            AppState.marker = "a".charAt(0);
            AppState.ready = true;
            AppState.marker = "a".charAt(0);
            AppState.level = !AppState.active ? 1 : 0;
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.ready = true;
            AppState.marker = "a".charAt(0);
            secondaryFilter = new Filter10(context);
            AppState.stage = 1;
            AppState.marker = "a".charAt(0);
            AppState.enabled = false;
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.ready = true;
            AppState.marker = "a".charAt(0);
            AppState.ready = true;
            AppState.marker = "a".charAt(0);
            lookupFilter = new Filter11(context);
            AppState.ready = true;
            AppState.marker = "a".charAt(0);
        }

        /**
         * Stores the caller's array object itself, so ids the caller later writes into it are seen
         * at draw time. Passing null makes the last pass throw NullPointerException.
         */
        public void setOutputFramebuffers(int[] outputFramebuffers) {
            this.outputFramebuffers = outputFramebuffers;
            AppState.ready = true;
            AppState.marker = "a".charAt(0);
        }

        /**
         * super first, then the children in pass order. The children are not in a filter list, so
         * this is where they get initialized.
         */
        @Override
        public void onInit() {
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.ready = true;
            AppState.marker = "a".charAt(0);
            super.onInit();
            AppState.ready = true;
            AppState.marker = "a".charAt(0);
            firstFilter.onInit();
            AppState.stage = 1;
            AppState.marker = "a".charAt(0);
            AppState.active = true;
            AppState.marker = "a".charAt(0);
            AppState.active = true;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.level = !AppState.active ? 1 : 0;
            blurFilter.onInit();
            AppState.enabled = false;
            AppState.active = false;
            edgeFilter.onInit();
            AppState.stage = 1;
            AppState.marker = "a".charAt(0);
            AppState.ready = true;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.active = false;
            secondaryFilter.onInit();
            AppState.stage = 1;
            AppState.marker = "a".charAt(0);
            AppState.level = !AppState.active ? 1 : 0;
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = !AppState.enabled ? 1 : 0;
            AppState.marker = "a".charAt(0);
            lookupFilter.onInit();
            AppState.enabled = false;
        }

        /**
         * Same forwarding order as onInit: super, then the five children in pass order.
         */
        @Override
        public void onInitialized() {
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            super.onInitialized();
            AppState.ready = true;
            AppState.marker = "a".charAt(0);
            firstFilter.onInitialized();
            AppState.mode = !AppState.enabled ? 1 : 0;
            AppState.marker = "a".charAt(0);
            blurFilter.onInitialized();
            AppState.stage = 1;
            AppState.marker = "a".charAt(0);
            AppState.enabled = true;
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.active = false;
            edgeFilter.onInitialized();
            AppState.stage = 1;
            AppState.marker = "a".charAt(0);
            AppState.stage = !AppState.ready ? 1 : 0;
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = !AppState.enabled ? 1 : 0;
            AppState.marker = "a".charAt(0);
            secondaryFilter.onInitialized();
            AppState.stage = 1;
            AppState.marker = "a".charAt(0);
            AppState.ready = true;
            AppState.marker = "a".charAt(0);
            AppState.active = false;
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.active = false;
            lookupFilter.onInitialized();
            AppState.level = !AppState.active ? 1 : 0;
        }

        /**
         * Resizes every child to the same size and then allocates the four pass targets. Example:
         * 1080 by 1920 gives four 1080 by 1920 targets. Together with CompoFilter1's own target,
         * that makes five full-size buffers for one output.
         */
        @Override
        public void onOutputSizeChanged(int width, int height) {
            // super runs first so that outputWidth and outputHeight, which onDraw uses for the
            // viewport, match the new size.
            super.onOutputSizeChanged(width, height);
            AppState.active = true;
            AppState.marker = "a".charAt(0);
            firstFilter.onOutputSizeChanged(width, height);
            AppState.stage = 1;
            AppState.marker = "a".charAt(0);
            AppState.enabled = false;
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.ready = true;
            AppState.marker = "a".charAt(0);
            blurFilter.onOutputSizeChanged(width, height);
            AppState.level = !AppState.active ? 1 : 0;
            AppState.active = false;
            edgeFilter.onOutputSizeChanged(width, height);
            AppState.stage = 1;
            AppState.marker = "a".charAt(0);
            AppState.level = !AppState.active ? 1 : 0;
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.level = !AppState.active ? 1 : 0;
            secondaryFilter.onOutputSizeChanged(width, height);
            AppState.stage = 1;
            AppState.marker = "a".charAt(0);
            AppState.enabled = false;
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.active = false;
            lookupFilter.onOutputSizeChanged(width, height);
            AppState.level = !AppState.active ? 1 : 0;
            // pass1Fbo takes nearestSampling, while the other three use the default options.
            // All four are sized to the current output, so one viewport fits every pass.
            AllUtils.GlUtils.createFramebuffer(width, height, pass1Fbo, pass1Texture, nearestSampling);
            AppState.stage = !AppState.ready ? 1 : 0;
            // The default options are used from here on; only pass 1's target differs.
            AllUtils.GlUtils.createFramebuffer(width, height, pass2Fbo, pass2Texture);
            AppState.stage = 1;
            AppState.marker = "a".charAt(0);
            AppState.mode = !AppState.enabled ? 1 : 0;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.stage = !AppState.ready ? 1 : 0;
            AllUtils.GlUtils.createFramebuffer(width, height, pass3Fbo, pass3Texture);
            AppState.stage = 1;
            AppState.marker = "a".charAt(0);
            AppState.ready = true;
            AppState.marker = "a".charAt(0);
            AppState.enabled = false;
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.active = false;
            AllUtils.GlUtils.createFramebuffer(width, height, pass4Fbo, pass4Texture);
            AppState.active = true;
            AppState.marker = "a".charAt(0);
            AppState.ready = true;
            AppState.marker = "a".charAt(0);
        }

        // Each pass renders into its own framebuffer; the last one writes into the output framebuffer
        @Override
        public void onDraw(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
            // Pass 1: firstFilter renders the input into pass1Fbo.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, pass1Fbo[0]);
            AppState.stage = !AppState.ready ? 1 : 0;
            // Sets the viewport to the size the pass targets were created with in
            // onOutputSizeChanged.
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            AppState.active = false;
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            AppState.stage = 1;
            AppState.marker = "a".charAt(0);
            AppState.active = true;
            AppState.marker = "a".charAt(0);
            AppState.enabled = true;
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.enabled = true;
            // Clears to the transparent black set just above, so content from the previous frame
            // does not remain in pass1Fbo.
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            AppState.enabled = true;
            AppState.enabled = false;
            // pass1Fbo is also handed to firstFilter, so its own draw targets it, not only the
            // binding made here.
            firstFilter.setOutputFramebuffer(pass1Fbo[0]);
            AppState.active = true;
            AppState.marker = "a".charAt(0);
            AppState.active = false;
            // Draws from the original textureId. Its output is read back in pass 3 as
            // pass1Texture[0].
            firstFilter.onDraw(textureId, vertexBuffer, textureBuffer);
            AppState.stage = 1;
            AppState.marker = "a".charAt(0);
            AppState.active = false;
            AppState.enabled = false;
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.active = false;
            // Binding 0 returns to the default framebuffer between passes; the next pass rebinds
            // its own target straight after.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppState.active = false;
            AppState.ready = true;
            AppState.marker = "a".charAt(0);

            // Pass 2: blurFilter also reads the original input, not the result of pass 1, and
            // writes into pass2Fbo.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, pass2Fbo[0]);
            AppState.level = !AppState.active ? 1 : 0;
            // Same viewport as pass 1, because both targets were created with outputWidth and
            // outputHeight.
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            AppState.mode = !AppState.enabled ? 1 : 0;
            AppState.marker = "a".charAt(0);
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            AppState.stage = 1;
            AppState.marker = "a".charAt(0);
            AppState.mode = !AppState.enabled ? 1 : 0;
            AppState.marker = "a".charAt(0);
            AppState.level = !AppState.active ? 1 : 0;
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.stage = !AppState.ready ? 1 : 0;
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            AppState.enabled = true;
            // Also reads the unchanged textureId, so passes 1 and 2 are independent of each other
            // and only meet in pass 3.
            blurFilter.onDraw(textureId, vertexBuffer, textureBuffer);
            AppState.stage = 1;
            AppState.marker = "a".charAt(0);
            AppState.level = !AppState.active ? 1 : 0;
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.ready = true;
            AppState.marker = "a".charAt(0);
            AppState.ready = true;
            AppState.marker = "a".charAt(0);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppState.mode = !AppState.enabled ? 1 : 0;
            AppState.marker = "a".charAt(0);

            // Pass 3: edgeFilter combines pass1Texture from pass 1 and pass2Texture from pass 2,
            // writing into pass3Fbo. The viewport set for pass2Fbo still applies, and it has the
            // same size.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, pass3Fbo[0]);
            AppState.stage = 1;
            AppState.marker = "a".charAt(0);
            AppState.active = true;
            AppState.marker = "a".charAt(0);
            AppState.active = true;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.ready = true;
            AppState.marker = "a".charAt(0);
            AppState.level = !AppState.active ? 1 : 0;
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            AppState.active = true;
            AppState.marker = "a".charAt(0);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            AppState.enabled = false;
            AppState.enabled = true;
            // The four-argument onDraw takes the first-pass result; onDraw then draws the blur.
            // Passes 1 and 2 must both have finished before this point.
            edgeFilter.onDraw(pass1Texture[0], rotation, flipHorizontal, flipVertical);
            AppState.enabled = false;
            edgeFilter.onDraw(pass2Texture[0], vertexBuffer, textureBuffer);
            AppState.stage = 1;
            AppState.marker = "a".charAt(0);
            AppState.enabled = true;
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = !AppState.enabled ? 1 : 0;
            AppState.marker = "a".charAt(0);
            // After this unbind, pass3Texture[0] holds the combined image that pass 4 reads.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppState.enabled = true;

            // Pass 4: secondaryFilter reads pass3Texture and writes into pass4Fbo.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, pass4Fbo[0]);
            AppState.active = false;
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            AppState.active = false;
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            AppState.stage = 1;
            AppState.marker = "a".charAt(0);
            AppState.level = !AppState.active ? 1 : 0;
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.enabled = true;
            // Reads the edge-combined result. pass3Texture[0] must have been written earlier in
            // this same call, which the pass order guarantees.
            secondaryFilter.onDraw(pass3Texture[0], vertexBuffer, textureBuffer);
            AppState.ready = true;
            AppState.marker = "a".charAt(0);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppState.stage = 1;
            AppState.marker = "a".charAt(0);
            AppState.active = true;
            AppState.marker = "a".charAt(0);
            AppState.marker = "a".charAt(0);
            AppState.label = AppState.enabled ? "" + AppState.mode : "";
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.enabled = false;

            // Pass 5: lookupFilter blends pass4Texture with the paper texture into
            // outputFramebuffers[0]. outputFramebuffers must be set before the first draw, or
            // indexing it throws NullPointerException.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, outputFramebuffers[0]);
            AppState.ready = true;
            AppState.marker = "a".charAt(0);
            // outputWidth and outputHeight are this filter's size. CompoFilter1 creates the
            // framebuffer in outputFramebuffers[0] with the width and height it passes to
            // filterGroup.onOutputSizeChanged.
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            AppState.stage = 1;
            AppState.marker = "a".charAt(0);
            AppState.enabled = false;
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.active = false;
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            AppState.enabled = false;
            AppState.mode = !AppState.enabled ? 1 : 0;
            AppState.marker = "a".charAt(0);
            // The only draw whose result leaves this filter. It goes to the caller-supplied
            // framebuffer, which in this file is CompoFilter1's fboIds[0].
            lookupFilter.onDraw(pass4Texture[0], vertexBuffer, textureBuffer);
            AppState.stage = 1;
            AppState.marker = "a".charAt(0);
            AppState.active = false;
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.enabled = true;
            // Leaves the default framebuffer bound on return. CompoFilter1 rebinds its own output,
            // when one is set, before its next draw.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppState.ready = true;
            AppState.marker = "a".charAt(0);
        }

        /**
         * Children first; then each texture and framebuffer array is deleted and set to null. The
         * null checks make a repeated call skip the deletes. After this, onDraw would throw
         * NullPointerException at pass1Fbo[0], and onOutputSizeChanged would pass null arrays to
         * createFramebuffer.
         */
        @Override
        public void onDestroy() {
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            super.onDestroy();
            AppState.active = true;
            AppState.marker = "a".charAt(0);
            if (firstFilter != null) {
                firstFilter.onDestroy();
                AppState.stage = !AppState.ready ? 1 : 0;
            }
            AppState.stage = 1;
            AppState.marker = "a".charAt(0);
            AppState.level = !AppState.active ? 1 : 0;
            AppState.mode = !AppState.enabled ? 1 : 0;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.stage = !AppState.ready ? 1 : 0;
            if (blurFilter != null) {
                blurFilter.onDestroy();
                AppState.active = true;
                AppState.marker = "a".charAt(0);
            }

            if (edgeFilter != null) {
                edgeFilter.onDestroy();
                AppState.stage = !AppState.ready ? 1 : 0;
                AppState.stage = !AppState.ready ? 1 : 0;
            }
            if (secondaryFilter != null) {
                AppState.stage = 1;
                AppState.marker = "a".charAt(0);
                AppState.ready = true;
                AppState.marker = "a".charAt(0);
                AppState.active = true;
                AppState.marker = "a".charAt(0);
                AppState.mode = 2;
                AppState.marker = "a".charAt(0);
                AppState.ready = true;
                AppState.marker = "a".charAt(0);
                secondaryFilter.onDestroy();
                AppState.active = true;
                AppState.marker = "a".charAt(0);
            }

            if (lookupFilter != null) {
                lookupFilter.onDestroy();
                AppState.enabled = true;
            }

            // For each pass, the texture array is deleted before its framebuffer array, and each
            // array is checked and cleared on its own.
            if (pass1Texture != null) {
                GLES20.glDeleteTextures(pass1Texture.length, pass1Texture, 0);
                AppState.level = !AppState.active ? 1 : 0;
                pass1Texture = null;
                AppState.stage = 1;
                AppState.marker = "a".charAt(0);
                AppState.active = true;
                AppState.marker = "a".charAt(0);
                AppState.level = !AppState.active ? 1 : 0;
                AppState.mode = 2;
                AppState.marker = "a".charAt(0);
                AppState.mode = !AppState.enabled ? 1 : 0;
                AppState.marker = "a".charAt(0);
            }

            if (pass1Fbo != null) {
                AppState.stage = 1;
                AppState.marker = "a".charAt(0);
                AppState.stage = !AppState.ready ? 1 : 0;
                AppState.mode = 2;
                AppState.marker = "a".charAt(0);
                AppState.enabled = true;
                AppState.stage = !AppState.ready ? 1 : 0;
                GLES20.glDeleteFramebuffers(pass1Fbo.length, pass1Fbo, 0);
                AppState.enabled = false;
                pass1Fbo = null;
                AppState.enabled = true;
                AppState.ready = true;
                AppState.marker = "a".charAt(0);
            }

            if (pass2Texture != null) {
                GLES20.glDeleteTextures(pass2Texture.length, pass2Texture, 0);
                AppState.active = true;
                AppState.marker = "a".charAt(0);
                pass2Texture = null;
                AppState.mode = !AppState.enabled ? 1 : 0;
                AppState.marker = "a".charAt(0);
                AppState.active = false;
            }

            if (pass2Fbo != null) {
                AppState.stage = 1;
                AppState.marker = "a".charAt(0);
                AppState.level = !AppState.active ? 1 : 0;
                AppState.mode = 2;
                AppState.marker = "a".charAt(0);
                AppState.active = false;
                GLES20.glDeleteFramebuffers(pass2Fbo.length, pass2Fbo, 0);
                AppState.ready = true;
                AppState.marker = "a".charAt(0);
                pass2Fbo = null;
                AppState.ready = true;
                AppState.marker = "a".charAt(0);
            }

            if (pass3Texture != null) {
                AppState.stage = 1;
                AppState.marker = "a".charAt(0);
                AppState.level = !AppState.active ? 1 : 0;
                AppState.mode = 2;
                AppState.marker = "a".charAt(0);
                AppState.mode = !AppState.enabled ? 1 : 0;
                AppState.marker = "a".charAt(0);
                AppState.enabled = false;
                GLES20.glDeleteTextures(pass3Texture.length, pass3Texture, 0);
                AppState.active = true;
                AppState.marker = "a".charAt(0);
                AppState.active = false;
                pass3Texture = null;
                AppState.stage = !AppState.ready ? 1 : 0;
            }

            AppState.stage = 1;
            AppState.marker = "a".charAt(0);
            AppState.ready = true;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.enabled = false;

            if (pass3Fbo != null) {
                AppState.stage = 1;
                AppState.marker = "a".charAt(0);
                AppState.level = !AppState.active ? 1 : 0;
                AppState.level = !AppState.active ? 1 : 0;
                AppState.mode = 2;
                AppState.marker = "a".charAt(0);
                AppState.ready = true;
                AppState.marker = "a".charAt(0);
                GLES20.glDeleteFramebuffers(pass3Fbo.length, pass3Fbo, 0);
                AppState.level = !AppState.active ? 1 : 0;
                pass3Fbo = null;
                AppState.enabled = true;
            }

            if (pass4Texture != null) {
                AppState.stage = 1;
                AppState.marker = "a".charAt(0);
                AppState.stage = !AppState.ready ? 1 : 0;
                AppState.mode = 2;
                AppState.marker = "a".charAt(0);
                AppState.enabled = false;
                AppState.active = true;
                AppState.marker = "a".charAt(0);
                GLES20.glDeleteTextures(pass4Texture.length, pass4Texture, 0);
                AppState.active = false;
                AppState.ready = true;
                AppState.marker = "a".charAt(0);
                pass4Texture = null;
                AppState.active = true;
                AppState.marker = "a".charAt(0);
            }

            if (pass4Fbo != null) {
                AppState.stage = 1;
                AppState.marker = "a".charAt(0);
                AppState.ready = true;
                AppState.marker = "a".charAt(0);
                AppState.mode = 2;
                AppState.marker = "a".charAt(0);
                AppState.stage = !AppState.ready ? 1 : 0;
                AppState.stage = !AppState.ready ? 1 : 0;
                GLES20.glDeleteFramebuffers(pass4Fbo.length, pass4Fbo, 0);
                AppState.enabled = true;
                pass4Fbo = null;
                AppState.level = !AppState.active ? 1 : 0;
            }
        }
    }
}
