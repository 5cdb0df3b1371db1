/*
 * Sends a debug ad event named debug_video_ad, tagged with the ad scene and app status, through
 * ReportUtils.
 */
package com.bribeza.video.repository.util.report

import android.os.Bundle
import com.bribeza.base.app.BaseApplication

object DebugAdReport {

    object DebugAdScene {
        const val HOT_APP_START = "hot_app_start"
    }


    const val TAG = "DebugAdReportUtil"

    fun trackDebugAd(
        scene : String, appStatus : String
    ) {
        // Both keys are always set, even when a value is empty.
        val bundle = Bundle()
        bundle.putString("ad_scene", scene)
        bundle.putString("ad_app_status", appStatus)

        ReportUtils.logEvent(BaseApplication.appContext, "debug_video_ad", bundle)
    }


}
