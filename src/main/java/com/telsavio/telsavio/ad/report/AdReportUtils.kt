/*
 * Builds one analytics Bundle per ad event (an ad request, an impression, or an impression
 * carrying revenue fields) and sends it twice: encoded by AdRevenueReporter.encodeParams to
 * BaseAdReportUtil.reportAdActionToAdjust, then as-is to AnalyticsReporter.logEvent under an event
 * name. Fixed keys are written first, then optional extras through putExtras. The numeric defaults
 * -1L, -9999 and -1.0 mean "not supplied" and decide whether a key is written at all. The
 * impression path also keeps an interstitial display counter in YoloCache, which sends a one-time
 * milestone event.
 */
package com.telsavio.telsavio.ad.report

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.telsavio.telsavio.util.NetworkUtils
import com.bribeza.cache.storage.YoloCache
import java.util.UUID

object AdReportUtils {
    /**
     * Reports a request as "ud_ad_action_request". It is the only method here that adds
     * "net_status" from NetworkUtils.getNetworkType(context) and "ad_response_time_ms".
     */
    @JvmStatic
    @JvmOverloads
    fun reportAdActionRequest(
        context: Context,
        action: Int,
        adFormat: String,
        adPlatform: String,
        adSource: String? = "",
        adUnitId: String? = "",
        adUnitName: String? = "",
        adId: String? = "",
        cacheId: String? = "",
        cacheTimeMs: Long = -1L,
        scenes: String? = "",
        errorCode: Int = -9999,
        errorMsg: String? = "",
        bundleGroup: String? = "",
        bundleGroupReqId: String? = "",
        responseTimeMs: Long = -1L,
        reqScene: String? = "",
        adPlacement: String? = null,
        adTag: String? = null,
        adPosition: Long = -1L,
        adRequestId: String? = null,
        loadDuration: Long = -1L,
        occSource: String? = null,
        adScene: String? = null,
        adCurrency: String? = null,
        networkId: String? = null,
        customData: String? = null,
        adValue: Int = -9999,
        adNote: String? = null,
        placement: String? = null,
        statusCode: Int = -9999,
        statusMsg: String? = null,
        error: String? = null,
        ts: Long = -1L
    ) {
        val bundle = Bundle()
        bundle.putString("ad_format", adFormat)
        bundle.putString("ad_platform", adPlatform)
        bundle.putString("ad_unit_name", adUnitName)
        bundle.putInt("ad_action", action)
        bundle.putString("ad_source", adSource)
        bundle.putString("ad_unit_id", adUnitId)
        // A null or blank adId is replaced by a fresh random UUID, so every event has an "ad_id".
        // Two calls for the same ad without an id therefore get different values.
        if (adId.isNullOrBlank()) {
            bundle.putString("ad_id", UUID.randomUUID().toString())
        } else {
            bundle.putString("ad_id", adId)
        }
        bundle.putString("ad_cache_id", cacheId)
        bundle.putLong("ad_cache_time_ms", cacheTimeMs)
        bundle.putString("ad_scenes", scenes)

        // Error fields are written only when a code is passed. A code of 0 is written; only -9999
        // leaves them out, and errorMsg is dropped when no code is given.
        if (errorCode != -9999) {
            bundle.putInt("ad_error_code", errorCode)
            bundle.putString("ad_error_msg", BaseAdReportUtil.getStringByLength(errorMsg))
        }

        bundle.putInt("net_status", NetworkUtils.getNetworkType(context))

        // Only an explicit null leaves out the key. The default "" passes this check, so a caller
        // that omits bundleGroup still sends an empty "ad_bundle_group", and the same holds for
        // bundleGroupReqId below.
        if (bundleGroup != null) {
            bundle.putString("ad_bundle_group", bundleGroup)
        }

        if (bundleGroupReqId != null) {
            bundle.putString("ad_bundle_group_req_id", bundleGroupReqId)
        }

        // A responseTimeMs of 0 is kept; only the -1L default drops the key.
        if (responseTimeMs != -1L) {
            bundle.putLong("ad_response_time_ms", responseTimeMs)
        }

        bundle.putString("ad_req_scene", reqScene)

        // Each value keeps its Kotlin type here, so putExtras matches a sentinel against the
        // parameter's own type: adPosition against -1L, adValue against -9999.
        putExtras(
            bundle, "ad_placement" to adPlacement, "ad_tag" to adTag, "ad_position" to adPosition, "ad_request_id" to adRequestId, "ad_load_duration" to loadDuration, "occ_source" to occSource, "ad_scene" to adScene, "ad_currency" to adCurrency, "network_id" to networkId, "custom_data" to customData, "ad_value" to adValue, "ad_note" to adNote, "placement" to placement, "status_code" to statusCode, "status_msg" to statusMsg, "error" to error, "ts" to ts
        )

        if (com.telsavio.telsavio.TelsavioSdk.debugLogEnabled) {
            "reportAdActionRequest: $action $bundle"
        }
        // Adjust receives the Bundle encoded by AdRevenueReporter.encodeParams, and the analytics
        // call then receives the Bundle itself.
        BaseAdReportUtil.reportAdActionToAdjust(AdRevenueReporter.encodeParams(bundle))
        AnalyticsReporter.logEvent(context, "ud_ad_action_request", bundle)
    }

