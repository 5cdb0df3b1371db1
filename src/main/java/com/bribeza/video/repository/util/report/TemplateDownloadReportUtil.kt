/*
 * Logs template-download debug events as "debug_video_template_download": report puts the action,
 * adds the result and duration only for actions where they apply, and always attaches the current
 * network type as a number.
 */
package com.bribeza.video.repository.util.report

import android.os.Bundle
import com.blankj.utilcode.util.NetworkUtils
import com.bribeza.base.app.BaseApplication

/**
 * @Description 模板下载调试埋点工具
 */
object TemplateDownloadReportUtil {
    const val TAG = "DebugVideoTemplateDownloadReportUtil"

    object DownloadAction {
        const val ACTION_IDLE = 0
        const val ACTION_PROGRESS_20 = 20
        const val ACTION_PROGRESS_40 = 40
        const val ACTION_PROGRESS_60 = 60
        const val ACTION_PROGRESS_80 = 80
        const val ACTION_FAILED = -1
        const val ACTION_FINISHED = 100

        /**
         * - 4、这次请求被取消了
         * - 6、解析异常
         */
        const val ACTION_CANCELED = -101
        const val ACTION_INVALID = -3
    }

    /**
     * For example, action 40 with duration 1200 gives down_action 40, download_duration 1200 and
     * net_status, but no download_state.
     */
    fun report(
        // -2：压根没进下载过程
        action: Int = -2,
        downloadState: String = "",
        duration: Long = 0L
    ) {
        val bundle = Bundle()
        bundle.putInt("down_action", action)

        // The result string is only added at the end points, failure (-1) and finished (100), so
        // other actions leave it out.
        if (action == DownloadAction.ACTION_FAILED || action == DownloadAction.ACTION_FINISHED) {
            // 补充结果
            bundle.putString("download_state", downloadState)
        }

        // No duration is reported when download never started (-2) or the request was cancelled
        // (-101).
        if (action != -2 && action != DownloadAction.ACTION_CANCELED) {
            // 补充时长
            bundle.putLong("download_duration",duration)
        }

        // Network types outside the listed ones map to 0, so 0 means unknown, while no network is
        // 1.
        val netType = when (NetworkUtils.getNetworkType()) {
            NetworkUtils.NetworkType.NETWORK_NO -> 1
            NetworkUtils.NetworkType.NETWORK_WIFI -> 2
            NetworkUtils.NetworkType.NETWORK_2G -> 3
            NetworkUtils.NetworkType.NETWORK_3G -> 4
            NetworkUtils.NetworkType.NETWORK_4G -> 5
            NetworkUtils.NetworkType.NETWORK_5G -> 6
            else -> 0
        }

        bundle.putInt("net_status",netType)

        ReportUtils.logEvent(
            BaseApplication.appContext,
            "debug_video_template_download",
            bundle
        )
    }

    object DownloadState{
        const val SUCCESS = "success"
        const val FAIL_NO_SPACE = "fail_no_space"
        const val FAIL_UNZIP = "fail_unzip"
        const val FAIL_FILE_BROKEN = "fail_file_broken"
    }
}
