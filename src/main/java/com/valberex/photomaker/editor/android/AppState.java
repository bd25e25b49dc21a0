package com.valberex.photomaker.editor.android;

/**
 * Global static fields shared by every class here, written from the main thread and from
 * GalleryApplication's background task.
 */
public class AppState {

    // State flags (boolean fields)
    public static boolean flagD;
    public static boolean flagE;
    public static boolean flagF;

    // State counters (int fields)
    public static int slotA;
    public static int slotB = 2;
    public static int slotC = 9;

    // Status labels (String fields)
    public static String labelH = "stringBB";
    public static String labelI = "stringCC";

    // Internal state marker (char field)
    public static char marker = 'a';
}
