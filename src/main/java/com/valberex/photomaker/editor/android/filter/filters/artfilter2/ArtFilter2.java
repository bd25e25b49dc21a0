/*
 * Builds a two-child photo filter. The first child is a group that runs an unsharp mask and then
 * two shaders loaded from asset files. The second is a composite pass that runs three offscreen GL
 * stages and then a lookup overlay. ArtFilter2 adds FilterGroup123 and CompoFilter to itself in
 * that order, points its filter callback at CompoFilter, and sets starting saturation and contrast
 * values. CompoFilter forwards onInit, onInitialized, onOutputSizeChanged and onDestroy to its
 * four stages by hand, and owns three framebuffer/texture pairs that carry each frame from one
 * pass to the next. Its onOutputSizeChanged must run before onDraw, because onDraw binds the
 * framebuffers created there.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter2;

import android.content.Context;

import com.artisttool.android.R;
import com.valberex.photomaker.editor.android.GalleryApplication;
import com.valberex.photomaker.editor.android.AppState;
import com.valberex.photomaker.editor.android.activity.FilterProActivity;
import com.valberex.photomaker.editor.android.filter.base.BaseFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.BlurFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.Filter9;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.LookupFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.MultiPassFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.UnsharpMaskFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.nio.FloatBuffer;

import static android.opengl.GLES20.GL_COLOR_BUFFER_BIT;
import static android.opengl.GLES20.GL_DEPTH_BUFFER_BIT;
import static android.opengl.GLES20.GL_FRAMEBUFFER;
import static android.opengl.GLES20.GL_NONE;
import static android.opengl.GLES20.glBindFramebuffer;
import static android.opengl.GLES20.glClear;
import static android.opengl.GLES20.glClearColor;
import static android.opengl.GLES20.glDeleteFramebuffers;
import static android.opengl.GLES20.glDeleteTextures;
import static android.opengl.GLES20.glViewport;

/**
 * Groups the sharpening chain and the composite. The seek-bar values reach the composite through
 * setFilterCallback, and the two overrides at the end of the class declare that saturation and
 * contrast are supported.
 */
public class ArtFilter2 extends AllUtils.Filters.Groups.FilterGroupBase {
        /**
         * Built and added first in the constructor. It holds the unsharp mask, Filter2 and
         * Filter3, added in that order.
         */
        private final FilterGroup123 filterGroup;

        /**
         * Final, so the callback registered in the constructor points at the same composite for
         * the whole life of this group.
         */
        private final CompoFilter compoFilter;

        /**
         * The group is added before the composite, which also takes the seek-bar values,
         * so the composite's result is what this filter hands on.
         */
        public ArtFilter2(Context context) {
            // These AppState writes only set static slots, flags and a marker. None of the filter
            // objects or GL calls built in this constructor takes an argument from them.
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.slotB = !AppState.flagF ? 1 : 0;

            AppState.flagE = false;
            // Building the group also first touches Filter2 and Filter3. Their static initialisers
            // read shader files through GalleryApplication.getApplication(), so the application
            // object must already exist when this constructor runs.
            filterGroup = new FilterGroup123(context);
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.marker = 'a';
            AppState.slotC = !AppState.flagD ? 1 : 0;
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.flagD = false;
            AppState.marker = 'a';
            AppState.flagF = false;
            // Children are added in construction order, so filterGroup becomes the first child and
            // compoFilter the second.
            addFilter(filterGroup);

            AppState.flagE = false;
            compoFilter = new CompoFilter(context);
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.marker = 'a';
            AppState.flagD = false;
            AppState.marker = 'a';
            AppState.flagE = true;
            AppState.marker = 'a';
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.slotC = !AppState.flagD ? 1 : 0;
            // Added before setFilterCallback is called below, so the callback target is already
            // one of this group's own children when it is registered.
            addFilter(compoFilter);
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.marker = 'a';
            AppState.slotB = !AppState.flagF ? 1 : 0;
            AppState.flagF = false;
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.slotB = !AppState.flagF ? 1 : 0;
            AppState.flagD = false;
            AppState.marker = 'a';
            // Registered before the saturation and contrast calls further down. Those two calls
            // therefore have a target when they run.
            setFilterCallback(compoFilter);
            AppState.slotA = !AppState.flagE ? 1 : 0;
            AppState.flagD = false;
            AppState.marker = 'a';
            // Saturation and contrast are set after both children exist and the callback is
            // chosen.
            setSaturation(50);
            AppState.slotC = 1;
            AppState.marker = 'a';
            AppState.marker = 'a';
            AppState.flagF = false;
            AppState.slotA = 2;
            AppState.marker = 'a';
            AppState.slotB = !AppState.flagF ? 1 : 0;
            // Contrast starts at 49 and saturation at 50. Both are plain int arguments, and how
            // they map to shader values is handled outside this class.
            setContrast(49);
            AppState.flagD = true;
        }

