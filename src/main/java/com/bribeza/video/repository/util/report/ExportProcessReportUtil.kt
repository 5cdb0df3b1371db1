/*
 * Reports export-progress debug events: report turns progress, start time, quality, template id,
 * error code and auto-export flag into a Bundle and logs it as "debug_video_export_process"
 * through ReportUtils.
 */
package com.bribeza.video.repository.util.report

import android.os.Bundle
import com.bribeza.base.app.BaseApplication

/**
 * # 导出进程埋点工具
 * ## 主要参数
 * - 1、进度
 * - 2、时间戳
 * - 3、品质
 * - 4、模板 id
 */
object ExportProcessReportUtil {
    const val TAG = "DebugExportProcessReportUtil"

    object Quality {
        const val QUALITY_480P = "480P"
        const val QUALITY_720P = "720P"
        const val QUALITY_1080P = "1080P"
    }

    /**
     * - 1、进度
     * - 2、时间戳
     * - 3、品质
     * - 4、模板 id
     * - 5、是否希望自动导出
     */
    fun report(
        process: Int,
        startTimestamp: Long,
        quality: Int,
        tplId: String = "-1",
        errorCode: String? = "-1",
        isAutoExport: Boolean = true
    ) {
        val bundle = Bundle()
        bundle.putInt("process", process)
        bundle.putLong("start_timestamp", startTimestamp)
        // Quality is mapped to a label, and any other value, such as 540, is reported as "720P".
        when (quality) {
            // 480P 低, 720P 中, 1080P 高
            480 -> bundle.putString("quality", Quality.QUALITY_480P)
            720 -> bundle.putString("quality", Quality.QUALITY_720P)
            1080 -> bundle.putString("quality", Quality.QUALITY_1080P)
            else -> bundle.putString("quality", Quality.QUALITY_720P)
        }

        // "-1" marks tplId and errorCode as unset, so those keys are left out when the defaults
        // are kept.
        if (tplId != "-1") {
            bundle.putString("tpl_id", tplId)
        }

        // A null errorCode is not equal to "-1", so it is still put, as a null string.
        if (errorCode != "-1") {
            bundle.putString("error_code", errorCode)
        }

        bundle.putString(
            "is_auto", if (isAutoExport) {
                "y"
            } else {
                "n"
            }
        )

        ReportUtils.logEvent(
            BaseApplication.appContext,
            "debug_video_export_process",
            bundle
        )
    }

}
