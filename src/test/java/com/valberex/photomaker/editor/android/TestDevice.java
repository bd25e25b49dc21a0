package com.valberex.photomaker.editor.android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ConfigurationInfo;

import com.valberex.photomaker.editor.stubs.media.MediaStoreProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The host's part for the launch class and the tests: what a real device provides. */
public final class TestDevice {
    private TestDevice() {
    }

    /** The device reports this OpenGL ES version, e.g. 0x20000 for 2.0. */
    public static void reportGlEs(int version) {
        ConfigurationInfo gles = new ConfigurationInfo();
        gles.reqGlEsVersion = version;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles);
    }

    /**
     * A device with an empty media store, OpenGL ES 2.0 and the storage permission granted, whose
     * AsyncTask work runs at once so that one pass of the main looper shows its result.
     */
    public static MediaStoreProvider setUp() {
        MediaStoreProvider media = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        reportGlEs(0x20000);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return media;
    }
}