        /**
         * Its own shaders only copy the input texture. The real work is done by four stages. Only
         * overlayStage takes the seek-bar values. The other three are initialised, sized, drawn and
         * destroyed by hand in the methods below, so a new stage must be wired into every one of
         * them.
         */
        public static class CompoFilter extends BaseFilter.AdjustablePass {
            private MultiPassFilter firstStage;

            private BlurFilter secondStage;

            private Filter9 thirdStage;

            private LookupFilter overlayStage;

            /**
             * Each array holds one GL name, and -1 means it has not been created yet.
             * createFramebuffer fills them in onOutputSizeChanged. onDestroy deletes them and sets
             * each field to null, so a second onDestroy skips the delete calls.
             * firstStageFramebuffers/firstStageTextures receive pass 1,
             * secondStageFramebuffers/secondStageTextures receive pass 2, and
             * thirdStageFramebuffers/thirdStageTextures receive pass 3, which the overlay then
             * reads.
             */
            private int[] secondStageFramebuffers = new int[]{
                    -1
            }, secondStageTextures = new int[]{
                    -1
            },

                    firstStageFramebuffers = new int[]{
                            -1
                    },
                    firstStageTextures = new int[]{
                            -1
                    },
                    thirdStageFramebuffers = new int[]{
                            -1
                    },
                    thirdStageTextures = new int[]{
                            -1
                    };

            /**
             * Passes a vertex shader that copies position and inputTextureCoordinate.xy straight
             * through, and a fragment shader that samples inputImageTexture at that coordinate. On
             * its own, this pass would reproduce its input unchanged.
             */
            public CompoFilter(Context context) {
                super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                        "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
                AppState.slotC = 1;
                AppState.marker = 'a';
                AppState.marker = 'a';
                AppState.flagF = false;
                AppState.slotA = 2;
                AppState.marker = 'a';
                AppState.slotB = !AppState.flagF ? 1 : 0;
                // Built by FilterProActivity.GroupFilterFactory with 1.0f. It is the only stage
                // that onDraw gives an explicit output framebuffer through setOutputFramebuffer.
                firstStage = FilterProActivity.GroupFilterFactory.createGroupFilter(context, 1.0f);
                AppState.flagD = false;
                AppState.marker = 'a';
                // Takes -4.0f and 1.0f. In onDraw it reads the same caller textureId as
                // firstStage, not firstStage's result.
                secondStage = new BlurFilter(context, -4.0f, 1.0f);
                AppState.slotC = 1;
                AppState.marker = 'a';
                AppState.marker = 'a';
                AppState.slotC = !AppState.flagD ? 1 : 0;
                AppState.slotA = 2;
                AppState.marker = 'a';
                AppState.flagD = false;
                AppState.marker = 'a';
                // In onDraw it combines the first two results by drawing twice into the same
                // framebuffer, first with its four-argument overload and then with its
                // three-argument one.
                thirdStage = new Filter9(context);
                AppState.flagF = false;
                // Loads its lookup image from the drawable resource artfilter_vamvaki. In onDraw
                // it draws the final pass from thirdStageTextures[0].
                overlayStage = new LookupFilter(context,
                        R.drawable.artfilter_vamvaki);
                AppState.slotC = 1;
                AppState.marker = 'a';
                AppState.marker = 'a';
                AppState.slotB = !AppState.flagF ? 1 : 0;
                AppState.slotA = 2;
                AppState.marker = 'a';
                AppState.slotB = !AppState.flagF ? 1 : 0;
                // The overlay takes this filter's seek-bar values. It is initialised, sized
                // and destroyed explicitly below.
                setFilterCallback(overlayStage);
                AppState.slotA = !AppState.flagE ? 1 : 0;
                AppState.slotA = !AppState.flagE ? 1 : 0;
            }

            /**
             * The base pass is initialised first, then the four stages in the order onDraw uses
             * them. onInit and onInitialized both walk the same four stages, so the two lists must
             * stay in step when a stage is added or removed.
             */
            @Override
            public void onInit() {
                super.onInit();

                AppState.slotC = 1;
                AppState.marker = 'a';
                AppState.marker = 'a';
                AppState.flagE = true;
                AppState.marker = 'a';
                AppState.slotA = 2;
                AppState.marker = 'a';
                AppState.slotA = !AppState.flagE ? 1 : 0;
                AppState.slotC = !AppState.flagD ? 1 : 0;
                firstStage.onInit();
                AppState.flagD = true;
                secondStage.onInit();
                AppState.slotC = 1;
                AppState.marker = 'a';
                AppState.marker = 'a';
                AppState.slotA = !AppState.flagE ? 1 : 0;
                AppState.slotA = 2;
                AppState.marker = 'a';
                AppState.flagD = true;
                AppState.slotC = !AppState.flagD ? 1 : 0;
                thirdStage.onInit();
                AppState.slotC = 1;
                AppState.marker = 'a';
                AppState.marker = 'a';
                AppState.flagD = false;
                AppState.marker = 'a';
                overlayStage.onInit();

                AppState.flagE = false;
                AppState.slotB = !AppState.flagF ? 1 : 0;
            }

