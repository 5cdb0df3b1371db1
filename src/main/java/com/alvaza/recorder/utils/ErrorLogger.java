/*
 * Sends recorder errors to Android's error log under one tag; logMessage and logException only
 * delegate to the log overloads.
 */
package com.alvaza.recorder.utils;

import android.util.Log;

/**
 * Writes the recorder's errors to the log.
 */
public class ErrorLogger {
    private static final String TAG = "RecorderCore";

    public static void log(String message) {
        Log.e(TAG, message);
    }

    public static void log(Throwable error) {
        // A null message is logged as the text null rather than passing null to Log.e.
        Log.e(TAG, String.valueOf(error.getMessage()), error);
    }

    public static void logMessage(String message) {
        log(message);
    }

    public static void logException(Throwable error) {
        log(error);
    }
}
