package com.netease.unisdk.gmbridge.utils;

import android.util.Log;

/**
 * Log wrapper of the GM bridge; debug lines are written only in debug mode.
 */
public class GMLog {

    /**
     * Checked on every debug call; info and error log regardless of it.
     */
    public static boolean debugMode = false;

    public static void debug(String tag, String message, Object... args) {
        if (debugMode) {
            Log.d(tag, format(message, args));
        }
    }

    public static void info(String tag, String message, Object... args) {
        Log.i(tag, format(message, args));
    }

    public static void error(String tag, String message, Object... args) {
        Log.e(tag, format(message, args));
    }

    // The message is a format only when args are given, so text holding '%' logs as it is.
    private static String format(String message, Object... args) {
        if (message == null) {
            // Log calls reject a null message, and callers pass e.getMessage(), which can be null.
            return "null";
        }
        return args.length == 0 ? message : String.format(message, args);
    }
}