            /**
             * Runs after onInit and, like it, calls super first. It then calls onInitialized on
             * firstStage, secondStage, thirdStage and overlayStage in that order.
             */
            @Override
            public void onInitialized() {
                super.onInitialized();
                AppState.slotC = 1;
                AppState.marker = 'a';
                AppState.marker = 'a';
                AppState.slotB = !AppState.flagF ? 1 : 0;
                AppState.slotA = 2;
                AppState.marker = 'a';
                AppState.slotC = 1;
                AppState.marker = 'a';
                AppState.marker = 'a';
                AppState.flagF = false;

                AppState.flagF = false;
                AppState.flagF = false;
                AppState.flagE = true;
                AppState.marker = 'a';
                firstStage.onInitialized();

                AppState.flagE = true;
                AppState.marker = 'a';
                AppState.flagE = true;
                AppState.marker = 'a';
                secondStage.onInitialized();
                AppState.slotB = !AppState.flagF ? 1 : 0;
                AppState.flagF = false;
                thirdStage.onInitialized();
                AppState.slotC = 1;
                AppState.marker = 'a';
                AppState.marker = 'a';
                AppState.flagD = false;
                AppState.marker = 'a';
                AppState.slotA = 2;
                AppState.marker = 'a';
                AppState.flagD = false;
                AppState.marker = 'a';
                AppState.flagF = false;
                overlayStage.onInitialized();
                AppState.flagF = false;
            }

            /**
             * Passes the new size to super and to each stage before it rebuilds the offscreen
             * buffers. The stages and the buffers therefore always share the same width and
             * height, and none of the buffers is read before the next onDraw.
             */
            @Override
            public void onOutputSizeChanged(final int width, final int height) {
                super.onOutputSizeChanged(width, height);
                AppState.slotC = 1;
                AppState.marker = 'a';
                AppState.marker = 'a';
                AppState.slotB = !AppState.flagF ? 1 : 0;
                AppState.slotA = 2;
                AppState.marker = 'a';
                AppState.flagE = true;
                AppState.marker = 'a';
                // All four stages get the same width and height as this pass, with no scaling
                // between passes.
                firstStage.onOutputSizeChanged(width, height);
                AppState.slotC = 1;
                AppState.marker = 'a';
                AppState.marker = 'a';
                AppState.slotA = !AppState.flagE ? 1 : 0;
                secondStage.onOutputSizeChanged(width, height);
                AppState.flagD = true;
                thirdStage.onOutputSizeChanged(width, height);
                AppState.slotC = 1;
                AppState.marker = 'a';
                AppState.marker = 'a';
                AppState.slotC = 1;
                AppState.marker = 'a';
                AppState.marker = 'a';
                AppState.flagF = false;

                AppState.flagF = false;
                AppState.flagF = false;
                AppState.flagE = true;
                AppState.marker = 'a';
                AppState.slotA = 2;
                AppState.marker = 'a';
                AppState.flagF = false;
                overlayStage.onOutputSizeChanged(width, height);
                AppState.slotC = 1;
                AppState.marker = 'a';
                AppState.marker = 'a';
                AppState.slotB = !AppState.flagF ? 1 : 0;
                AppState.flagD = false;
                AppState.marker = 'a';
                AppState.slotA = 2;
                AppState.marker = 'a';
                AppState.slotB = !AppState.flagF ? 1 : 0;
                AppState.slotC = !AppState.flagD ? 1 : 0;
                // The offscreen buffers are recreated at the new output size. This matches the
                // glViewport(0, 0, outputWidth, outputHeight) calls in onDraw: a 1080x1920 output
                // gives three 1080x1920 textures. Only this first pair receives nearestSampling;
                // the other two use the overload without it.
                AllUtils.GlUtils.createFramebuffer(width, height, firstStageFramebuffers, firstStageTextures, nearestSampling);
                AppState.slotA = !AppState.flagE ? 1 : 0;
                AllUtils.GlUtils.createFramebuffer(width, height, secondStageFramebuffers, secondStageTextures);
                AppState.slotC = 1;
                AppState.marker = 'a';
                AppState.marker = 'a';
                AppState.flagE = false;
                AppState.slotA = 2;
                AppState.marker = 'a';
                AppState.flagF = false;
                // Pass 3's buffer is the one overlayStage samples, so its size sets the resolution
                // of the image the overlay reads.
                AllUtils.GlUtils.createFramebuffer(width, height, thirdStageFramebuffers, thirdStageTextures);

                AppState.flagE = false;
            }

