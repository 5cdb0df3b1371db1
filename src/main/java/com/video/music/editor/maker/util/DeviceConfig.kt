/*
 * Holds a shared low memory flag. refreshLowMemory sets it from the system's available memory, and
 * other code reads it through lowMemory or isLowMemory. It also gives the free heap in megabytes.
 */
package com.video.music.editor.maker.util

import android.app.ActivityManager
import android.content.Context

object DeviceConfig {
    private const val BYTES_PER_MB = 1024L * 1024L
    /**
     * 600 MB in bytes, compared with the available system memory from ActivityManager.
     */
    private const val LOW_MEMORY_THRESHOLD = 600L * 1024L * 1024L

    var lowMemory: Boolean = false

    fun isLowMemory(): Boolean = lowMemory

    /**
     * The free part of the heap already allocated to this process, not device memory; 3.9 MB gives
     * 3.
     */
    fun freeMemoryMb(): Int {
        return (Runtime.getRuntime().freeMemory() / BYTES_PER_MB).toInt()
    }

    fun refreshLowMemory(context: Context) {
        try {
            val info = ActivityManager.MemoryInfo()
            (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
                .getMemoryInfo(info)
            // The flag is only ever set here, never cleared by a later call with more memory. Only
            // an exception resets it to false.
            if (info.availMem < LOW_MEMORY_THRESHOLD) {
                lowMemory = true
            }
        } catch (e: Exception) {
            lowMemory = false
        }
    }
}
