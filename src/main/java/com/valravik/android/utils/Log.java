/*
 * Sends every SDK message to android.util.Log under one fixed tag, after two checks: the on/off
 * switch, and whether the message's priority reaches the current minimum level. Level names get
 * their priority from their position in LEVEL_NAMES, so each message method only compares its own
 * android priority with the level that setLogLevel last accepted.
 */
package com.valravik.android.utils;

/**
 * The SDK's logger: android.util.Log under one tag. setEnabled switches it on and off, and
 * setLogLevel takes the level name that Pyze.initialize passes ("verbose", "debug", "info", "warn",
 * "error"); messages below that level are dropped.
 */
public class Log {

    private static final String TAG = "Pyze";

    /**
     * Order matters: priorityOf turns index i into VERBOSE + i, so "debug" maps to 3 and "error"
     * maps to 6, which match android.util.Log's constants; reordering or inserting names would
     * shift every level.
     */
    private static final String[] LEVEL_NAMES = {"verbose", "debug", "info", "warn", "error"};

    private static boolean enabled = true;

    /**
     * With the default "info", d() messages are dropped until "debug" or "verbose" is set.
     */
    private static String currentLogLevel = "info";

    /**
     * An unknown name leaves the current level as it is.
     */
    public static void setLogLevel(String logLevel) {
        // Lowercasing lets "DEBUG" through, and priorityOf gives 0 for names outside the table, so
        // null or unknown names never replace a valid level.
        if (logLevel != null && priorityOf(logLevel.toLowerCase()) > 0) {
            currentLogLevel = logLevel.toLowerCase();
        }
    }

    public static String getCurrentLogLevel() {
        return currentLogLevel;
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void d(String message) {
        if (isLoggable(android.util.Log.DEBUG)) {
            android.util.Log.d(TAG, message);
        }
    }

    public static void i(String message) {
        if (isLoggable(android.util.Log.INFO)) {
            android.util.Log.i(TAG, message);
        }
    }

    public static void e(String message) {
        if (isLoggable(android.util.Log.ERROR)) {
            android.util.Log.e(TAG, message);
        }
    }

    public static void e(String message, Throwable throwable) {
        if (isLoggable(android.util.Log.ERROR)) {
            android.util.Log.e(TAG, message, throwable);
        }
    }

    /**
     * The caller's tag replaces TAG, but filtering still follows the SDK's switch and level.
     */
    public static void e(String tag, String message) {
        if (isLoggable(android.util.Log.ERROR)) {
            android.util.Log.e(tag, message);
        }
    }

    private static boolean isLoggable(int priority) {
        // Example: with level "warn" (5), i() at 4 is dropped while e() at 6 is written.
        return enabled && priority >= priorityOf(currentLogLevel);
    }

    /**
     * android.util.Log's priority for a level name (VERBOSE is 2, ERROR 6), or 0 for an unknown
     * name.
     */
    private static int priorityOf(String levelName) {
        for (int i = 0; i < LEVEL_NAMES.length; i++) {
            if (LEVEL_NAMES[i].equals(levelName)) {
                return android.util.Log.VERBOSE + i;
            }
        }
        return 0;
    }
}