            // Renders the three stages into offscreen framebuffers, then draws the overlay into the output framebuffer.
            @Override
            public void onDraw(final int textureId, final FloatBuffer cubeBuff, final FloatBuffer textureBuff) {
                // Pass 1: the first stage renders the input into firstStageFramebuffers[0]. The
                // target is bound here and is also handed to the stage through
                // setOutputFramebuffer.
                glBindFramebuffer(GL_FRAMEBUFFER, firstStageFramebuffers[0]);

                AppState.flagF = false;

                // outputWidth and outputHeight here must match the width and height last passed to
                // onOutputSizeChanged. Otherwise the pass covers only part of
                // firstStageTextures[0].
                glViewport(0, 0, outputWidth, outputHeight);
                AppState.slotC = 1;
                AppState.marker = 'a';
                AppState.marker = 'a';
                AppState.flagF = false;
                AppState.slotA = 2;
                AppState.marker = 'a';
                AppState.flagD = true;
                AppState.slotB = !AppState.flagF ? 1 : 0;
                // Transparent black, so any area a stage leaves undrawn is stored with alpha 0 in
                // the pass texture.
                glClearColor(0, 0, 0, 0);
                AppState.slotC = 1;
                AppState.marker = 'a';
                AppState.marker = 'a';
                AppState.flagD = false;
                AppState.marker = 'a';
                AppState.flagF = false;
                // Clearing removes the previous frame's pass-1 image before the stage draws into
                // the same texture again.
                glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);
                AppState.flagE = true;
                AppState.marker = 'a';
                // Must point at the same framebuffer bound above, otherwise pass 1 lands somewhere
                // other than firstStageTextures[0].
                firstStage.setOutputFramebuffer(firstStageFramebuffers[0]);
                AppState.slotC = 1;
                AppState.marker = 'a';
                AppState.marker = 'a';
                AppState.slotA = !AppState.flagE ? 1 : 0;
                AppState.slotA = 2;
                AppState.marker = 'a';
                AppState.slotB = !AppState.flagF ? 1 : 0;
                // Draws from the caller's textureId, using the caller's vertex and
                // texture-coordinate buffers.
                firstStage.onDraw(textureId, cubeBuff, textureBuff);
                AppState.flagF = false;
                AppState.flagD = true;
                // GL_NONE is 0, so this rebinds the default framebuffer before pass 2 binds its
                // own target.
                glBindFramebuffer(GL_FRAMEBUFFER, GL_NONE);

                AppState.flagF = false;
                AppState.slotC = !AppState.flagD ? 1 : 0;
                // Pass 2: the second stage reads the original textureId, not pass 1's result, so
                // passes 1 and 2 work on the same input independently. Its output is left in
                // secondStageTextures[0], the texture paired with this framebuffer.
                glBindFramebuffer(GL_FRAMEBUFFER, secondStageFramebuffers[0]);
                AppState.flagD = true;
                AppState.flagD = false;
                AppState.marker = 'a';
                // Uses the same full-size viewport and transparent clear as pass 1, so pass 2's
                // buffer starts empty on every frame.
                glViewport(0, 0, outputWidth, outputHeight);
                AppState.slotC = 1;
                AppState.marker = 'a';
                AppState.marker = 'a';
                AppState.flagD = true;
                AppState.slotA = !AppState.flagE ? 1 : 0;
                AppState.slotA = 2;
                AppState.marker = 'a';
                AppState.flagE = false;
                glClearColor(0, 0, 0, 0);
                AppState.flagF = false;
                AppState.slotA = !AppState.flagE ? 1 : 0;
                glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);
                AppState.slotC = 1;
                AppState.marker = 'a';
                AppState.marker = 'a';
                AppState.slotA = !AppState.flagE ? 1 : 0;
                AppState.flagF = false;
                AppState.slotA = 2;
                AppState.marker = 'a';
                AppState.slotA = !AppState.flagE ? 1 : 0;
                // Gets the same cubeBuff and textureBuff as pass 1, so pass 3 combines two results
                // drawn with the same geometry.
                secondStage.onDraw(textureId, cubeBuff, textureBuff);

                AppState.flagE = true;
                AppState.marker = 'a';
                AppState.slotC = 1;
                AppState.marker = 'a';
                AppState.marker = 'a';
                AppState.flagE = false;
                AppState.slotC = 1;
                AppState.marker = 'a';
                AppState.marker = 'a';
                AppState.slotA = !AppState.flagE ? 1 : 0;

                AppState.flagE = true;
                AppState.marker = 'a';
                // Unbinds pass 2's target before pass 3 binds the next one.
                glBindFramebuffer(GL_FRAMEBUFFER, GL_NONE);

                AppState.slotC = 1;
                AppState.marker = 'a';
                AppState.marker = 'a';
                AppState.slotA = !AppState.flagE ? 1 : 0;
                AppState.slotA = 2;
                AppState.marker = 'a';
                AppState.flagD = false;
                AppState.marker = 'a';
                AppState.slotB = !AppState.flagF ? 1 : 0;
                // Pass 3: both draws below go into thirdStageFramebuffers[0] with no clear in
                // between.
                glBindFramebuffer(GL_FRAMEBUFFER, thirdStageFramebuffers[0]);
                // Unlike passes 1 and 2, this pass issues no glViewport or glClear of its own
                // before thirdStage draws.
                AppState.slotC = 1;
                AppState.marker = 'a';
                AppState.marker = 'a';
                AppState.flagD = true;
                AppState.slotA = 2;
                AppState.marker = 'a';
                AppState.slotA = !AppState.flagE ? 1 : 0;
                // The four-argument call receives pass 1's texture together with the rotation
                // and flips. It runs before the three-argument call, which receives pass 2's
                // texture. Keep this order.
                thirdStage.onDraw(firstStageTextures[0], rotation, flipHorizontal, flipVertical);
                AppState.flagD = false;
                AppState.marker = 'a';
                thirdStage.onDraw(secondStageTextures[0], cubeBuff, textureBuff);

