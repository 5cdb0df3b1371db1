package com.bribeza.base.util

import android.os.Handler
import android.os.Looper

/**
 * The main thread's handler, shared for delayed UI work.
 */
object MainHandler {

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    fun get(): Handler = mainHandler
}
