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

    // Fields the other classes write and read
    public static boolean ready;
    public static boolean active;
    public static boolean enabled;
    public static boolean dirty;
    public static boolean runflag;
    public static boolean loaded;
    public static boolean labelD;
    public static boolean labelE;
    public static boolean labelF;
    public static boolean busy;
    public static boolean visible;
    public static int mode;
    public static int level;
    public static int phase;
    public static int stage;
    public static int borderSize;
    public static int step;
    public static int status;
    public static int count;
    public static int flagA;
    public static int flagB;
    public static int flagC;
    public static int idleState;
    public static int notReady;
    public static int toggle;
    public static char bgColorFlag;
    public static char mxsz;
    public static String labelText;
    public static String bgColorCode;
    /** Written as an int and as a String. */
    public static Object label;
}