    /**
     * Reports an impression as "ud_ad_action_impression", with an optional "ad_show_time_ms" and
     * "revenue" in place of the request-only fields. After sending, it updates the interstitial
     * display counter.
     */
    @JvmStatic
    @JvmOverloads
    fun reportAdActionImpression(
        context: Context,
        action: Int,
        adFormat: String? = "",
        adPlatform: String? = "",
        adSource: String? = "",
        adUnitId: String? = "",
        adUnitName: String? = "",
        adId: String? = "",
        cacheId: String? = "",
        cacheTimeMs: Long = -1L,
        scenes: String? = "",
        errorCode: Int = -9999,
        errorMsg: String? = "",
        bundleGroup: String? = "",
        showTimeMs: Long = -1L,
        reqScene: String? = "",
        adPlacement: String? = null,
        adTag: String? = null,
        adPosition: Long = -1L,
        adRequestId: String? = null,
        loadDuration: Long = -1L,
        occSource: String? = null,
        adScene: String? = null,
        adCurrency: String? = null,
        networkId: String? = null,
        customData: String? = null,
        adValue: Int = -9999,
        revenue: Long = -1L
    ) {
        val bundle = Bundle()
        if (adId.isNullOrBlank()) {
            bundle.putString("ad_id", UUID.randomUUID().toString())
        } else {
            bundle.putString("ad_id", adId)
        }
        bundle.putString("ad_format", adFormat)
        bundle.putString("ad_platform", adPlatform)
        bundle.putString("ad_unit_name", adUnitName)
        bundle.putInt("ad_action", action)
        bundle.putString("ad_source", adSource)
        bundle.putString("ad_unit_id", adUnitId)
        bundle.putString("ad_cache_id", cacheId)
        bundle.putLong("ad_cache_time_ms", cacheTimeMs)
        bundle.putString("ad_scenes", scenes)

        if (errorCode != -9999) {
            bundle.putInt("ad_error_code", errorCode)
            bundle.putString("ad_error_msg", BaseAdReportUtil.getStringByLength(errorMsg))
        }

        if (bundleGroup != null) {
            bundle.putString("ad_bundle_group", bundleGroup)
        }

        if (showTimeMs != -1L) {
            bundle.putLong("ad_show_time_ms", showTimeMs)
        }

        bundle.putString("ad_req_scene", reqScene)

        putExtras(
            bundle, "ad_placement" to adPlacement, "ad_tag" to adTag, "ad_position" to adPosition, "ad_request_id" to adRequestId, "ad_load_duration" to loadDuration, "occ_source" to occSource, "ad_scene" to adScene, "ad_currency" to adCurrency, "network_id" to networkId, "custom_data" to customData, "ad_value" to adValue, "revenue" to revenue
        )

        if (com.telsavio.telsavio.TelsavioSdk.debugLogEnabled) {
            "reportAdActionImpression: $action $bundle"
        }
        BaseAdReportUtil.reportAdActionToAdjust(AdRevenueReporter.encodeParams(bundle))
        AnalyticsReporter.logEvent(context, "ud_ad_action_impression", bundle)

        // Count interstitial displays and report once when the fifth one is reached.
        if (adFormat == "interstitial" && action == 31) {
            // Counting happens only once InstallAttribution has a non-empty network, so
            // interstitial displays shown before that are never counted.
            if (!TextUtils.isEmpty(com.telsavio.telsavio.util.InstallAttribution.getInstance().network)) {
                var count =
                    YoloCache.getInt("file_key_ad_interstitial_display_count", 0)
                // The count is stored only when the incremented value is not 5. For example, a
                // stored 4 becomes 5 and the milestone is sent, but 4 stays stored. Every later
                // display therefore reaches 5 again, and only the flag at
                // "file_key_ad_interstitial_display_5_report" keeps the milestone to one.
                if (++count == 5) {
                    if (!YoloCache.getBoolean(
                            "file_key_ad_interstitial_display_5_report",
                            false
                        )
                    ) {
                        // The flag is written before the two reports are sent, so once it is set
                        // the milestone is never sent again, even if a later step throws.
                        YoloCache.put(
                            "file_key_ad_interstitial_display_5_report",
                            true
                        )
                        BaseAdReportUtil.reportAdInterstitialDisplay5ToAdjust()
                        // The milestone event is sent with a null Bundle, so it carries no
                        // parameters.
                        AnalyticsReporter.logEvent(context, "uac_interstitial_display_5", null)
                    }
                } else {
                    YoloCache.put(
                        "file_key_ad_interstitial_display_count",
                        count
                    )
                }
            }
        }
    }

