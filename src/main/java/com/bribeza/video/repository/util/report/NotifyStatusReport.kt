/*
 * Logs the "ud_notify_status" event with the given status under the key "status"; StatusCode
 * offers 0 and 1, but reportStatus passes any Int through unchecked.
 */
package com.bribeza.video.repository.util.report

import android.os.Bundle
import com.bribeza.base.app.BaseApplication

object NotifyStatusReport {
    const val TAG = "UdNotifyStatusReportUtil"

    object StatusCode {
        internal const val CODE_1 = 1
        internal const val CODE_0 = 0
    }

    fun reportStatus(status: Int) {
        val args = Bundle()
        args.putInt("status", status)
        ReportUtils.logEvent(BaseApplication.appContext, "ud_notify_status", args)
    }
}
