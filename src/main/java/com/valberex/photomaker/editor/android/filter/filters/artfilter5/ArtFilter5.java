/*
 * Produces an art effect in two steps: the group adds a FilterGroup1234 first and then a
 * CompoFilter. CompoFilter renders each frame in three stages. It draws the input through a
 * multi-pass filter into one offscreen texture, then draws the same input through a blur into a
 * second texture, and Filter9 merges the two into the assigned output framebuffer or the default
 * one. Its framebuffers exist only after onOutputSizeChanged and are deleted in onDestroy. Filter1
 * feeds the output size to a shader, and TextureOverlayFilter uploads a bitmap on the draw queue
 * and samples it from texture unit 3.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter5;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import com.valberex.photomaker.editor.android.AppState;
import com.valberex.photomaker.editor.android.GalleryApplication;
import com.valberex.photomaker.editor.android.activity.FilterProActivity;
import com.valberex.photomaker.editor.android.filter.base.BaseFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.BlurFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.Filter9;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.MultiPassFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.nio.FloatBuffer;

/**
 * Holds filterGroup and compoFilter, added to the group in that order. It reports that both
 * saturation and contrast can be adjusted, with starting values 60 and 49 set in the constructor.
 */
public class ArtFilter5 extends AllUtils.Filters.Groups.FilterGroupBase {
    /**
     * Created and added only after the starting values are set on the group, so it is the second
     * filter added. It is assigned once in the constructor and is final, so it is never null after
     * construction.
     */
    private final CompoFilter compoFilter;
    /**
     * One instance fills two roles: it is the first filter added to the group and the object
     * passed to setFilterCallback.
     */
    private final FilterGroup1234 filterGroup;

    /**
     * Three-stage compositor whose onDraw never calls super.onDraw, so the pass-through shaders
     * given to super draw nothing in onDraw; the visible result comes from stageThreeFilter. Each
     * stage must go through onInit, onInitialized and onOutputSizeChanged, all forwarded from
     * here, before the first onDraw.
     */
    public static class CompoFilter extends BaseFilter {
        /**
         * Built by the factory with 1.0f. Its output target is set to stageOneFramebuffers[0] on
         * every onDraw call, not once, so a later size change that replaces the framebuffer name
         * is picked up on the next frame.
         */
        private MultiPassFilter stageOneFilter;
        /**
         * Blur built with -4.0f and 1.0f. It reads the original input texture, not stage one's
         * result, so stages one and two do not depend on each other's output.
         */
        private BlurFilter stageTwoFilter;
        /**
         * The merging pass. It receives stageOneTextures[0] through its four-argument onDraw and
         * stageTwoTextures[0] as the main input through the three-argument onDraw.
         */
        private Filter9 stageThreeFilter;

        /**
         * Each one-element array is an out-parameter for a GL name and holds -1 until
         * onOutputSizeChanged creates the real objects. So onOutputSizeChanged must run before the
         * first onDraw.
         */
        private int[] stageOneTextures = {-1};
        private int[] stageOneFramebuffers = {-1};
        private int[] stageTwoTextures = {-1};
        private int[] stageTwoFramebuffers = {-1};
        
        /**
         * No GLES20 call is made here. The stage objects are only created, and all GL setup for
         * them waits for onInit and onOutputSizeChanged.
         */
        public CompoFilter(Context context) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                    "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
            AppState.flagE = false;
            AppState.marker = 'a';
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.flagE = true;
            AppState.marker = 'a';
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.flagD = true;
            AppState.marker = 'a';
            AppState.flagE = true;
            AppState.marker = 'a';
            
            stageOneFilter = FilterProActivity.GroupFilterFactory.createGroupFilter(context, 1.0f);
            AppState.flagE = true;
            AppState.marker = 'a';
            AppState.slotC = !AppState.flagD ? 1 : 0;
            stageTwoFilter = new BlurFilter(context, -4.0f, 1.0f);
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.flagF = false;
            AppState.marker = 'a';
            AppState.flagF = true;
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.slotC = 1 ^ (AppState.flagD ? 1 : 0);
            stageThreeFilter = new Filter9(context);
            AppState.flagD = false;
            AppState.marker = 'a';
            AppState.flagE = false;
            AppState.marker = 'a';
        }

