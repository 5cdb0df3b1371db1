/*
 * Keeps one process-wide BaseActivity.PickBurmeseAppending reference in a static field; it is null
 * until setCallback first runs, and each later call replaces it.
 */
package com.telsavio.telsavio.init;

import com.telsavio.telsavio.activity.BaseActivity;

/**
 * Holds a single callback instance
 */
public class CallbackHolder {
    public static BaseActivity.PickBurmeseAppending callback;

    public static void setCallback(BaseActivity.PickBurmeseAppending callback) {
        CallbackHolder.callback = callback;
    }

    public static BaseActivity.PickBurmeseAppending getCallback() {
        return callback;
    }
}