    /**
     * A variant of the impression report that adds revenue extras and a Double "ad_value". It logs
     * the same "ud_ad_action_impression" event name but does not touch the interstitial counter.
     */
    @JvmStatic
    @JvmOverloads
    fun reportAdActionImpressionAction33(
        context: Context,
        action: Int,
        adFormat: String? = "",
        adPlatform: String? = "",
        adSource: String? = "",
        adUnitId: String? = "",
        adUnitName: String? = "",
        adId: String? = "",
        cacheId: String? = "",
        cacheTimeMs: Long = -1L,
        scenes: String? = "",
        errorCode: Int = -9999,
        errorMsg: String? = "",
        bundleGroup: String? = "",
        showTimeMs: Long = -1L,
        adValue: Double = -1.0,
        reqScene: String? = "",
        placement: String? = null,
        adRevenue: Double = -1.0,
        adjRevId: String? = null,
        adGroup: String? = null,
        adjTaskName: String? = null,
        adPriority: Long = -1L
    ) {
        val bundle = Bundle()
        if (adId.isNullOrBlank()) {
            bundle.putString("ad_id", UUID.randomUUID().toString())
        } else {
            bundle.putString("ad_id", adId)
        }
        bundle.putString("ad_format", adFormat)
        bundle.putString("ad_platform", adPlatform)
        bundle.putString("ad_unit_name", adUnitName)
        bundle.putInt("ad_action", action)
        bundle.putString("ad_source", adSource)
        bundle.putString("ad_unit_id", adUnitId)
        bundle.putString("ad_cache_id", cacheId)
        bundle.putLong("ad_cache_time_ms", cacheTimeMs)
        bundle.putString("ad_scenes", scenes)

        if (errorCode != -9999) {
            bundle.putInt("ad_error_code", errorCode)
            bundle.putString("ad_error_msg", BaseAdReportUtil.getStringByLength(errorMsg))
        }

        if (bundleGroup != null) {
            bundle.putString("ad_bundle_group", bundleGroup)
        }

        if (showTimeMs != -1L) {
            bundle.putLong("ad_show_time_ms", showTimeMs)
        }

        // "ad_value" is written only for action 33, and then always: with the default -1.0 the key
        // carries -1.0. For any other action, adValue is dropped.
        if (action == 33) {
            bundle.putDouble("ad_value", adValue)
        }

        bundle.putString("ad_req_scene", reqScene)

        // adRevenue uses the Double sentinel -1.0 and adPriority uses -1L, so putExtras skips each
        // of them only at its own default.
        putExtras(
            bundle, "placement" to placement, "ad_revenue" to adRevenue, "adj_rev_id" to adjRevId, "ad_group" to adGroup, "adj_task_name" to adjTaskName, "ad_priority" to adPriority
        )

        if (com.telsavio.telsavio.TelsavioSdk.debugLogEnabled) {
            "reportAdActionImpressionAction33: $action $bundle"
        }
        BaseAdReportUtil.reportAdActionToAdjust(AdRevenueReporter.encodeParams(bundle))
        AnalyticsReporter.logEvent(context, "ud_ad_action_impression", bundle)
    }

    /** Adds each extra the caller passed; null and the "not supplied" sentinels are left out. */
    private fun putExtras(bundle: Bundle, vararg extras: Pair<String, Any?>) {
        for ((key, value) in extras) {
            // Kotlin compares each constant with equals, so a sentinel matches only its own boxed
            // type. Long -1L, Int -9999 and Double -1.0 are skipped, but an Int -1 or a Long -9999
            // is written.
            when (value) {
                // Values of any other type, such as Boolean or Float, match no branch and are not
                // added.
                null, -1L, -9999, -1.0 -> {}
                is String -> bundle.putString(key, value)
                is Int -> bundle.putInt(key, value)
                is Long -> bundle.putLong(key, value)
                is Double -> bundle.putDouble(key, value)
            }
        }
    }
}