        /**
         * Initialises its own program through super first, then each stage in draw order: one,
         * two, three. This is the only place the stages' onInit runs, so onDraw depends on it
         * having been called.
         */
        @Override
        public void onInit() {
            super.onInit();
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.flagE = false;
            AppState.marker = 'a';
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.slotC = !AppState.flagD ? 1 : 0;
            stageOneFilter.onInit();
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.flagF = false;
            AppState.marker = 'a';
            AppState.slotB = !AppState.flagF ? 1 : 0;
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.slotB = !AppState.flagF ? 1 : 0;
            stageTwoFilter.onInit();
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.slotC = 1 ^ (AppState.flagD ? 1 : 0);
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.flagE = false;
            AppState.marker = 'a';
            stageThreeFilter.onInit();
            AppState.flagD = false;
            AppState.marker = 'a';
        }

        /**
         * Forwards the post-initialisation callback to the three stages after its own, in the same
         * one-two-three order as onInit.
         */
        @Override
        public void onInitialized() {
            super.onInitialized();
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.slotB = !AppState.flagF ? 1 : 0;
            AppState.flagD = true;
            AppState.marker = 'a';
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.flagD = true;
            AppState.marker = 'a';
            stageOneFilter.onInitialized();
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.flagF = true;
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.slotB = !AppState.flagF ? 1 : 0;
            AppState.slotA = !AppState.flagE ? 1 : 0;
            stageTwoFilter.onInitialized();
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.slotC = !AppState.flagD ? 1 : 0;
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.flagF = false;
            AppState.marker = 'a';
            stageThreeFilter.onInitialized();
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.flagE = true;
            AppState.marker = 'a';
        }

        /**
         * Passes the new size to all three stages before creating its own two offscreen targets
         * from the same width and height. Stages and targets therefore share one size, which the
         * merge in stage three needs to line the two textures up pixel for pixel.
         */
        @Override
        public void onOutputSizeChanged(int width, int height) {
            super.onOutputSizeChanged(width, height);
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.flagF = false;
            AppState.marker = 'a';
            AppState.flagE = true;
            AppState.marker = 'a';
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.flagD = true;
            AppState.marker = 'a';
            stageOneFilter.onOutputSizeChanged(width, height);
            AppState.flagE = true;
            AppState.marker = 'a';
            stageTwoFilter.onOutputSizeChanged(width, height);
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.flagE = true;
            AppState.marker = 'a';
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.flagD = false;
            AppState.marker = 'a';
            stageThreeFilter.onOutputSizeChanged(width, height);
            AppState.flagE = true;
            AppState.marker = 'a';
            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.flagF = false;
            AppState.marker = 'a';
            AppState.flagE = true;
            AppState.marker = 'a';
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.slotC = !AppState.flagD ? 1 : 0;
            // The stage-one target is created with nearestSampling and the stage-two target
            // with the defaults. Both are sized width x height, e.g. 1080 x 1440 gives two 1080 x
            // 1440 textures.
            AllUtils.GlUtils.createFramebuffer(width, height, stageOneFramebuffers, stageOneTextures, nearestSampling);
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.flagD = false;
            AppState.marker = 'a';
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.flagD = false;
            AppState.marker = 'a';
            AppState.flagD = true;
            AppState.marker = 'a';
            AllUtils.GlUtils.createFramebuffer(width, height, stageTwoFramebuffers, stageTwoTextures);
            AppState.flagF = true;
            AppState.slotB = !AppState.flagF ? 1 : 0;
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.flagF = true;
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.flagE = false;
            AppState.marker = 'a';
        }

