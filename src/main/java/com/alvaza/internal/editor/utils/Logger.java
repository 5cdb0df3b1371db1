/*
 * Thin wrappers over android.util.Log: the debug and info pairs check LogUtil.isDebug on every
 * call, so a change to that flag takes effect at once, and each two-argument form forwards to its
 * three-argument form with a null Throwable.
 */
package com.alvaza.internal.editor.utils;

import android.util.Log;

import com.alvaza.base.lib.utils.LogUtil;

/**
 * SDK log output: debug and info lines only while LogUtil debug is on; warnings and errors always.
 */
public final class Logger {

    private Logger() {
    }

    public static void logDebugIfEnabled(String tag, String msg) {
        logDebugIfEnabled(tag, msg, null);
    }

    public static void logDebugIfEnabled(String tag, String msg, Throwable t) {
        if (LogUtil.isDebug()) {
            // String.valueOf turns a null msg into the text "null" before it reaches Log.
            Log.d(tag, String.valueOf(msg), t);
        }
    }

    public static void logInfoIfEnabled(String tag, String msg) {
        logInfoIfEnabled(tag, msg, null);
    }

    public static void logInfoIfEnabled(String tag, String msg, Throwable t) {
        if (LogUtil.isDebug()) {
            Log.i(tag, String.valueOf(msg), t);
        }
    }

    public static void logWarning(String tag, String msg) {
        logWarning(tag, msg, null);
    }

    public static void logWarning(String tag, String msg, Throwable t) {
        Log.w(tag, String.valueOf(msg), t);
    }

    public static void logError(String tag, String msg) {
        logError(tag, msg, null);
    }

    public static void logError(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
