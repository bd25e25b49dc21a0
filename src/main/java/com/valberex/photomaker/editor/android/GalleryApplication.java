/*
 * Keeps the running application as a process-wide Context and supplies a main-thread Handler, so
 * any code can reach a Context or post work to the UI thread through static calls. onCreate runs
 * BaseApp's setup first, then stores the instance, then hands an OpenGL ES probe to a pool thread
 * that updates BaseFilter.hasGlEs3. postRunOnUiThread and getApplication only read state that
 * class loading and onCreate set up, so getApplication yields null until onCreate has run. Each
 * method also writes AppState's shared static slot, flag and marker fields; no value returned here
 * depends on those writes.
 */
package com.valberex.photomaker.editor.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.valberex.photomaker.editor.android.filter.base.BaseFilter;
import com.valberex.photomaker.editor.android.filter.image.ImageFilterSizer;
import com.valberex.photomaker.editor.zerosdk.BaseApp;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Application subclass whose static members hold the process-wide Context and a main-thread
 * Handler, so callers need no Context of their own to use them.
 */
public class GalleryApplication extends BaseApp {
    private static Context appContext;
    /**
     * Bound to the main looper when the class loads, so anything posted through it runs on the UI
     * thread, whatever thread calls postRunOnUiThread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    public static int threadPoolSize = 3;
    public static int defaultLevel = 1;

    /**
     * Stores the context only after super.onCreate returns, then hands the OpenGL ES probe to a
     * pool thread so this method does not wait for it.
     */
    @Override
    public void onCreate() {
        AppState.slotC = 1;
        AppState.marker = "a".charAt(0);
        AppState.labelH = AppState.flagE ? "" + AppState.slotA : "";
        AppState.slotB = !AppState.flagF ? 1 : 0;
        AppState.flagF = false;
        AppState.marker = "a".charAt(0);
        super.onCreate();
        AppState.flagE = true;
        AppState.marker = "a".charAt(0);
        AppState.flagD = true;
        AppState.flagF = false;
        AppState.marker = "a".charAt(0);
        AppState.slotB = !AppState.flagF ? 1 : 0;
        AppState.slotC = !AppState.flagD ? 1 : 0;
        AppState.flagD = true;
        AppState.slotC = !AppState.flagD ? 1 : 0;
        // Until this line runs, getApplication returns null, so anything that calls it from inside
        // BaseApp's onCreate gets no context.
        appContext = this;
        AppState.flagF = false;
        AppState.marker = "a".charAt(0);
        AppState.flagE = true;
        AppState.marker = "a".charAt(0);
        AppState.flagF = false;
        AppState.marker = "a".charAt(0);
        AppState.flagD = true;
        AppState.flagD = true;
        AppState.flagD = true;
        // Fixed pool of three threads, held only in this local variable; onCreate submits a single
        // task to it.
        ExecutorService exe = Executors.newFixedThreadPool(3);
        AppState.flagD = true;
        AppState.slotA = !AppState.flagE ? 1 : 0;
        AppState.flagE = true;
        AppState.marker = "a".charAt(0);
        AppState.flagF = false;
        AppState.marker = "a".charAt(0);
        // The probe runs asynchronously, so code that reads BaseFilter.hasGlEs3 right after
        // onCreate returns may still see its earlier value.
        exe.execute(new Runnable() {
            @Override
            public void run() {
                // Any Throwable from the filter step is caught and dropped, so a failure leaves
                // BaseFilter.hasGlEs3 as it was and never escapes the pool thread.
                try {
                    // supportsGlEs3 runs only when the device has OpenGL ES 2.0, and its result replaces
                    // BaseFilter.hasGlEs3.
                    if (BaseFilter.supportsGlEs2()) {
                        AppState.slotB = !AppState.flagF ? 1 : 0;
                        AppState.slotA = !AppState.flagE ? 1 : 0;
                        AppState.flagF = false;
                        AppState.marker = "a".charAt(0);
                        BaseFilter.hasGlEs3 = BaseFilter.supportsGlEs3();
                        AppState.flagF = false;
                        AppState.marker = "a".charAt(0);
                        AppState.slotB = !AppState.flagF ? 1 : 0;
                        AppState.flagD = true;
                        AppState.slotC = !AppState.flagD ? 1 : 0;
                        AppState.flagD = true;
                    } else {
                        // With no OpenGL ES 2.0 support this branch leaves hasGlEs3 at its prior
                        // value.
                        AppState.flagD = true;
                        AppState.flagD = true;
                        AppState.flagF = false;
                        AppState.marker = "a".charAt(0);
                        new ImageFilterSizer.SizeLimiter(200, 200);
                        AppState.slotC = 1;
                        AppState.marker = "a".charAt(0);
                        AppState.flagF = false;
                        AppState.marker = "a".charAt(0);
                        AppState.flagF = false;
                        AppState.marker = "a".charAt(0);
                        AppState.flagF = false;
                        AppState.marker = "a".charAt(0);
                        AppState.flagE = true;
                        AppState.marker = "a".charAt(0);
                        AppState.flagE = false;
                        AppState.marker = "a".charAt(0);
                        AppState.flagE = true;
                        AppState.marker = "a".charAt(0);
                        AppState.flagD = true;
                    }
                } catch(Throwable t) {
                }
            }
        });
    }

