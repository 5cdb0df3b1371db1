/*
 * Reports a cloud-push task status to two channels. `reportTask` puts `action` and `task_exec_id`
 * into a Bundle and posts it through `EventReportUtil` under `TAG`. It then calls `reportUD`,
 * which builds an equal Bundle and logs it as "ud_video_fcm_notification" through `ReportUtils`.
 */
package com.bribeza.video.repository.util.report

import android.os.Bundle
import com.bribeza.base.app.BaseApplication

/**
 * Description: 云推送埋点类
 * */
object FcmReport {

    const val TAG = "fcm_notification"

    /**
     * 上报云推送任务状态
     * */
    fun reportTask(action: Int, taskId: String) {
        val bundle = Bundle().apply {
            putInt("action", action)
            putString("task_exec_id", taskId)
        }
        EventReportUtil.postEvent(TAG, bundle)
        reportUD(action, taskId)
    }

    /**
     * A fresh Bundle is built here instead of reusing the one from `reportTask`, so the two
     * channels get separate objects.
     */
    private fun reportUD(action: Int, taskId: String) {
        val bundle = Bundle().apply {
            putInt("action", action)
            putString("task_exec_id", taskId)
        }
        ReportUtils.logEvent(
            BaseApplication.appContext,
            "ud_video_fcm_notification",
            bundle
        )
    }

    /**
     * FCM上报code
     * */
    object Code {
        const val CODE_100 = 100
    }

}