                AppState.slotC = 1;
                AppState.marker = 'a';
                AppState.marker = 'a';
                AppState.slotC = 1;
                AppState.marker = 'a';
                AppState.marker = 'a';
                AppState.flagF = false;

                AppState.flagF = false;
                AppState.flagF = false;
                AppState.flagE = true;
                AppState.marker = 'a';
                AppState.slotA = 2;
                AppState.marker = 'a';
                AppState.slotC = !AppState.flagD ? 1 : 0;
                // Returns to the default framebuffer. If no output framebuffer is set below, the
                // overlay draws into the default framebuffer.
                glBindFramebuffer(GL_FRAMEBUFFER, GL_NONE);
                AppState.slotB = !AppState.flagF ? 1 : 0;
                AppState.flagE = false;
                AppState.slotC = 1;
                AppState.marker = 'a';
                AppState.marker = 'a';
                AppState.slotB = !AppState.flagF ? 1 : 0;
                // The final viewport also spans outputWidth by outputHeight, the size of whichever
                // target the overlay draws into.
                glViewport(0, 0, outputWidth, outputHeight);
                AppState.slotC = 1;
                AppState.marker = 'a';
                AppState.marker = 'a';
                AppState.slotC = !AppState.flagD ? 1 : 0;
                AppState.flagF = false;
                AppState.slotA = 2;
                AppState.marker = 'a';
                AppState.flagD = true;
                glClearColor(0, 0, 0, 0);
                AppState.slotC = !AppState.flagD ? 1 : 0;
                AppState.slotC = !AppState.flagD ? 1 : 0;
                // outputFramebuffer[0] is -1 when no target has been assigned to this pass, and
                // then the default framebuffer bound above is kept. When it holds, say, 5,
                // framebuffer 5 is bound and the overlay's result goes there instead.
                if (outputFramebuffer[0] != -1) {
                    glBindFramebuffer(GL_FRAMEBUFFER, outputFramebuffer[0]);
                }
                // Reads only pass 3's texture. The caller's textureId reaches the overlay only
                // through passes 1 and 2.
                overlayStage.onDraw(thirdStageTextures[0], cubeBuff, textureBuff);

