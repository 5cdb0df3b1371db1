/*
 * Logcat debug output gated by a switch that starts on; after setDebug(false), every later d call
 * writes nothing.
 */
package com.bribeza.log

import android.util.Log

/**
 * The app's debug log: messages go to logcat while debug logging is on.
 */
object YoloLog {

    private var debug = true

    @JvmStatic
    fun setDebug(enabled: Boolean) {
        debug = enabled
    }

    @JvmStatic
    fun d(tag: String, msg: String) {
        if (debug) {
            Log.d(tag, msg)
        }
    }
}