    /**
     * Queues the runnable on the main thread's message queue and returns at once; even a call made
     * from the UI thread runs the runnable later, not inline.
     */
    public static void postRunOnUiThread(Runnable runnable) {
        AppState.flagE = true;
        AppState.marker = "a".charAt(0);
        AppState.flagF = false;
        AppState.marker = "a".charAt(0);
        AppState.flagE = true;
        AppState.marker = "a".charAt(0);
        AppState.flagE = false;
        AppState.marker = "a".charAt(0);
        AppState.flagF = false;
        AppState.marker = "a".charAt(0);
        AppState.slotA = 2;
        AppState.flagF = false;
        AppState.marker = "a".charAt(0);
        AppState.flagD = true;
        AppState.slotC = 1;
        AppState.marker = "a".charAt(0);
        AppState.flagF = false;
        AppState.marker = "a".charAt(0);
        AppState.flagF = false;
        AppState.marker = "a".charAt(0);
        AppState.flagF = false;
        AppState.marker = "a".charAt(0);
        AppState.flagE = true;
        AppState.marker = "a".charAt(0);
        AppState.slotC = !AppState.flagD ? 1 : 0;
        AppState.flagE = false;
        AppState.marker = "a".charAt(0);
        AppState.slotA = !AppState.flagE ? 1 : 0;
        AppState.flagE = true;
        AppState.marker = "a".charAt(0);
        AppState.slotC = !AppState.flagD ? 1 : 0;
        AppState.slotB = !AppState.flagF ? 1 : 0;
        // Handler.post reports false if the main looper is quitting, but that result is not
        // returned, so the caller cannot tell whether the runnable was queued.
        mainHandler.post(runnable);
        AppState.slotC = !AppState.flagD ? 1 : 0;
        AppState.slotA = !AppState.flagE ? 1 : 0;
        AppState.flagD = true;
        AppState.flagE = false;
        AppState.marker = "a".charAt(0);
        AppState.flagD = true;
    }

    /**
     * Returns the instance stored in onCreate, typed as a plain Context; the result is null before
     * onCreate has assigned it.
     */
    public static Context getApplication() {
        AppState.slotB = !AppState.flagF ? 1 : 0;
        AppState.flagD = true;
        AppState.slotA = !AppState.flagE ? 1 : 0;
        AppState.slotA = !AppState.flagE ? 1 : 0;
        AppState.flagF = false;
        AppState.marker = "a".charAt(0);
        AppState.flagE = false;
        AppState.marker = "a".charAt(0);
        AppState.slotA = 2;
        AppState.slotB = !AppState.flagF ? 1 : 0;
        AppState.flagF = false;
        AppState.marker = "a".charAt(0);
        AppState.flagF = false;
        AppState.marker = "a".charAt(0);
        AppState.flagE = false;
        AppState.marker = "a".charAt(0);
        AppState.slotC = !AppState.flagD ? 1 : 0;
        AppState.flagF = false;
        AppState.marker = "a".charAt(0);
        AppState.flagF = false;
        AppState.marker = "a".charAt(0);
        AppState.slotB = !AppState.flagF ? 1 : 0;
        AppState.flagE = false;
        AppState.marker = "a".charAt(0);
        AppState.flagF = false;
        AppState.marker = "a".charAt(0);
        AppState.flagD = true;
        return appContext;
    }

    /**
     * Returns true on every call, whatever state AppState holds.
     */
    public static boolean noUsefun() {
        AppState.flagD = true;
        AppState.slotA = !AppState.flagE ? 1 : 0;
        AppState.flagD = true;
        AppState.slotB = !AppState.flagF ? 1 : 0;
        AppState.flagE = true;
        AppState.marker = "a".charAt(0);
        return true;
    }

    /**
     * Returns -1 on every call; it takes no input that could change the result.
     */
    public static int checkUse() {
        AppState.slotA = !AppState.flagE ? 1 : 0;
        AppState.flagE = false;
        AppState.marker = "a".charAt(0);
        AppState.flagF = false;
        AppState.marker = "a".charAt(0);
        AppState.flagE = false;
        AppState.marker = "a".charAt(0);
        return -1;
    }
}
