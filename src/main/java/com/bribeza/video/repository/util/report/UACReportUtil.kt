/*
 * Sends UAC funnel events to two services. `reportStep` maps step 1, 2 or 3 to a Firebase
 * Analytics "uac_preview_N" event and, for steps 2 and 3, also to an Adjust event.
 * `logExportSuccess` pairs a Firebase event with an Adjust event the same way. `trackCustomEvent`
 * instead routes any event name and Bundle through `ReportUtils`.
 */
package com.bribeza.video.repository.util.report

import android.os.Bundle
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.google.firebase.analytics.FirebaseAnalytics
import com.bribeza.base.app.BaseApplication

/**
 * UAC投放方式
 * */
object UACReportUtil {

    const val TAG = "UACReportUtil"

    /**
     * 1，2，3步上报，包括GA和Adjust
     * */
    fun reportStep(step: Int) {
        // Any step outside 1 to 3, such as 0 or 4, sends nothing to either service.
        when (step) {
            1 -> {
                logPreview1()
            }
            2 -> {
                logPreview2()
                trackA10q7yAlt()
            }
            3 -> {
                logPreview3()
                trackMy772e()
            }
            else -> {
                //do nothing
            }
        }
    }

    /**
     * GA上报： 第1步骤
     * */
    fun logPreview1() {
        // The Firebase events in this object carry a null parameter Bundle, so only the event name
        // is recorded.
        FirebaseAnalytics.getInstance(BaseApplication.appContext)
            .logEvent("uac_preview_1", null)
    }

    /**
     * GA上报： 第2步骤
     * */
    fun logPreview2() {
        FirebaseAnalytics.getInstance(BaseApplication.appContext)
            .logEvent("uac_preview_2", null)
    }


    /**
     * GA上报： 第3步骤
     * */
    fun logPreview3() {
        FirebaseAnalytics.getInstance(BaseApplication.appContext)
            .logEvent("uac_preview_3", null)
    }


    /**
     * Adjust上报事件： 第2步骤
     * */
    fun trackA10q7yAlt() {
        // `trackA10q7yAlt` and `trackA10q7y` send the same Adjust event token; `reportStep` calls
        // only this one.
        val adjustEvent = AdjustEvent("a10q7y")
        Adjust.trackEvent(adjustEvent)
    }

    /**
     * Adjust上报事件： a10q7y
     * */
    fun trackA10q7y() {
        val adjustEvent = AdjustEvent("a10q7y")
        Adjust.trackEvent(adjustEvent)
    }


    /**
     * Adjust上报事件： 第3步骤
     * */
    fun trackMy772e() {
        val adjustEvent = AdjustEvent("my772e")
        Adjust.trackEvent(adjustEvent)
    }

    /**
     * GA及Adjust上报事件： 导出成功
     * */
    fun logExportSuccess() {
        FirebaseAnalytics.getInstance(BaseApplication.appContext)
            .logEvent("uac_export_success_1", null)
        trackEvent6h931d()
    }

    /**
     * Adjust上报事件： 导出成功
     * */
    fun trackEvent6h931d() {
        val adjustEvent = AdjustEvent("6h931d")
        Adjust.trackEvent(adjustEvent)
    }

    /**
     * 自定义事件上报
     * */
    fun trackCustomEvent(event: String, bundle: Bundle = Bundle()) {
        // The default argument creates a new empty Bundle on each call, so callers may pass just
        // the event name.
        ReportUtils.logEvent(BaseApplication.appContext, event, bundle)
    }
}