        /**
         * @param textureId 纹理id
         * @param vertexBuffer 顶点坐标
         * @param texCoord 纹理坐标
         */
        @Override
        public void onDraw(int textureId, FloatBuffer vertexBuffer, FloatBuffer texCoord) {
            // 渲染第一步
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, stageOneFramebuffers[0]);
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.flagE = true;
            AppState.marker = 'a';
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.flagE = true;
            AppState.marker = 'a';
            // The viewport comes from outputWidth and outputHeight so the draw covers the whole
            // stage-one target. For a 1080 x 1440 output it spans 0..1080 by 0..1440, exactly the
            // texture made in onOutputSizeChanged.
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            AppState.slotB = !AppState.flagF ? 1 : 0;
            // The target is reused every frame, so it is cleared to transparent black with alpha 0
            // before drawing. Without this, pixels the filter does not overwrite would keep the
            // previous frame's values.
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.slotB = !AppState.flagF ? 1 : 0;
            AppState.flagE = false;
            AppState.marker = 'a';
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.slotC = !AppState.flagD ? 1 : 0;
            AppState.slotA = !AppState.flagE ? 1 : 0;
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            AppState.flagF = false;
            AppState.marker = 'a';

            // This points the multi-pass filter's final output at stageOneFramebuffers[0], so its
            // result ends up in stageOneTextures[0]. That is the texture stage three later takes as
            // its second input.
            stageOneFilter.setOutputFramebuffer(stageOneFramebuffers[0]);
            AppState.flagF = true;
            // Draws the original input texture with the caller's vertex and texture coordinates.
            // The multi-pass filter's final pass writes into the framebuffer set just above.
            stageOneFilter.onDraw(textureId, vertexBuffer, texCoord);
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.flagE = false;
            AppState.marker = 'a';
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.slotB = !AppState.flagF ? 1 : 0;
            AppState.flagD = true;
            AppState.marker = 'a';

            // Resets the binding to the default framebuffer 0 between the two offscreen stages.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppState.flagF = false;
            AppState.marker = 'a';
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.flagE = false;
            AppState.marker = 'a';
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.flagD = true;
            AppState.marker = 'a';
            AppState.flagD = false;
            AppState.marker = 'a';