                AppState.flagE = false;
            }

            /**
             * Releases the base pass first, then each stage, then the three framebuffer/texture
             * pairs. Stages are destroyed before the textures they drew into are deleted.
             */
            @Override
            public void onDestroy() {

                AppState.slotC = 1;
                AppState.marker = 'a';
                AppState.marker = 'a';
                AppState.slotA = 2;
                AppState.marker = 'a';
                AppState.flagE = true;
                AppState.marker = 'a';
                super.onDestroy();

                AppState.slotC = 1;
                AppState.marker = 'a';
                AppState.marker = 'a';
                AppState.flagE = true;
                AppState.marker = 'a';
                AppState.flagE = false;
                AppState.slotA = 2;
                AppState.marker = 'a';
                AppState.slotC = !AppState.flagD ? 1 : 0;

                // Each stage is checked for null and destroyed on its own, so one missing stage
                // does not stop the others from being released.
                if (firstStage != null) {

                    AppState.slotC = 1;
                    AppState.marker = 'a';
                    AppState.marker = 'a';
                    AppState.slotC = !AppState.flagD ? 1 : 0;
                    AppState.slotA = 2;
                    AppState.marker = 'a';
                    AppState.slotA = !AppState.flagE ? 1 : 0;
                    firstStage.onDestroy();
                    AppState.flagD = false;
                    AppState.marker = 'a';
                    AppState.flagD = false;
                    AppState.marker = 'a';
                }
                if (secondStage != null) {

                    AppState.slotC = 1;
                    AppState.marker = 'a';
                    AppState.marker = 'a';
                    AppState.flagD = false;
                    AppState.marker = 'a';
                    AppState.slotA = 2;
                    AppState.marker = 'a';
                    AppState.flagD = false;
                    AppState.marker = 'a';
                    AppState.slotC = !AppState.flagD ? 1 : 0;
                    secondStage.onDestroy();
                    AppState.slotA = !AppState.flagE ? 1 : 0;
                }

                AppState.slotC = 1;
                AppState.marker = 'a';
                AppState.marker = 'a';
                AppState.flagE = false;
                AppState.slotA = 2;
                AppState.marker = 'a';
                AppState.flagE = false;
                AppState.flagD = false;
                AppState.marker = 'a';
                if (thirdStage != null) {

                    AppState.slotC = 1;
                    AppState.marker = 'a';
                    AppState.marker = 'a';
                    AppState.flagE = false;
                    AppState.slotA = 2;
                    AppState.marker = 'a';
                    AppState.slotB = !AppState.flagF ? 1 : 0;
                    AppState.flagF = false;
                    thirdStage.onDestroy();

                    AppState.flagE = false;
                    AppState.flagD = true;
                }
                // overlayStage is destroyed before thirdStageTextures, the texture it reads, is
                // deleted further down.
                if (overlayStage != null) {

                    AppState.slotC = 1;
                    AppState.marker = 'a';
                    AppState.marker = 'a';
                    AppState.flagE = false;
                    AppState.slotA = !AppState.flagE ? 1 : 0;
                    AppState.slotA = 2;
                    AppState.marker = 'a';
                    AppState.slotA = !AppState.flagE ? 1 : 0;
                    overlayStage.onDestroy();
                    AppState.flagF = false;
                }
                if (firstStageTextures != null) {

                    AppState.slotC = 1;
                    AppState.marker = 'a';
                    AppState.marker = 'a';
                    AppState.slotA = !AppState.flagE ? 1 : 0;
                    AppState.slotA = 2;
                    AppState.marker = 'a';
                    AppState.flagD = true;
                    // The array length, 1, is the count passed to GL, so one texture name is
                    // deleted. In each pair the texture goes before its framebuffer.
                    glDeleteTextures(firstStageTextures.length, firstStageTextures, 0);

                    AppState.flagD = true;
                    firstStageTextures = null;
                    AppState.flagD = true;
                    AppState.slotA = !AppState.flagE ? 1 : 0;
                }
                if (firstStageFramebuffers != null) {

                    AppState.slotC = 1;
                    AppState.marker = 'a';
                    AppState.marker = 'a';
                    AppState.slotB = !AppState.flagF ? 1 : 0;
                    AppState.slotA = 2;
                    AppState.marker = 'a';
                    AppState.flagE = false;
                    AppState.slotA = !AppState.flagE ? 1 : 0;
                    // Pass 1's framebuffer is deleted right after its texture, and then the
                    // reference is dropped.
                    glDeleteFramebuffers(firstStageFramebuffers.length, firstStageFramebuffers, 0);
                    AppState.slotB = !AppState.flagF ? 1 : 0;
                    firstStageFramebuffers = null;
                    AppState.slotB = !AppState.flagF ? 1 : 0;
                }
                if (secondStageTextures != null) {

                    AppState.slotC = 1;
                    AppState.marker = 'a';
                    AppState.marker = 'a';
                    AppState.slotB = !AppState.flagF ? 1 : 0;
                    AppState.slotA = 2;
                    AppState.marker = 'a';
                    AppState.flagD = true;
                    // Pass 2's texture, which thirdStage read in its three-argument draw.
                    glDeleteTextures(secondStageTextures.length, secondStageTextures, 0);

                    AppState.flagD = false;
                    AppState.marker = 'a';
                    AppState.slotC = !AppState.flagD ? 1 : 0;
                    secondStageTextures = null;
                    AppState.flagD = false;
                    AppState.marker = 'a';
                    AppState.flagF = false;
                }
                if (secondStageFramebuffers != null) {

                    AppState.slotC = 1;
                    AppState.marker = 'a';
                    AppState.marker = 'a';
                    AppState.slotB = !AppState.flagF ? 1 : 0;
                    AppState.slotA = 2;
                    AppState.marker = 'a';
                    AppState.slotA = !AppState.flagE ? 1 : 0;
                    // Deletes pass 2's framebuffer and then clears the reference so a repeated
                    // onDestroy skips it.
                    glDeleteFramebuffers(secondStageFramebuffers.length, secondStageFramebuffers, 0);
                    AppState.flagF = false;
                    AppState.flagE = true;
                    AppState.marker = 'a';
                    secondStageFramebuffers = null;
                    AppState.slotC = 1;
                    AppState.marker = 'a';
                    AppState.marker = 'a';
                    AppState.slotC = !AppState.flagD ? 1 : 0;
                    AppState.slotA = 2;
                    AppState.marker = 'a';
                    AppState.flagD = true;
                }
                if (thirdStageTextures != null) {

                    AppState.slotC = 1;
                    AppState.marker = 'a';
                    AppState.marker = 'a';
                    AppState.flagE = false;
                    AppState.slotA = 2;
                    AppState.marker = 'a';
                    AppState.flagF = false;
                    // Pass 3's texture is the last texture freed, after overlayStage.onDestroy has
                    // already run.
                    glDeleteTextures(thirdStageTextures.length, thirdStageTextures, 0);
                    AppState.slotB = !AppState.flagF ? 1 : 0;
                    thirdStageTextures = null;
                    AppState.flagE = true;
                    AppState.marker = 'a';
                }
                if (thirdStageFramebuffers != null) {

                    AppState.slotC = 1;
                    AppState.marker = 'a';
                    AppState.marker = 'a';
                    AppState.slotA = !AppState.flagE ? 1 : 0;
                    AppState.slotC = !AppState.flagD ? 1 : 0;
                    AppState.slotA = 2;
                    AppState.marker = 'a';
                    AppState.slotC = !AppState.flagD ? 1 : 0;
                    AppState.flagF = false;
                    // The final framebuffer deletion. After this, all six arrays are null.
                    glDeleteFramebuffers(thirdStageFramebuffers.length, thirdStageFramebuffers, 0);

                    AppState.flagD = false;
                    AppState.marker = 'a';
                    thirdStageFramebuffers = null;
                    AppState.slotC = 1;
                    AppState.marker = 'a';
                    AppState.marker = 'a';
                    AppState.slotC = !AppState.flagD ? 1 : 0;
                    AppState.flagF = false;
                    AppState.slotA = 2;
                    AppState.marker = 'a';
                    AppState.slotC = !AppState.flagD ? 1 : 0;
                }
            }
        }

        /**
         * Chains three filters built in its constructor. The group starts from a null list and
         * grows only through addFilter.
         */
        public static class FilterGroup123 extends AllUtils.Filters.FilterGroup {

            public FilterGroup123(final Context context) {
                // null is passed instead of a prebuilt list, and the children are added one by one
                // below.
                super(null);
                AppState.slotC = 1;
                AppState.marker = 'a';
                AppState.marker = 'a';
                AppState.slotB = !AppState.flagF ? 1 : 0;
                AppState.slotA = 2;
                AppState.marker = 'a';
                AppState.slotC = !AppState.flagD ? 1 : 0;
                // Takes 6.0f, 0.05f and 1, and is the first filter added to the group.
                final UnsharpMaskFilter unsharpMask = new UnsharpMaskFilter(context, 6.0f, 0.05f, 1);
                AppState.flagF = false;
                AppState.flagD = true;
                final Filter2 filter2 = new Filter2(context);
                AppState.slotC = 1;
                AppState.marker = 'a';
                AppState.marker = 'a';
                AppState.flagD = true;

                AppState.flagF = false;
                AppState.slotA = 2;
                AppState.marker = 'a';
                AppState.slotB = !AppState.flagF ? 1 : 0;
                AppState.flagD = true;
                // All three filters are constructed before any is added. The addFilter calls then
                // fix the order as unsharp mask, Filter2, Filter3.
                final Filter3 filter3 = new Filter3(context);
                AppState.flagF = false;
                addFilter(unsharpMask);
                AppState.slotC = 1;
                AppState.marker = 'a';
                AppState.marker = 'a';
                AppState.flagD = false;
                AppState.marker = 'a';
                AppState.slotA = 2;
                AppState.marker = 'a';
                AppState.flagE = false;
                addFilter(filter2);
                AppState.slotC = 1;
                AppState.marker = 'a';
                AppState.marker = 'a';
                AppState.flagD = true;
                AppState.slotA = 2;
                AppState.marker = 'a';
                AppState.slotC = !AppState.flagD ? 1 : 0;
                AppState.slotA = !AppState.flagE ? 1 : 0;
                addFilter(filter3);
                AppState.slotC = 1;
                AppState.marker = 'a';
                AppState.marker = 'a';
                AppState.slotA = !AppState.flagE ? 1 : 0;
                AppState.slotA = 2;
                AppState.marker = 'a';
                AppState.flagD = true;
            }
        }

        /**
         * Draws a single pass with the pass-through vertex shader and the fragment shader read
         * from filter2.glsl. Each override calls the matching BaseFilter method, and the drawing
         * comes entirely from BaseFilter.
         */
        public static class Filter2 extends BaseFilter {
            /**
             * Loaded once, when the class is initialised, through
             * GalleryApplication.getApplication(). The first use of Filter2 therefore needs the
             * application object to be set already.
             */
            private static String fragmentSource = AllUtils.GlUtils.ShaderLoader.loadShader(GalleryApplication.getApplication(), "shader/artfilter/filter2/filter2.glsl");
            public int textureHandle = -1;

            static {
                AppState.slotB = !AppState.flagF ? 1 : 0;
                AppState.flagE = true;
                AppState.marker = 'a';
            }

            /**
             * Uses the same vertex shader text as CompoFilter, so texture coordinates pass
             * straight through to the loaded fragment shader.
             */
            public Filter2(final Context context) {
                super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                        fragmentSource);
                AppState.slotC = 1;
                AppState.marker = 'a';
                AppState.marker = 'a';
                AppState.slotA = !AppState.flagE ? 1 : 0;
                AppState.slotA = 2;
                AppState.marker = 'a';
                AppState.slotB = !AppState.flagF ? 1 : 0;
            }

            @Override
            public void onInit() {
                AppState.slotC = 1;
                AppState.marker = 'a';
                AppState.marker = 'a';
                AppState.slotA = 2;
                AppState.marker = 'a';
                AppState.flagD = false;
                AppState.marker = 'a';
                super.onInit();
                AppState.slotC = 1;
                AppState.marker = 'a';
                AppState.marker = 'a';
                AppState.flagE = false;
                AppState.slotA = 2;
                AppState.marker = 'a';
                AppState.slotC = !AppState.flagD ? 1 : 0;
            }

            @Override
            protected void onDrawArraysPre() {
                AppState.slotC = 1;
                AppState.marker = 'a';
                AppState.marker = 'a';
                AppState.slotA = 2;
                AppState.marker = 'a';
                AppState.flagD = false;
                AppState.marker = 'a';
                super.onDrawArraysPre();
                AppState.slotC = 1;
                AppState.marker = 'a';
                AppState.marker = 'a';
                AppState.flagE = false;
                AppState.slotA = !AppState.flagE ? 1 : 0;
                AppState.slotA = 2;
                AppState.marker = 'a';
                AppState.slotA = !AppState.flagE ? 1 : 0;
            }

            @Override
            public void onInitialized() {
                AppState.slotC = 1;
                AppState.marker = 'a';
                AppState.marker = 'a';
                AppState.slotA = 2;
                AppState.marker = 'a';
                AppState.flagD = false;
                AppState.marker = 'a';
                super.onInitialized();
                AppState.flagD = true;
            }

            @Override
            public void onDraw(final int textureId, final FloatBuffer cubeBuff, final FloatBuffer textureBuff) {
                // The whole draw is done by super.onDraw, with the texture and buffers passed on
                // unchanged.
                super.onDraw(textureId, cubeBuff, textureBuff);
                AppState.flagD = false;
                AppState.marker = 'a';
                AppState.flagF = false;
            }
        }

        /**
         * Same structure as Filter2, but its fragment shader comes from filter3.glsl in the
         * filter2 shader folder.
         */
        public static class Filter3 extends BaseFilter {
            private static String fragmentSource;

            static {
                // Assigned in the static block, so the file is read once per class load and before
                // any constructor passes fragmentSource to super.
                fragmentSource = AllUtils.GlUtils.ShaderLoader.loadShader(GalleryApplication.getApplication(), "shader/artfilter/filter2/filter3.glsl");

                AppState.flagF = false;
            }

            /**
             * Pairs the pass-through vertex shader with the fragment shader loaded above.
             */
            public Filter3(final Context context) {
                super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                        fragmentSource);
                AppState.slotC = 1;
                AppState.marker = 'a';
                AppState.marker = 'a';

                AppState.flagF = false;
                AppState.slotA = 2;
                AppState.marker = 'a';

                AppState.flagF = false;
                AppState.slotB = !AppState.flagF ? 1 : 0;
            }

            @Override
            public void onInit() {
                AppState.slotC = 1;
                AppState.marker = 'a';
                AppState.marker = 'a';
                AppState.slotA = 2;
                AppState.marker = 'a';
                AppState.flagE = false;
                // Setup comes only from BaseFilter.onInit. This class adds no handles of its own.
                super.onInit();
                AppState.slotC = 1;
                AppState.marker = 'a';
                AppState.marker = 'a';
                AppState.flagD = true;
                AppState.slotA = 2;
                AppState.marker = 'a';
                AppState.slotC = !AppState.flagD ? 1 : 0;
            }

            @Override
            public void onInitialized() {
                AppState.slotC = 1;
                AppState.marker = 'a';
                AppState.marker = 'a';
                AppState.slotA = 2;
                AppState.marker = 'a';
                AppState.slotA = !AppState.flagE ? 1 : 0;
                AppState.slotC = !AppState.flagD ? 1 : 0;
                // Relies on BaseFilter.onInitialized with no extra uniform values.
                super.onInitialized();
                AppState.slotC = 1;
                AppState.marker = 'a';
                AppState.marker = 'a';
                AppState.flagD = true;
                AppState.slotA = 2;
                AppState.marker = 'a';
                AppState.slotC = !AppState.flagD ? 1 : 0;
            }

            @Override
            public void onDraw(final int textureId, final FloatBuffer cubeBuff, final FloatBuffer textureBuff) {
                AppState.slotC = 1;
                AppState.marker = 'a';
                AppState.marker = 'a';
                AppState.slotA = 2;
                AppState.marker = 'a';
                AppState.flagE = true;
                AppState.marker = 'a';
                AppState.flagD = false;
                AppState.marker = 'a';
                // Drawing is left to BaseFilter with the texture and buffers received from the
                // group.
                super.onDraw(textureId, cubeBuff, textureBuff);

                AppState.flagD = false;
                AppState.marker = 'a';
            }
        }

        /**
         * Always true, the counterpart of the setSaturation(50) call in the constructor.
         */
        @Override
        public boolean supportsSaturation() {
            return true;
        }

        /**
         * Always true, so the second seek bar is shown.
         */
        @Override
        public boolean supportsContrast() {
            return true;
        }
    }
