package com.valberex.photomaker.editor.zerosdk;

import android.app.Application;

/**
 * The application base that GalleryApplication extends. The ad stand-in needs no start-up, so
 * nothing is added to Application here; ads are reached through AdFacade.
 */
public class BaseApp extends Application {
}
