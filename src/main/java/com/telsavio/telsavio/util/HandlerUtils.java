/*
 * Hands out handlers bound to the main looper: a new one per createMainHandler call, or one shared
 * instance made on first use.
 */
package com.telsavio.telsavio.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Handlers on the main thread.
 */
public class HandlerUtils {

    private static Handler mainHandler;

    public static Handler createMainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    /**
     * Synchronized so that concurrent first calls still create only one shared handler.
     */
    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = createMainHandler();
        }
        return mainHandler;
    }
}
