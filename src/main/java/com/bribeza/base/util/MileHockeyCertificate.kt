package com.bribeza.base.util

import android.os.Handler
import android.os.Looper

/**
 * The main thread's handler, shared for delayed UI work.
 */
object MileHockeyCertificate {

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    fun PickBurmeseAppending(): Handler = mainHandler
}
