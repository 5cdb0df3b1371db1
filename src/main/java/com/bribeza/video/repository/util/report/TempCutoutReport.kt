/*
 * Logs the "ud_temp_cutout_action" event. reportTempCutout adds a CutoutAction code as
 * cutout_action unless it is the default -1, in which case the event is sent with an empty Bundle.
 */
package com.bribeza.video.repository.util.report

import android.os.Bundle
import com.bribeza.base.app.BaseApplication

object TempCutoutReport {
    const val TAG = "DebugVideoTemplateDownloadReportUtil"

    object CutoutAction {
        internal const val CODE_10 = 10
        internal const val CODE_20 = 20
        internal const val CODE_30 = 30
        internal const val CODE_40 = 40
    }

    fun reportTempCutout(action: Int = -1) {
        val args = Bundle()

        if (action != -1) {
            args.putInt("cutout_action", action)
        }
        ReportUtils.logEvent(BaseApplication.appContext, "ud_temp_cutout_action", args)
    }
}