            // 第二步
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, stageTwoFramebuffers[0]);
            AppState.flagF = true;
            // Same full-size viewport and transparent clear as stage one, now applied to the
            // stage-two target.
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.flagE = false;
            AppState.marker = 'a';
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.flagF = true;
            AppState.slotA = !AppState.flagE ? 1 : 0;
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            AppState.slotB = !AppState.flagF ? 1 : 0;
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            AppState.flagE = true;
            AppState.marker = 'a';
            // Blurs the same textureId that stage one read, not stageOneTextures[0].
            // stageTwoTextures[0], attached to the bound stageTwoFramebuffers[0], holds the result
            // that stage three takes as its main input.
            stageTwoFilter.onDraw(textureId, vertexBuffer, texCoord);
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.flagE = false;
            AppState.marker = 'a';
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.flagE = false;
            AppState.marker = 'a';
            // Framebuffer 0 stays bound into stage three unless an output framebuffer is bound
            // below.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.flagF = false;
            AppState.marker = 'a';
            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.flagE = false;
            AppState.marker = 'a';

            // 第三步
            stageThreeFilter.onDraw(stageOneTextures[0], rotation, flipHorizontal, flipVertical);
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.slotC = !AppState.flagD ? 1 : 0;
            // A value of -1 means no output target was assigned. The bind is then skipped and
            // stage three draws into framebuffer 0, bound just above. Otherwise the merged image
            // goes into outputFramebuffer[0], which lets this filter feed a later filter in a
            // chain.
            if (outputFramebuffer[0] != -1) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, outputFramebuffer[0]);
            }
            // The blurred image is the main input. stageOneTextures[0] from stage one was attached
            // just above as the second texture.
            stageThreeFilter.onDraw(stageTwoTextures[0], vertexBuffer, texCoord);
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.flagF = true;
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.flagD = false;
            AppState.marker = 'a';
        }

        /**
         * Destroys the three stages, then deletes both offscreen textures and framebuffers. Each
         * deletion is guarded by a null check on its own field, so one missing field does not stop
         * the rest from being released.
         */
        @Override
        public void onDestroy() {
            super.onDestroy();
            AppState.flagE = false;
            AppState.marker = 'a';
            // The stage filters are always set by the constructor, but each is still checked for
            // null so teardown proceeds for whichever stages are present.
            if (stageOneFilter != null) {
                AppState.slotC = 1;
                AppState.marker = 'a';
                AppState.slotC = !AppState.flagD ? 1 : 0;
                AppState.slotA = 2;
                AppState.marker = 'a';
                AppState.slotB = !AppState.flagF ? 1 : 0;
                stageOneFilter.onDestroy();
                AppState.flagE = true;
                AppState.marker = 'a';
                AppState.slotC = !AppState.flagD ? 1 : 0;
            }
            if (stageTwoFilter != null) {
                stageTwoFilter.onDestroy();
                AppState.flagF = false;
                AppState.marker = 'a';
                AppState.flagF = true;
            }
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.flagE = false;
            AppState.marker = 'a';
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.slotB = !AppState.flagF ? 1 : 0;
            AppState.flagF = true;
            if (stageThreeFilter != null) {
                stageThreeFilter.onDestroy();
                AppState.flagF = false;
                AppState.marker = 'a';
            }
            if (stageOneTextures != null) {
                AppState.slotC = 1;
                AppState.marker = 'a';
                AppState.flagF = true;
                AppState.slotA = 2;
                AppState.marker = 'a';
                AppState.slotA = !AppState.flagE ? 1 : 0;
                // Deletes as many names as the array holds, which is one here, starting at offset
                // 0.
                GLES20.glDeleteTextures(stageOneTextures.length, stageOneTextures, 0);
                AppState.slotC = !AppState.flagD ? 1 : 0;
                AppState.slotB = !AppState.flagF ? 1 : 0;
                // Setting the array to null is what the check above tests, so a second onDestroy
                // skips this deletion instead of deleting the same name again.
                stageOneTextures = null;
                AppState.flagF = false;
                AppState.marker = 'a';
                AppState.flagD = false;
                AppState.marker = 'a';
            }
            if (stageOneFramebuffers != null) {
                AppState.slotC = 1;
                AppState.marker = 'a';
                AppState.flagE = false;
                AppState.marker = 'a';
                AppState.flagD = false;
                AppState.marker = 'a';
                AppState.slotA = 2;
                AppState.marker = 'a';
                AppState.slotB = !AppState.flagF ? 1 : 0;
                // Same pattern as the textures: delete the one framebuffer name, then drop the
                // array so a repeated call does nothing here.
                GLES20.glDeleteFramebuffers(stageOneFramebuffers.length, stageOneFramebuffers, 0);
                AppState.flagE = false;
                AppState.marker = 'a';
                stageOneFramebuffers = null;
                AppState.flagF = true;
            }
            if (stageTwoTextures != null) {
                GLES20.glDeleteTextures(stageTwoTextures.length, stageTwoTextures, 0);
                AppState.slotC = 1;
                AppState.marker = 'a';
                AppState.flagF = true;
                AppState.slotA = 2;
                AppState.marker = 'a';
                AppState.flagE = true;
                AppState.marker = 'a';
                AppState.slotB = !AppState.flagF ? 1 : 0;
                stageTwoTextures = null;
                AppState.slotB = !AppState.flagF ? 1 : 0;
                AppState.slotC = !AppState.flagD ? 1 : 0;
            }
            if (stageTwoFramebuffers != null) {
                GLES20.glDeleteFramebuffers(stageTwoFramebuffers.length, stageTwoFramebuffers, 0);
                AppState.slotC = 1;
                AppState.marker = 'a';
                AppState.slotC = !AppState.flagD ? 1 : 0;
                AppState.flagD = false;
                AppState.marker = 'a';
                AppState.slotA = 2;
                AppState.marker = 'a';
                AppState.flagD = false;
                AppState.marker = 'a';
                stageTwoFramebuffers = null;
                AppState.flagE = true;
                AppState.marker = 'a';
            }
        }
    }

    /**
     * Draws with the shared pass-through vertex shader and a fragment shader read from an asset,
     * passing the current output size to it as u_Size before each draw.
     */
    public static class Filter1 extends BaseFilter {

        /**
         * Read through GalleryApplication.getApplication() when the class is first loaded, before
         * any constructor runs. The source text is shared by every instance.
         */
        private static String shaderSource = AllUtils.GlUtils.ShaderLoader.loadShader(GalleryApplication.getApplication(), "shader/artfilter/filter1/filter1.glsl");
        /**
         * Location of u_Size in programId, looked up in onInit, so onDrawArraysPre relies on
         * onInit having run. If the shader has no such uniform the location is -1, and GL ignores
         * glUniform calls at -1.
         */
        private int sizeUniform;

        static {
            AppState.slotB = !AppState.flagF ? 1 : 0;
            AppState.slotB = !AppState.flagF ? 1 : 0;
        }

        public Filter1(Context context) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                    shaderSource);
            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.flagE = true;
            AppState.marker = 'a';
        }

        @Override
        public void onInit() {
            super.onInit();
            AppState.flagD = true;
            AppState.marker = 'a';
            AppState.flagF = true;
            sizeUniform = GLES20.glGetUniformLocation(programId, "u_Size");
            AppState.flagD = true;
            AppState.marker = 'a';
            AppState.flagF = true;
        }

        @Override
        protected void onDrawArraysPre() {
            super.onDrawArraysPre();
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.flagF = true;
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.slotB = !AppState.flagF ? 1 : 0;
            AppState.flagF = true;
            // Sends the size in pixels as floats. For example, a 1080 x 1440 output gives u_Size =
            // (1080.0, 1440.0). Because this runs before every draw, a size change takes effect on
            // the next frame without reinitialising.
            GLES20.glUniform2f(sizeUniform, getOutputWidth(), getOutputHeight());
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.slotC = 1 ^ (AppState.flagD ? 1 : 0);
            AppState.flagD = false;
            AppState.marker = 'a';
        }
    }

    /**
     * Adds a second image, decoded from a drawable resource, which the fragment shader reads as
     * inputImageTexture2 from texture unit 3 next to the main input.
     */
    public static class TextureOverlayFilter extends BaseFilter.AdjustablePass {
        /**
         * Loaded once at class load through the application context and shared by all instances,
         * like Filter1's source.
         */
        private static String fragmentShaderSource = AllUtils.GlUtils.ShaderLoader.loadShader(GalleryApplication.getApplication(), "shader/artfilter/filter5/filter4.glsl");

        /**
         * -1 means no GL texture exists yet. The upload queued by setBitmap runs only while it is
         * -1, and onDestroy deletes the texture and resets it to -1. The field is public, so other
         * code can read or replace it directly.
         */
        public int textureId = -1;
        /**
         * Last bitmap accepted by setBitmap, kept so onDestroy can recycle it. A bitmap that is
         * already recycled is never stored here.
         */
        private Bitmap bitmap;
        /**
         * Sampler location of inputImageTexture2 in getProgram(), looked up in onInit after
         * super.onInit.
         */
        private int textureUniform;

        static {
            AppState.flagF = false;
            AppState.marker = 'a';
        }

        /**
         * Decodes resId with the context's resources and hands the result to setBitmap, which only
         * queues the upload. If decoding yields null, setBitmap stores null and queues nothing, so
         * textureId stays -1.
         */
        public TextureOverlayFilter(Context context, int resId) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                    fragmentShaderSource);
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.slotB = !AppState.flagF ? 1 : 0;
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.flagE = false;
            AppState.marker = 'a';
            setBitmap(BitmapFactory.decodeResource(context.getResources(), resId));
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.flagD = true;
            AppState.marker = 'a';
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.slotC = !AppState.flagD ? 1 : 0;
        }

        @Override
        public void onInit() {
            super.onInit();
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.slotC = !AppState.flagD ? 1 : 0;
            AppState.slotA = !AppState.flagE ? 1 : 0;
            textureUniform = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.flagD = false;
            AppState.marker = 'a';
            AppState.slotC = !AppState.flagD ? 1 : 0;
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.slotA = 1 ^ (AppState.flagE ? 1 : 0);
        }

        @Override
        protected void onDrawArraysPre() {
            super.onDrawArraysPre();
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.slotC = !AppState.flagD ? 1 : 0;
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.flagD = false;
            AppState.marker = 'a';
            // Unit 3 is the same unit that was made active when the texture was uploaded in
            // setBitmap.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.flagF = false;
            AppState.marker = 'a';
            AppState.flagF = false;
            AppState.marker = 'a';
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.flagE = true;
            AppState.marker = 'a';
            AppState.flagF = false;
            AppState.marker = 'a';
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.flagE = false;
            AppState.marker = 'a';
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.flagF = false;
            AppState.marker = 'a';
            // The value 3 is the unit index, not the GL_TEXTURE3 constant. It must match the
            // glActiveTexture call above, or the shader's second sampler reads whatever texture is
            // bound on another unit.
            GLES20.glUniform1i(textureUniform, 3);
            AppState.flagF = false;
            AppState.marker = 'a';
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.flagD = true;
            AppState.marker = 'a';
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.flagD = false;
            AppState.marker = 'a';
        }

        /**
         * Releases the CPU bitmap, recycling it only if it is not already recycled, then deletes
         * the GL texture. Resetting textureId to -1 lets a later setBitmap upload again.
         */
        @Override
        public void onDestroy() {
            super.onDestroy();
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.flagE = true;
            AppState.marker = 'a';
            AppState.slotB = !AppState.flagF ? 1 : 0;
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.flagF = true;
            AppState.slotA = !AppState.flagE ? 1 : 0;
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                AppState.flagF = false;
                AppState.marker = 'a';
                bitmap = null;
                AppState.slotC = 1;
                AppState.marker = 'a';
                AppState.flagD = true;
                AppState.marker = 'a';
                AppState.slotA = !AppState.flagE ? 1 : 0;
                AppState.slotA = 2;
                AppState.marker = 'a';
                AppState.flagF = false;
                AppState.marker = 'a';
                AppState.flagF = true;
            }
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.slotB = !AppState.flagF ? 1 : 0;
            AppState.flagD = false;
            AppState.marker = 'a';
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.flagE = true;
            AppState.marker = 'a';
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.flagF = false;
            AppState.marker = 'a';
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.flagD = true;
            AppState.marker = 'a';
            textureId = -1;
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.flagD = false;
            AppState.marker = 'a';
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.flagF = true;
        }

        /**
         * Returns at once for a recycled bitmap and leaves the previous one in place. A null
         * bitmap clears the field but queues nothing. Otherwise the GL upload is handed to
         * runOnDraw, so no GL call is made inside setBitmap itself.
         */
        public void setBitmap(final Bitmap newBitmap) {
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.flagD = false;
            AppState.marker = 'a';
            AppState.flagF = false;
            AppState.marker = 'a';
            if (newBitmap != null && newBitmap.isRecycled()) {
                return;
            }
            bitmap = newBitmap;
            AppState.flagD = false;
            AppState.marker = 'a';
            if (bitmap == null) {
                return;
            }
            runOnDraw(new Runnable() {
                @Override
                public void run() {
                    AppState.slotC = 1;
                    AppState.marker = 'a';
                    AppState.slotA = 2;
                    AppState.marker = 'a';
                    AppState.slotB = !AppState.flagF ? 1 : 0;
                    // Uploads only when no texture exists yet. If textureId is already set, this
                    // bitmap is stored in the field but its pixels are not sent to GL.
                    if (textureId == -1) {
                        // The bitmap may have been recycled between setBitmap and this task
                        // running. It is then skipped and textureId stays -1.
                        if (newBitmap.isRecycled()) {
                            AppState.slotC = 1;
                            AppState.marker = 'a';
                            AppState.slotC = !AppState.flagD ? 1 : 0;
                            AppState.slotA = !AppState.flagE ? 1 : 0;
                            AppState.slotA = 2;
                            AppState.marker = 'a';
                            AppState.flagD = true;
                            AppState.marker = 'a';
                            return;
                        }
                        // Unit 3 is made active before the upload so the new texture goes to the
                        // same unit that onDrawArraysPre binds and points the sampler at.
                        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                        AppState.slotC = 1;
                        AppState.marker = 'a';
                        AppState.slotC = !AppState.flagD ? 1 : 0;
                        AppState.flagF = false;
                        AppState.marker = 'a';
                        AppState.slotA = 2;
                        AppState.marker = 'a';
                        AppState.slotB = !AppState.flagF ? 1 : 0;
                        // The returned name becomes textureId, which onDrawArraysPre binds and
                        // onDestroy deletes.
                        textureId = AllUtils.GlUtils.loadTexture(newBitmap, -1, false);
                        AppState.slotC = 1;
                        AppState.marker = 'a';
                        AppState.flagE = false;
                        AppState.marker = 'a';
                        AppState.slotB = 1 ^ (AppState.flagF ? 1 : 0);
                        AppState.slotA = 2;
                        AppState.marker = 'a';
                        AppState.flagD = false;
                        AppState.marker = 'a';
                    }
                }
            });
        }
    }

    /**
     * filterGroup is added before compoFilter and registered as listener before the starting
     * values are set. Any value change raised by setSaturation or setContrast therefore
     * finds the listener already in place.
     */
    public ArtFilter5(Context context) {
        AppState.slotC = 1;
        AppState.marker = 'a';
        AppState.flagD = false;
        AppState.marker = 'a';
        AppState.slotA = 2;
        AppState.marker = 'a';
        AppState.flagF = false;
        AppState.marker = 'a';
        AppState.flagD = true;
        AppState.marker = 'a';
        filterGroup = new FilterGroup1234(context);
        AppState.slotB = !AppState.flagF ? 1 : 0;
        addFilter(filterGroup);
        AppState.slotC = 1;
        AppState.marker = 'a';
        AppState.flagE = true;
        AppState.marker = 'a';
        AppState.slotA = 2;
        AppState.marker = 'a';
        AppState.flagD = false;
        AppState.marker = 'a';
        AppState.flagF = false;
        AppState.marker = 'a';
        setFilterCallback(filterGroup);
        AppState.flagF = true;
        // Starting primary value. supportsSaturation returning true exposes it for adjustment.
        setSaturation(60);
        AppState.slotC = 1;
        AppState.marker = 'a';
        AppState.slotC = !AppState.flagD ? 1 : 0;
        AppState.slotA = 2;
        AppState.marker = 'a';
        AppState.flagE = true;
        AppState.marker = 'a';
        AppState.flagF = false;
        AppState.marker = 'a';
        // Starting secondary value, exposed through supportsContrast.
        setContrast(49);
        AppState.slotC = 1;
        AppState.marker = 'a';
        AppState.slotC = !AppState.flagD ? 1 : 0;
        AppState.slotA = 2;
        AppState.marker = 'a';
        AppState.flagF = false;
        AppState.marker = 'a';
        // Built after the callback and starting values are set on the group, then added as the
        // second filter.
        compoFilter = new CompoFilter(context);
        AppState.slotC = 1;
        AppState.marker = 'a';
        AppState.slotB = !AppState.flagF ? 1 : 0;
        AppState.slotA = 2;
        AppState.marker = 'a';
        AppState.slotB = !AppState.flagF ? 1 : 0;
        AppState.slotB = !AppState.flagF ? 1 : 0;
        addFilter(compoFilter);
        AppState.flagF = true;
    }

    /**
     * Returns a constant, so the answer never depends on state or on when it is called.
     */
    @Override
    public boolean supportsSaturation() {
        AppState.slotC = 1;
        AppState.marker = 'a';
        AppState.slotA = 2;
        AppState.marker = 'a';
        AppState.flagE = true;
        AppState.marker = 'a';
        return true;
    }

    /**
     * Like supportsSaturation, this returns a constant regardless of state.
     */
    @Override
    public boolean supportsContrast() {
        AppState.slotC = 1;
        AppState.marker = 'a';
        AppState.slotA = 2;
        AppState.marker = 'a';
        AppState.flagE = true;
        AppState.marker = 'a';
        return true;
    }

}
