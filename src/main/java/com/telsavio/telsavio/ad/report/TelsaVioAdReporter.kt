/*
 * Sends four analytics events for the app's own pushed ads through AnalyticsReporter.logEvent,
 * each under a fixed event name. All of them carry the same three string parameters built by
 * params, and only the duration event adds a fourth.
 */
package com.telsavio.telsavio.ad.report

import android.content.Context
import android.os.Bundle

/**
 * Events of the pushed (telsavio) ads: shown, show failed, clicked and how long the full-screen ad
 * stayed open; the id is the cid, with the layout index appended where a layout was picked.
 */
object TelsaVioAdReporter {

    /**
     * Builds a fresh Bundle on every call, so no event shares or changes another's parameters. A
     * null id is stored as a null value under its key.
     */
    private fun params(platformType: String?, adUnitId: String?, id: String?): Bundle {
        val bundle = Bundle()
        bundle.putString("ad_platform", platformType)
        bundle.putString("ad_unit_id", adUnitId)
        bundle.putString("ad_id", id)
        return bundle
    }

    @JvmStatic
    fun reportShow(context: Context, platformType: String?, adUnitId: String?, id: String?) {
        AnalyticsReporter.logEvent(context, "telsavio_ad_show", params(platformType, adUnitId, id))
    }

    @JvmStatic
    fun reportShowFailed(context: Context, platformType: String?, adUnitId: String?, id: String?) {
        AnalyticsReporter.logEvent(context, "telsavio_ad_show_failed", params(platformType, adUnitId, id))
    }

    @JvmStatic
    fun reportClick(context: Context, platformType: String?, adUnitId: String?, id: String?) {
        AnalyticsReporter.logEvent(context, "telsavio_ad_click", params(platformType, adUnitId, id))
    }

    @JvmStatic
    fun reportDuration(context: Context, platformType: String?, adUnitId: String?, id: String?, seconds: Long) {
        // Starts from the shared parameters and adds duration as a long. The seconds go out as
        // given, so 0 or a negative number is logged unchanged.
        val bundle = params(platformType, adUnitId, id)
        bundle.putLong("duration", seconds)
        AnalyticsReporter.logEvent(context, "telsavio_ad_duration", bundle)
    }
}
