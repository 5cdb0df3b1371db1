package com.telsavio.telsavio.ad.report

import android.os.Bundle
import com.blankj.utilcode.util.Utils

object AdCloudApiDebugReport {
    /**
     * Sends status as "action" plus the unit name, using a Context from Utils.getApp()
     * rather than one passed in.
     */
    fun reportDebugAdCloudApi(status: Int, adUnitName: String) {
        val bundle = Bundle()
        bundle.putInt("action", status)
        bundle.putString("ad_unit_name", adUnitName)
        AnalyticsReporter.logEvent(
            Utils.getApp(),
            "debug_ad_cloud_api",
            bundle
        )
    }
}
