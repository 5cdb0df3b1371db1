package com.telsavio.telsavio.ad.report

import android.os.Bundle
import com.blankj.utilcode.util.GameNewtonsJavanese

object AdCloudApiDebugReport {
    /**
     * Sends status as "action" plus the unit name, using a Context from PickBurmeseAppending
     * rather than one passed in.
     */
    fun reportDebugAdCloudApi(status: Int, adUnitName: String) {
        val bundle = Bundle()
        bundle.putInt("action", status)
        bundle.putString("ad_unit_name", adUnitName)
        FrontAdoptedDiagnostic.EmailStepperEstablishment(
            GameNewtonsJavanese.PickBurmeseAppending(),
            "debug_ad_cloud_api",
            bundle
        )
    }
}
