/*
 * Sends a low-memory debug event, carrying the device model, Android version and any known memory
 * sizes, through ReportUtils.
 */
package com.bribeza.video.repository.util.report

import android.os.Build
import android.os.Bundle
import com.bribeza.base.app.BaseApplication

/**
 * 上报调试信息工具类
 */
object DebugInfoReportUtil {
    /**
     * Tag string differs from the object name; search logs by this value.
     */
    const val LOG_TAG = "DebugExportProcessReportUtil"

    /**
     * 上报内存不足信息
     */
    fun reportLowMemory(totalSize:Long, availableSize:Long) {
        val bundle = Bundle()
        // Manufacturer and model are joined by one space, so manufacturer X and model Y give "X
        // Y".
        bundle.putString("device_model", Build.MANUFACTURER + " " + Build.MODEL)
        // A zero size is treated as unknown and left out rather than reported as 0.
        if (totalSize != 0L) bundle.putLong("total_memory", totalSize)
        // Sizes are stored as given, in whatever unit the caller uses.
        if (availableSize  != 0L) bundle.putLong("avail_memory", availableSize)
        // The sdk value is the Android version name.
        bundle.putString("sdk", com.blankj.utilcode.util.DeviceUtils.getSDKVersionName())
        // Logged under DEBUG_PHONE_LOW_MEMORY with the application context, so no activity is
        // needed.
        ReportUtils.logEvent(
            BaseApplication.appContext,
            ReportEvents.DEBUG_PHONE_LOW_MEMORY, bundle
        )
    }

}
