/*
 * Turns one paid impression into a Bundle of analytics parameters and logs it as the
 * ad_impression_revenue event through AnalyticsReporter. send only joins buildParams to the log
 * call, so the keys sent are exactly those that buildParams writes. AdRevenueReporter also calls
 * buildParams on its own to get the same Bundle for Adjust.
 */
package com.telsavio.telsavio.ad.report

import android.content.Context
import android.os.Bundle
import com.google.android.gms.ads.ResponseInfo

/**
 * Builds and sends the paid-impression (revenue) event of one ad.
 */
object AdRevenueEvent {
    @JvmStatic
    fun buildParams(
        adId: String?, placement: String?, adUnitId: String?, network: String?, valueMicros: Long,
        adFormat: String, precisionType: Int, info: ResponseInfo?, adSource: String?,
        group: String?, adRequestId: String?
    ): Bundle {
        // Null string arguments are stored as null values here; encodeParams later drops them.
        val bundle = Bundle()
        bundle.putString("ad_id", adId)
        bundle.putString("ad_placement", placement)
        bundle.putString("ad_unit_id", adUnitId)
        bundle.putString("ad_platform", network)
        bundle.putDouble("value", valueMicros / 1000000.0)
        bundle.putString("ad_format", adFormat)
        bundle.putInt("precision_type", precisionType)
        bundle.putString("ad_source", adSource)
        // A null info gives a null ad_response_id instead of an exception.
        bundle.putString("ad_response_id", info?.responseId)
        bundle.putString("ad_group", group)
        bundle.putString("ad_request_id", adRequestId)
        return bundle
    }

    @JvmStatic
    fun send(
        context: Context, adId: String?, placement: String?, adUnitId: String?, network: String?,
        valueMicros: Long, adFormat: String, precisionType: Int, info: ResponseInfo?,
        adSource: String?, group: String?, adRequestId: String?
    ) {
        AnalyticsReporter.logEvent(
            context, "ad_impression_revenue",
            buildParams(adId, placement, adUnitId, network, valueMicros, adFormat,
                precisionType, info, adSource, group, adRequestId)
        )
    }
}
