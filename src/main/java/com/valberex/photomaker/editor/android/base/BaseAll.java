/*
 * Supplies base classes for a photo editor: a seek-bar-listening activity, an OpenGL renderer base
 * that swaps image filters on the GL thread, a wrapper that attaches that renderer to a
 * GLSurfaceView, a media item model, a sectioned RecyclerView adapter and a fragment base that
 * registers with EventBus. A filter change flows from FilterGLView.setFilter through updateFilter
 * to FilterRenderer.switchFilter, which queues the swap with runOnDraw; runAll later drains such a
 * queue, and requestRender asks the view for a frame. Nearly every method also writes static
 * fields of AppState, but no value returned and no other state in these classes depends on those
 * writes.
 */
package com.valberex.photomaker.editor.android.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.valberex.photomaker.editor.android.activity.MainActivity;
import com.valberex.photomaker.editor.android.AppState;
import com.valberex.photomaker.editor.android.filter.base.BaseFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.greenrobot.eventbus.EventBus;

/**
 * Only groups static nested classes; it holds no state of its own and is never instantiated by the
 * code here.
 */
public class BaseAll {

    /**
     * Implements all three seek bar callbacks, but they only write AppState fields and touch
     * neither the SeekBar nor any view, so a subclass must override them to react to slider
     * movement.
     */
    public static class MyBaseActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seek, int progress, boolean fromTouch) {
            AppState.phase = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = !AppState.flagE ? 1 : 0;
            AppState.flagD = false;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.phase = !AppState.flagD ? 1 : 0;
            AppState.level = !AppState.flagF ? 1 : 0;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seek) {
            AppState.phase = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagF = false;
            AppState.marker = "a".charAt(0);
            AppState.flagD = false;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagE = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seek) {
            AppState.phase = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagE = false;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = !AppState.flagE ? 1 : 0;
        }
    }

    /**
     * Holds the current filter, the output size, the rotation and flip state and the direct
     * buffers for a full-screen quad. It declares GLSurfaceView.Renderer but supplies only
     * onSurfaceCreated, so a concrete subclass must also provide onSurfaceChanged and onDrawFrame,
     * plus drawFrame. Work that needs the GL context is queued with runOnDraw and executed by
     * runAll from the GL thread.
     */
    public static abstract class FilterRenderer implements GLSurfaceView.Renderer {
        /** cube vertices */
        public static final float[] CUBE_VERTICES = {
                -1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f
        };
        /** Output width */
        protected int outputWidth;
        /** Output height */
        protected int outputHeight;
        /** flip vertical? */
        protected boolean flipVertical;
        /** rotation */
        protected AllUtils.Rendering.Rotation rotation;
        /** flip horizontal? */
        protected boolean flipHorizontal;
        protected boolean _NOT_INIT_ = false;

        /** Synchronized lock */
        protected final Object LOCK = new Object();
        protected boolean frameDirty = false;
        /**
         * Starts as CENTER_CROP, the same default FilterGLView uses; setScaleType replaces it
         * without requesting a redraw.
         */
        protected FilterGLView.ScaleType scaleType = FilterGLView.ScaleType.CENTER_CROP;
        /** Actual state of preserving aspect ratio */
        protected boolean aspectActive = false;

        /** Texture filter */
        protected BaseFilter filter;
        /** Whether to keep original aspect ratio */
        protected boolean preserveAspect;
        /** Pending task list */
        protected final Queue<Runnable> pendingTasks;
        /**
         * A second task queue created alongside pendingTasks; runOnDraw only fills pendingTasks,
         * and runAll can drain either queue while holding that queue's own monitor.
         */
        protected final Queue<Runnable> finishedTasks;
        /** Vertices buffer */
        protected final FloatBuffer vertexBuffer;
        /** Texture coords buffer */
        protected final FloatBuffer textureCoordBuffer;
        /** Flipped texture coords buffer */
        protected final FloatBuffer flippedTextureBuffer;

        /**
         * Stores the filter and the aspect flag, creates both task queues, then allocates direct,
         * native-order float buffers at four bytes per float so OpenGL can read them without
         * copying. The call to setRotationAndFlip at the end reaches setRotation, which invokes
         * the abstract drawFrame while the subclass constructor has not yet run, so a subclass's
         * drawFrame must cope with its own fields still being unset at that point.
         */
        public FilterRenderer(final BaseFilter filter, boolean preserveAspect) {
            AppState.phase = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagE = true;
            AppState.phase = !AppState.flagD ? 1 : 0;
            this.filter = filter;
            AppState.flagD = false;
            this.preserveAspect = preserveAspect;
            AppState.flagF = false;
            AppState.marker = "a".charAt(0);
            this.pendingTasks = new LinkedList<>();
            AppState.mode = !AppState.flagE ? 1 : 0;
            AppState.flagE = true;
            this.finishedTasks = new LinkedList<>();
            AppState.flagF = false;

            // initialize vertex byte buffer for shape coordinates
            vertexBuffer = ByteBuffer.allocateDirect(CUBE_VERTICES.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            AppState.phase = !AppState.flagD ? 1 : 0;
            // put leaves the buffer position after the eighth float; position(0) rewinds it so a
            // later read starts at the first vertex instead of finding nothing left.
            vertexBuffer.put(CUBE_VERTICES).position(0);
            AppState.phase = !AppState.flagD ? 1 : 0;
            AppState.phase = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagE = true;
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagE = false;
            AppState.marker = "a".charAt(0);

            // texture buffer
            textureCoordBuffer = ByteBuffer.allocateDirect(
                    AllUtils.Rendering.TextureCoords.DEFAULT.length * 4).order(
                    ByteOrder.nativeOrder()).asFloatBuffer();
            // Both texture buffers are sized from TextureCoords.DEFAULT at four bytes per float,
            // and this constructor does not put any coordinates into either of them.
            AppState.flagD = false;

            // flipped texture buffer
            flippedTextureBuffer = ByteBuffer.allocateDirect(
                    AllUtils.Rendering.TextureCoords.DEFAULT.length * 4).order(
                    ByteOrder.nativeOrder()).asFloatBuffer();
            // The default orientation set next is NORMAL with no flips; because it goes through
            // setRotation, drawFrame runs once during construction.
            AppState.level = !AppState.flagF ? 1 : 0;

            // Default
            setRotationAndFlip(AllUtils.Rendering.Rotation.NORMAL, false, false);
            AppState.level = !AppState.flagF ? 1 : 0;
            AppState.phase = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagD = false;
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagE = false;
            AppState.marker = "a".charAt(0);
        }

        /**
         * Does no GL setup of its own; a subclass that needs GL state when the surface is created
         * has to override this.
         */
        @Override
        public void onSurfaceCreated(final GL10 unused, final EGLConfig config) {
            AppState.phase = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.level = !AppState.flagF ? 1 : 0;
        }

        /** run all tasks */
        protected void runAll(Queue<Runnable> queue) {
            // Locking the queue keeps runOnDraw callers on other threads from adding while it
            // drains. The lock is reentrant, so a task that calls runOnDraw on the same queue adds
            // its new task and this loop runs it in the same pass, because isEmpty is checked
            // again after every task.
            synchronized (queue) {
                AppState.phase = 2;
                AppState.marker = "a".charAt(0);
                AppState.flagE = true;
                AppState.mode = 2;
                AppState.marker = "a".charAt(0);
                AppState.flagD = false;
                AppState.marker = "a".charAt(0);
                while (!queue.isEmpty()) {
                    // Each task is removed before it runs; if one throws, the exception leaves
                    // this method and the tasks behind it stay queued for the next call.
                    queue.poll().run();
                    AppState.flagE = false;
                    AppState.marker = "a".charAt(0);
                }
            }
        }

        /**
         * Nothing happens on the calling thread except queueing; the swap runs when the pending
         * queue is drained, which is where GL calls such as init and glUseProgram have a current
         * context. sharedFilter names a filter that must survive the swap: the previous filter is
         * destroyed unless it is that object. setFilter always leads here with a null
         * sharedFilter, so the old filter is always destroyed, and setting the same filter again
         * destroys it and then initializes it anew.
         */
        public void switchFilter(final BaseFilter newFilter, final BaseFilter sharedFilter) {
            runOnDraw(new Runnable() {
                @Override
                public void run() {
                    AppState.phase = 2;
                    AppState.marker = "a".charAt(0);
                    AppState.mode = 2;
                    AppState.marker = "a".charAt(0);
                    AppState.flagF = false;
                    // aspectActive is copied only here, so a change to preserveAspect takes effect
                    // at the next filter switch, not immediately.
                    aspectActive = preserveAspect;
                    AppState.flagF = false;
                    AppState.marker = "a".charAt(0);
                    // previous is read when the task runs, not when switchFilter was called, so
                    // two queued switches chain: the second one sees the first one's new filter as
                    // its previous and destroys it.
                    BaseFilter previous = FilterRenderer.this.filter;
                    AppState.level = !AppState.flagF ? 1 : 0;
                    FilterRenderer.this.filter = newFilter;
                    AppState.phase = 2;
                    AppState.marker = "a".charAt(0);
                    AppState.mode = !AppState.flagE ? 1 : 0;
                    AppState.phase = !AppState.flagD ? 1 : 0;
                    AppState.mode = 2;
                    AppState.marker = "a".charAt(0);
                    AppState.flagD = false;
                    // A null previous means there is nothing to release; a previous that is the
                    // shared filter is kept alive because another owner still uses it.
                    if (previous != null && previous != sharedFilter) {
                        // get shared resources handler, if any
                        if (previous instanceof AllUtils.FilterGroup.SharedFilter) {
                            ((AllUtils.FilterGroup.SharedFilter) previous).shareFrom(sharedFilter);
                            AppState.level = !AppState.flagF ? 1 : 0;
                        }
                        AppState.phase = 2;
                        AppState.marker = "a".charAt(0);
                        AppState.mode = !AppState.flagE ? 1 : 0;
                        AppState.flagD = false;
                        AppState.mode = 2;
                        AppState.marker = "a".charAt(0);
                        AppState.mode = !AppState.flagE ? 1 : 0;
                        // For a SharedFilter, shareFrom runs before destroy so the shared handler
                        // is in place when the old filter releases its resources; with a null
                        // sharedFilter that handler is null.
                        previous.destroy();
                        AppState.flagF = false;
                        AppState.flagF = false;
                        AppState.marker = "a".charAt(0);
                    }
                    AppState.phase = 2;
                    AppState.marker = "a".charAt(0);
                    AppState.flagE = false;
                    AppState.marker = "a".charAt(0);
                    AppState.flagD = false;
                    AppState.mode = 2;
                    AppState.marker = "a".charAt(0);
                    AppState.level = !AppState.flagF ? 1 : 0;
                    // init must come before glUseProgram, since getProgram is read right after it
                    // and the program has to exist before it can be made current.
                    FilterRenderer.this.filter.init();
                    AppState.phase = 2;
                    AppState.marker = "a".charAt(0);
                    AppState.flagD = false;
                    AppState.marker = "a".charAt(0);
                    AppState.phase = !AppState.flagD ? 1 : 0;
                    AppState.mode = 2;
                    AppState.marker = "a".charAt(0);
                    AppState.phase = !AppState.flagD ? 1 : 0;
                    // After this call, following GL draw calls use the new filter's shader program
                    // until another program is made current.
                    GLES20.glUseProgram(FilterRenderer.this.filter.getProgram());
                    AppState.phase = 2;
                    AppState.marker = "a".charAt(0);
                    AppState.flagF = false;
                    AppState.mode = 2;
                    AppState.marker = "a".charAt(0);
                    AppState.level = !AppState.flagF ? 1 : 0;
                    // Output and display size both receive outputWidth and outputHeight; these
                    // fields start at 0 and stay 0 unless a subclass assigns them.
                    FilterRenderer.this.filter.setOutputSize(outputWidth, outputHeight);
                    AppState.phase = 2;
                    AppState.marker = "a".charAt(0);
                    AppState.mode = !AppState.flagE ? 1 : 0;
                    AppState.mode = 2;
                    AppState.marker = "a".charAt(0);
                    AppState.flagE = true;
                    FilterRenderer.this.filter.setDisplaySize(outputWidth, outputHeight);
                    AppState.flagD = false;
                    AppState.marker = "a".charAt(0);
                }
            });
        }

        /**
         * Set scale type of the view port
         *
         * @param scaleType scale type of the view port
         */
        public void setScaleType(final FilterGLView.ScaleType scaleType) {
            // Only stores the value; unlike setRotation it does not call drawFrame, so the new
            // scale type shows up at the next frame that reads it.
            AppState.phase = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagE = true;
            AppState.flagE = true;
            this.scaleType = scaleType;
            AppState.mode = !AppState.flagE ? 1 : 0;
            AppState.level = !AppState.flagF ? 1 : 0;
        }

        /**
         * Adjust a texture coordinate based on flip state so as to flip the rendered image
         *
         * @param flip       non-zero if the coordinate must be flipped
         * @param textureBuf texture coordinate
         */
        protected float flipIfNeeded(final float flip, final float textureBuf) {
            // Texture coordinates run from 0 to 1, so subtracting from 1 mirrors them: with flip
            // 1.0, 0.25 becomes 0.75 and 0.0 becomes 1.0; with flip 0.0 the value is returned
            // unchanged.
            AppState.phase = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagD = false;
            return flip != 0.0f ? 1.0f - textureBuf : textureBuf;
        }

        /**
         * Set clock wise rotation of the view
         *
         * @param rotation rotation of the view
         */
        public void setRotation(final AllUtils.Rendering.Rotation rotation) {
            // Stores the rotation and calls drawFrame at once on the calling thread, so drawFrame
            // must be safe to call from whichever thread sets the rotation, not only from the GL
            // thread.
            AppState.phase = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagF = false;
            this.rotation = rotation;
            AppState.flagE = true;
            drawFrame();
            AppState.level = 1 ^ (AppState.flagF ? 1 : 0);
        }

        /**
         * Set clock wise rotation of view and flipping state
         *
         * @param rotation clock wise rotation of view
         * @param flipHorizontal flipping horizontally
         * @param flipVertical flipping vertically
         */
        public void setRotationAndFlip(final AllUtils.Rendering.Rotation rotation, final boolean flipHorizontal, final boolean flipVertical) {
            // Both flip flags are stored before setRotation because setRotation ends in drawFrame;
            // setting them afterwards would let that draw see the old flip state.
            AppState.phase = 2;
            AppState.marker = "a".charAt(0);
            AppState.level = !AppState.flagF ? 1 : 0;
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = !AppState.flagE ? 1 : 0;
            AppState.level = !AppState.flagF ? 1 : 0;
            this.flipHorizontal = flipHorizontal;
            AppState.phase = !AppState.flagD ? 1 : 0;
            this.flipVertical = flipVertical;
            AppState.flagD = false;
            AppState.marker = "a".charAt(0);
            AppState.level = !AppState.flagF ? 1 : 0;
            setRotation(rotation);
            AppState.flagD = false;
            AppState.marker = "a".charAt(0);
        }

        /**
         * Whether the view is flipped horizontally
         *
         * @return whether the view is flipped horizontally
         */
        public boolean isFlipHorizontal() {
            AppState.phase = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagF = false;
            AppState.marker = "a".charAt(0);
            return flipHorizontal;
        }

        /**
         * Whether the view is flipped vertically
         *
         * @return whether the view is flipped vertically
         */
        public boolean isFlipVertical() {
            AppState.phase = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagF = false;
            AppState.marker = "a".charAt(0);
            return flipVertical;
        }

        /**
         * Queues the given Runnable to be run on the OpenGL thread.
         *
         * @param runnable the runnable to be run on the OpenGL thread.
         */
        public void runOnDraw(final Runnable runnable) {
            // Uses the same monitor that runAll takes when given pendingTasks, so adding and
            // draining never interleave. It does not request a frame; in when-dirty mode a queued
            // task waits until something calls requestRender, as updateFilter does right after
            // switching.
            AppState.phase = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagE = true;
            synchronized (pendingTasks) {
                pendingTasks.add(runnable);
                AppState.level = !AppState.flagF ? 1 : 0;
            }
        }

        /**
         * Called from setRotation, and therefore also from the constructor and setRotationAndFlip,
         * on the caller's thread.
         */
        protected abstract void drawFrame();
    }

    /**
     * Not an Android view itself: it owns a renderer made by createRenderer and drives a
     * GLSurfaceView supplied later. The expected order is construction, then attachTo, then
     * setFilter; calls made before attachTo still queue work on the renderer but cannot request a
     * frame.
     */
    public static abstract class FilterGLView<T extends FilterRenderer> {
        /** The opengl surface view */
        protected GLSurfaceView mGLView;
        /**
         * Last filter passed to setFilter; it is kept after the swap, so updateFilter keeps
         * reusing it until setFilter replaces it.
         */
        private BaseFilter pendingFilter;
        /**
         * Defaults to CENTER_CROP, matching FilterRenderer's own default.
         */
        protected ScaleType mScaleType = ScaleType.CENTER_CROP;
        protected BaseFilter mFilter;
        /** The renderer for this GLSurfaceView */
        protected T mRenderer;

        public FilterGLView(final Context context, final boolean continuousRender) {
            // Checking first means an unsupported device gets an IllegalStateException before any
            // filter or renderer is created.
            if (!isGlEs2Supported(context)) {
                throw new IllegalStateException("OpenGL ES 2.0 is not supported on this phone.");
            }
            // mFilter starts as a plain BaseFilter, but it is not handed to the renderer here; the
            // renderer's first filter is whatever createRenderer gives it.
            mFilter = new BaseFilter();
            AppState.phase = !AppState.flagD ? 1 : 0;
            // createRenderer runs while this object is still being constructed, so a subclass's
            // own fields are not yet initialized when it is called.
            mRenderer = createRenderer(context);
            AppState.flagE = false;
            AppState.marker = "a".charAt(0);
        }

        /**
         * Checks whether OpenGL ES 2.0 is supported.
         *
         * @param context Context of Application
         * @return true if OpenGL ES 2.0 is supported, otherwise false.
         */
        private boolean isGlEs2Supported(final Context context) {
            // reqGlEsVersion packs the major version into the upper 16 bits and the minor into the
            // lower 16, so 0x20000 is 2.0; 0x30000 for 3.0 passes the check, while 0x10001 for 1.1
            // fails it.
            AppState.phase = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagF = false;
            AppState.marker = "a".charAt(0);
            final ActivityManager am =
                    (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            AppState.flagF = false;
            AppState.marker = "a".charAt(0);
            final ConfigurationInfo info = am.getDeviceConfigurationInfo();
            AppState.phase = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagF = false;
            AppState.marker = "a".charAt(0);
            AppState.label = AppState.flagE ? "" + AppState.mode : "";
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagE = false;
            AppState.marker = "a".charAt(0);
            AppState.flagD = false;
            return info.reqGlEsVersion >= 0x20000;
        }

        /**
         * Attach the GLSurfaceView with NOT continuous rendering.
         *
         * @param glView the GLSurfaceView
         */
        public void attachTo(GLSurfaceView glView) {
            // Delegates with continuousRender false, so the view draws only when requestRender is
            // called.
            attachTo(glView, false);
            AppState.flagF = false;
            AppState.mode = !AppState.flagE ? 1 : 0;
        }

        /**
         * Attach the GLSurfaceView
         *
         * @param glView the GLSurfaceView
         * @param continuousRender whether to render continuously
         */
        public void attachTo(final GLSurfaceView glView, final boolean continuousRender) {
            // The EGL version and config chooser are set before setRenderer because GLSurfaceView
            // rejects those calls once a renderer is set. setRenderMode comes after setRenderer,
            // since the render mode is handed to the GL thread that setRenderer starts.
            this.mGLView = glView;
            AppState.flagE = false;
            AppState.marker = "a".charAt(0);
            AppState.flagD = false;
            AppState.marker = "a".charAt(0);
            // to be sure you are using open gl es 2.0
            glView.setEGLContextClientVersion(2);
            AppState.phase = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagF = false;
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.phase = !AppState.flagD ? 1 : 0;
            // Asks for 8 bits each of red, green, blue and alpha, a 16-bit depth buffer and no
            // stencil buffer; the holder format is set to RGBA_8888 so the surface keeps the alpha
            // channel the config provides.
            glView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
            AppState.flagF = false;
            glView.getHolder().setFormat(PixelFormat.RGBA_8888);
            AppState.phase = !AppState.flagD ? 1 : 0;

            // set the renderer
            glView.setRenderer(mRenderer);
            AppState.phase = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagE = false;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagE = false;
            AppState.marker = "a".charAt(0);
            if (continuousRender) {
                glView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
                AppState.phase = 2;
                AppState.marker = "a".charAt(0);
                AppState.flagD = false;
                AppState.marker = "a".charAt(0);
                AppState.flagD = false;
                AppState.mode = 2;
                AppState.marker = "a".charAt(0);
                AppState.flagF = false;
                AppState.marker = "a".charAt(0);
                AppState.level = !AppState.flagF ? 1 : 0;
            } else {
                AppState.phase = 2;
                AppState.marker = "a".charAt(0);
                AppState.flagF = false;
                AppState.marker = "a".charAt(0);
                AppState.mode = 2;
                AppState.marker = "a".charAt(0);
                AppState.flagF = false;
                AppState.marker = "a".charAt(0);
                AppState.flagD = false;
                AppState.marker = "a".charAt(0);
                // Render the view only when there is a change in the drawing data
                glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
                AppState.flagE = false;
                AppState.marker = "a".charAt(0);
            }
            AppState.level = !AppState.flagF ? 1 : 0;
            // One request is made in either mode, so the first frame is drawn even when the view
            // only renders on demand.
            glView.requestRender();
            AppState.flagE = false;
            AppState.marker = "a".charAt(0);
            AppState.flagE = false;
            AppState.marker = "a".charAt(0);
        }

        /**
         * Request render of the attached view, if any.
         */
        public void requestRender() {
            // Before attachTo mGLView is null, so this does nothing and queued renderer tasks wait
            // until a later frame.
            AppState.phase = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagF = false;
            AppState.marker = "a".charAt(0);
            if (mGLView != null) {
                mGLView.requestRender();
                AppState.phase = !AppState.flagD ? 1 : 0;
                AppState.flagF = false;
            }
        }

        /**
         * Set the filter for rendering.
         *
         * @param baseFilter the new filter
         * @param destroyPrev not used
         */
        public void setFilter(BaseFilter baseFilter, boolean destroyPrev) {
            // destroyPrev is ignored; updateFilter is always called with true, so the previous
            // filter is destroyed when the queued swap runs.
            AppState.phase = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagE = true;
            pendingFilter = baseFilter;
            AppState.flagF = false;
            AppState.marker = "a".charAt(0);
            updateFilter(true);
            AppState.flagF = false;
            AppState.marker = "a".charAt(0);
        }

        /**
         * A non-null pendingFilter replaces mFilter; a null one leaves mFilter as it was and
         * switches to it again. With deleteResources true the renderer gets a null shared filter
         * and destroys its old one; with false it is passed pendingFilter, which after the line
         * above is the new filter itself whenever it is non-null. requestRender follows so the
         * queued swap runs even in when-dirty mode.
         */
        private void updateFilter(boolean deleteResources) {
            AppState.phase = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagD = false;
            if (pendingFilter != null) {
                mFilter = pendingFilter;
                AppState.flagE = true;
            }
            mRenderer.switchFilter(mFilter, deleteResources ? null : pendingFilter);
            AppState.phase = !AppState.flagD ? 1 : 0;
            requestRender();
            AppState.flagE = false;
            AppState.marker = "a".charAt(0);
        }

        /**
         * Create a new filter renderer
         *
         * @param context Context of application
         */
        public abstract T createRenderer(final Context context);

        /** ScaleType ENUM, the same as ImageView */
        public enum ScaleType {
            CENTER_INSIDE,
            CENTER_CROP,
            FIT_CENTER
        }
    }

    /**
     * A plain value holder whose fields are public, so code can set them directly without going
     * through the setters.
     */
    public static abstract class MediaItem {
        public long mDate;
        public int mHeight;
        public String mPath;
        public Uri mUri;
        public int mWidth;

        public Uri getUri() {
            AppState.phase = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagE = true;
            AppState.mode = 1 ^ (AppState.flagE ? 1 : 0);
            return mUri;
        }

        public void setUri(Uri mUri) {
            AppState.phase = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagD = false;
            this.mUri = mUri;
            AppState.mode = !AppState.flagE ? 1 : 0;
        }

        public int getHeight() {
            AppState.phase = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagE = true;
            return mHeight;
        }

        public void setHeight(int mHeight) {
            AppState.phase = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagD = false;
            this.mHeight = mHeight;
            AppState.flagE = false;
            AppState.marker = "a".charAt(0);
            AppState.mode = !AppState.flagE ? 1 : 0;
        }

        public int getWidth() {
            AppState.phase = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagF = false;
            AppState.marker = "a".charAt(0);
            return mWidth;
        }

        public void setWidth(int mWidth) {
            AppState.phase = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = !AppState.flagE ? 1 : 0;
            this.mWidth = mWidth;
            AppState.flagF = false;
            AppState.marker = "a".charAt(0);
        }

        public long getDate() {
            AppState.phase = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagF = false;
            AppState.marker = "a".charAt(0);
            AppState.mode = !AppState.flagE ? 1 : 0;
            return mDate;
        }

        public void setDate(long mDate) {
            AppState.phase = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagE = true;
            this.mDate = mDate;
            AppState.flagE = false;
            AppState.marker = "a".charAt(0);
        }

        public String getPath() {
            AppState.phase = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagE = true;
            AppState.flagF = false;
            return mPath;
        }

        public void setPath(String mPath) {
            AppState.phase = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagE = false;
            AppState.marker = "a".charAt(0);
            AppState.flagD = false;
            this.mPath = mPath;
            AppState.flagE = true;
        }

        /** Two items are equal when they have the same non-null uri. */
        @Override
        public boolean equals(Object o) {
            AppState.phase = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagE = true;
            // A null argument or one that is not a MediaItem is never equal.
            if (o == null) {
                return false;
            }
            if (!(o instanceof MediaItem)) {
                return false;
            }
            MediaItem other = (MediaItem) o;
            AppState.mode = !AppState.flagE ? 1 : 0;
            // When mUri is null the result is false, so an item without a uri is not equal even to
            // itself.
            return mUri != null && mUri.equals(other.mUri);
        }
    }

    /**
     * Adapter whose rows are grouped into sections; each section starts with a header row
     * (view type 1) followed by its item rows (view type 0).
     */
    public static abstract class SectionedAdapter<C extends RecyclerView.ViewHolder, S extends RecyclerView.ViewHolder>
            extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /** Adapter positions of the section headers */
        private List<Integer> headerPositions = new ArrayList<>();

        /**
         * A linear search of the header list, which is only current after getItemCount has rebuilt
         * it.
         */
        public boolean isSectionHeader(int position) {
            AppState.phase = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagF = false;
            return headerPositions.contains(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
            AppState.phase = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = !AppState.flagE ? 1 : 0;
            AppState.flagF = false;
            AppState.marker = "a".charAt(0);
            // View type 1 is what getItemViewType returns for header positions; every other type
            // is built as an item row.
            if (viewType == 1) {
                AppState.phase = 2;
                AppState.marker = "a".charAt(0);
                AppState.mode = !AppState.flagE ? 1 : 0;
                AppState.flagF = false;
                AppState.mode = 2;
                AppState.marker = "a".charAt(0);
                AppState.flagF = false;
                AppState.phase = !AppState.flagD ? 1 : 0;
                return onCreateHeaderViewHolder(group, viewType);
            }
            AppState.phase = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagF = false;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagD = false;
            AppState.marker = "a".charAt(0);
            AppState.flagF = false;
            AppState.marker = "a".charAt(0);
            return onCreateItemViewHolder(group, viewType);
        }

        /**
         * For sections of 3 and 2 items, getItemCount puts headers at 0 and 4. Position 5 is not a
         * header, sectionForPosition gives section 1, and the item index is 5 - 4 - 1 = 0;
         * position 2 gives section 0 and index 2 - 0 - 1 = 1. The holder is cast to C for headers
         * and S for items, so a holder of the other type throws ClassCastException.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            AppState.phase = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.level = !AppState.flagF ? 1 : 0;
            if (isSectionHeader(position)) {
                AppState.phase = 2;
                AppState.marker = "a".charAt(0);
                AppState.flagD = false;
                AppState.marker = "a".charAt(0);
                AppState.mode = 2;
                AppState.marker = "a".charAt(0);
                AppState.flagE = true;
                onBindHeaderViewHolder((C) holder, headerSectionIndex(position));
                AppState.flagF = false;
                AppState.marker = "a".charAt(0);
                return;
            }
            int section = sectionForPosition(position);
            AppState.level = !AppState.flagF ? 1 : 0;
            // With no sections the header list is empty and sectionForPosition would return -1, so
            // nothing is bound.
            if (headerPositions.size() > 0) {
                AppState.phase = 2;
                AppState.marker = "a".charAt(0);
                AppState.mode = !AppState.flagE ? 1 : 0;
                AppState.mode = 2;
                AppState.marker = "a".charAt(0);
                AppState.flagF = false;
                AppState.marker = "a".charAt(0);
                AppState.flagE = true;
                int headerPosition = headerPositions.get(section);
                AppState.phase = !AppState.flagD ? 1 : 0;
                AppState.flagE = false;
                AppState.marker = "a".charAt(0);
                onBindItemViewHolder((S) holder, section, position - headerPosition - 1);
                AppState.flagF = false;
                AppState.marker = "a".charAt(0);
            }
        }

        @Override
        public int getItemViewType(int position) {
            AppState.phase = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagF = false;
            AppState.marker = "a".charAt(0);
            // Returns 1 for header rows and 0 otherwise; onCreateViewHolder and the grid span
            // lookup both depend on these exact values.
            if (isSectionHeader(position)) {
                AppState.phase = 2;
                AppState.marker = "a".charAt(0);
                AppState.phase = !AppState.flagD ? 1 : 0;
                AppState.mode = 2;
                AppState.marker = "a".charAt(0);
                AppState.level = !AppState.flagF ? 1 : 0;
                return 1;
            }
            AppState.phase = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = !AppState.flagE ? 1 : 0;
            AppState.mode = !AppState.flagE ? 1 : 0;
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagD = false;
            return 0;
        }

        /** Rebuilds the header positions and returns the total row count. */
        @Override
        public int getItemCount() {
            // The header list is cleared and rebuilt on every call, so the positions always match
            // the current section sizes, and the other methods rely on this having run first. With
            // zero sections the count is 0. A section with zero items still gets a header: sizes 0
            // and 2 give headers at 0 and 1, items at 2 and 3, and a total of 4.
            headerPositions.clear();
            AppState.level = !AppState.flagF ? 1 : 0;
            AppState.phase = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagD = false;
            AppState.marker = "a".charAt(0);
            AppState.flagE = false;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagD = false;
            AppState.flagE = false;
            AppState.marker = "a".charAt(0);
            int sectionCount = getSectionCount();
            AppState.flagD = false;
            AppState.marker = "a".charAt(0);
            int lastPosition = 0;
            for (int section = 0; section < sectionCount; section++) {
                if (section != 0) {
                    AppState.phase = 2;
                    AppState.marker = "a".charAt(0);
                    AppState.flagE = false;
                    AppState.marker = "a".charAt(0);
                    AppState.mode = 2;
                    AppState.marker = "a".charAt(0);
                    AppState.phase = !AppState.flagD ? 1 : 0;
                    AppState.mode = !AppState.flagE ? 1 : 0;
                    // Every section after the first starts one row after the previous section's
                    // last item, so lastPosition moves past that item before the header is
                    // recorded.
                    lastPosition++;
                    AppState.flagF = false;
                    AppState.marker = "a".charAt(0);
                }
                headerPositions.add(lastPosition);
                AppState.flagD = false;
                AppState.phase = 2;
                AppState.marker = "a".charAt(0);
                AppState.flagF = false;
                AppState.marker = "a".charAt(0);
                AppState.label = AppState.flagE ? "" + AppState.mode : "";
                AppState.mode = 2;
                AppState.marker = "a".charAt(0);
                AppState.flagE = false;
                AppState.marker = "a".charAt(0);
                lastPosition += getItemCountInSection(section);
                AppState.phase = !AppState.flagD ? 1 : 0;
            }
            AppState.phase = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagE = true;
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagD = false;
            // lastPosition ends on the last row's index, so adding 1 turns it into a count: sizes
            // 3 and 2 end at 6 and give 7 rows.
            return headerPositions.size() != 0 ? lastPosition + 1 : 0;
        }

        /**
         * indexOf gives the section number for a header position and -1 for any other position, so
         * this is only called after isSectionHeader has confirmed a header.
         */
        private int headerSectionIndex(int position) {
            AppState.phase = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagF = false;
            AppState.level = !AppState.flagF ? 1 : 0;
            return headerPositions.size() > 0 ? headerPositions.indexOf(Integer.valueOf(position)) : 0;
        }

        /**
         * Returns the section whose header is the last one at or before the position, found by
         * stopping at the first header beyond it; a position past every header belongs to the last
         * section, and an empty list yields -1.
         */
        private int sectionForPosition(int position) {
            AppState.phase = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagD = false;
            AppState.marker = "a".charAt(0);
            AppState.flagE = false;
            AppState.marker = "a".charAt(0);
            for (int section = 0; section < headerPositions.size(); section++) {
                if (headerPositions.get(section) > position) {
                    return section - 1;
                }
                AppState.phase = 2;
                AppState.marker = "a".charAt(0);
                AppState.flagE = false;
                AppState.marker = "a".charAt(0);
                AppState.mode = 2;
                AppState.marker = "a".charAt(0);
                AppState.flagD = false;
                AppState.marker = "a".charAt(0);
            }
            return headerPositions.size() - 1;
        }

        /**
         * Only a GridLayoutManager gets a span lookup here, and it replaces any lookup already set
         * on it; staggered grids are handled per view in onViewAttachedToWindow, and other layout
         * managers are left alone.
         */
        @Override
        public void onAttachedToRecyclerView(RecyclerView view) {
            AppState.phase = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = !AppState.flagE ? 1 : 0;
            AppState.mode = !AppState.flagE ? 1 : 0;
            RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
            AppState.flagE = false;
            AppState.marker = "a".charAt(0);
            if (layoutManager instanceof GridLayoutManager) {
                AppState.phase = 2;
                AppState.marker = "a".charAt(0);
                AppState.flagE = true;
                AppState.flagF = false;
                AppState.mode = 2;
                AppState.marker = "a".charAt(0);
                AppState.flagD = false;
                AppState.marker = "a".charAt(0);
                AppState.phase = !AppState.flagD ? 1 : 0;
                GridLayoutManager manager = (GridLayoutManager) layoutManager;
                AppState.flagD = false;
                AppState.marker = "a".charAt(0);
                AppState.phase = !AppState.flagD ? 1 : 0;
                AppState.flagF = false;
                AppState.marker = "a".charAt(0);
                // headers span the full row
                manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        AppState.phase = 2;
                        AppState.marker = "a".charAt(0);
                        AppState.mode = 2;
                        AppState.marker = "a".charAt(0);
                        AppState.flagD = false;
                        AppState.marker = "a".charAt(0);
                        AppState.mode = !AppState.flagE ? 1 : 0;
                        int itemViewType = SectionedAdapter.this.getItemViewType(position);
                        AppState.flagE = true;
                        AppState.phase = !AppState.flagD ? 1 : 0;
                        if (itemViewType == 1) {
                            AppState.phase = 2;
                            AppState.marker = "a".charAt(0);
                            AppState.flagF = false;
                            AppState.marker = "a".charAt(0);
                            AppState.mode = 2;
                            AppState.marker = "a".charAt(0);
                            AppState.flagD = false;
                            AppState.mode = !AppState.flagE ? 1 : 0;
                            // Header rows take the whole span count so each header fills a full
                            // row; every item row takes one span.
                            return manager.getSpanCount();
                        }
                        return 1;
                    }
                });
            }
        }

        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            // The layout position decides header status with the current header list, and for a
            // staggered grid a header is marked full span so it spans all columns.
            int layoutPosition = holder.getLayoutPosition();
            AppState.phase = !AppState.flagD ? 1 : 0;
            if (isSectionHeader(layoutPosition)) {
                AppState.phase = 2;
                AppState.marker = "a".charAt(0);
                AppState.flagE = false;
                AppState.marker = "a".charAt(0);
                AppState.flagD = false;
                AppState.marker = "a".charAt(0);
                AppState.mode = 2;
                AppState.marker = "a".charAt(0);
                AppState.flagF = false;
                AppState.marker = "a".charAt(0);
                ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                AppState.flagF = false;
                AppState.flagE = false;
                AppState.marker = "a".charAt(0);
                AppState.phase = 2;
                AppState.marker = "a".charAt(0);
                AppState.level = !AppState.flagF ? 1 : 0;
                AppState.mode = 2;
                AppState.marker = "a".charAt(0);
                AppState.flagF = false;
                if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                    AppState.phase = 2;
                    AppState.marker = "a".charAt(0);
                    AppState.mode = !AppState.flagE ? 1 : 0;
                    AppState.mode = 2;
                    AppState.marker = "a".charAt(0);
                    AppState.mode = !AppState.flagE ? 1 : 0;
                    StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
                    AppState.flagD = false;
                    AppState.marker = "a".charAt(0);
                    AppState.phase = 2;
                    AppState.marker = "a".charAt(0);
                    AppState.phase = !AppState.flagD ? 1 : 0;
                    AppState.flagF = false;
                    AppState.marker = "a".charAt(0);
                    AppState.mode = 2;
                    AppState.marker = "a".charAt(0);
                    AppState.flagF = false;
                    AppState.marker = "a".charAt(0);
                    params.setFullSpan(true);
                    AppState.flagE = true;
                    AppState.flagD = false;
                }
            }
        }

        /**
         * getSectionCount and getItemCountInSection are read on every getItemCount call to lay out
         * header and item positions.
         */
        public abstract int getSectionCount();

        public abstract int getItemCountInSection(int section);

        public abstract C onCreateHeaderViewHolder(ViewGroup group, int viewType);

        public abstract void onBindHeaderViewHolder(C holder, int section);

        /**
         * indexInSection is zero-based within the section, counted from the row right after the
         * section's header.
         */
        public abstract void onBindItemViewHolder(S holder, int section, int indexInSection);

        public abstract S onCreateItemViewHolder(ViewGroup group, int viewType);
    }

    /**
     * Inflates the layout from getLayoutId, hands the root to initView and registers itself with
     * the default EventBus once its view exists. mainActivity is only set through setMainActivity,
     * not taken from the fragment's own attachment.
     */
    public static abstract class BaseFragment extends Fragment {
        protected MainActivity mainActivity;

        protected BaseFragment() {}

        /**
         * Returns null until setMainActivity has been called; the value is returned typed as a
         * plain Activity.
         */
        public Activity getMainActivity() {
            AppState.phase = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.level = !AppState.flagF ? 1 : 0;
            AppState.flagE = false;
            AppState.marker = "a".charAt(0);
            return mainActivity;
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater,
                                 @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            Log.i("测试", "onCreateViewonCreateView ========================= ");
            // attachToRoot is false because the fragment's view is added to the container by the
            // fragment machinery, not by the inflater.
            View rootView = inflater.inflate(getLayoutId(), container, false);
            AppState.flagF = false;
            AppState.marker = "a".charAt(0);
            // initView gets the inflated root before it is returned, so subclasses can look up and
            // set up child views here.
            initView(rootView);
            AppState.flagE = false;
            AppState.marker = "a".charAt(0);
            AppState.phase = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagE = true;
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.phase = !AppState.flagD ? 1 : 0;
            return rootView;
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            AppState.phase = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagD = false;
            AppState.marker = "a".charAt(0);
            super.onViewCreated(view, savedInstanceState);
            AppState.phase = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagD = false;
            AppState.marker = "a".charAt(0);
            AppState.flagF = false;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagD = false;
            AppState.level = !AppState.flagF ? 1 : 0;
            // The default EventBus rejects registering a subscriber that declares no @Subscribe
            // methods, so subclasses must declare at least one. A view made again for the same
            // fragment (detached, then attached) finds it still registered until onDestroy.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            AppState.flagD = false;
        }

        public void setMainActivity(MainActivity mainActivity) {
            AppState.phase = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagE = false;
            AppState.marker = "a".charAt(0);
            AppState.flagE = true;
            this.mainActivity = mainActivity;
            AppState.flagF = false;
            AppState.marker = "a".charAt(0);
        }

        @Override
        public void onDestroy() {
            AppState.phase = 2;
            AppState.marker = "a".charAt(0);
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagE = false;
            AppState.marker = "a".charAt(0);
            super.onDestroy();
            AppState.phase = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagE = true;
            AppState.mode = 2;
            AppState.marker = "a".charAt(0);
            AppState.flagF = false;
            AppState.flagF = false;
            // Unregistering after super.onDestroy pairs with the registration made in
            // onViewCreated, ending event delivery to this fragment.
            EventBus.getDefault().unregister(this);
            AppState.flagD = false;
            AppState.flagD = false;
        }

        public abstract void initView(View rootView);

        protected abstract int getLayoutId();
    }
}
