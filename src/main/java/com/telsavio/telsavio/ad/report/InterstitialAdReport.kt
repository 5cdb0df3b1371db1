/*
 * Turns each interstitial ad lifecycle point into one call to AdReportUtils. Every call fixes
 * three things: an action constant, the format string "interstitial" and the source string
 * "telsavio", so callers only supply per-ad identifiers and outcome data. Request-stage events go
 * through reportAdActionRequest and display-stage events through reportAdActionImpression. The
 * object keeps no state between calls and checks no order, so any sequencing of start, success,
 * show and close comes from the callers.
 */
package com.telsavio.telsavio.ad.report

import android.content.Context
import com.telsavio.telsavio.constants.AdEventParamConstants
import kotlin.jvm.JvmStatic

/**
 * Reports request and impression events of telsavio interstitial ads.
 */
object InterstitialAdReport {

    /**
     * Start-of-request event. elapsedtime, statusCode, statusMsg and ts are not passed, so
     * reportAdActionRequest's own defaults for them apply.
     */
    @JvmStatic
    fun reportInterstitialRequest10(
        adSource: String,
        context: Context,
        unitId: String,
        unitName: String,
        adId: String,
        cacheId: String,
        placement: String?,
        networkId: String?,
        error: String?,
        customData: String?
    ) {
        // The first nine arguments are positional, so their order must match the leading
        // parameters of reportAdActionRequest; everything after cacheId is passed by name.
        AdReportUtils.reportAdActionRequest(
            context, AdEventParamConstants.AD_ACTION.AD_REQUEST_START, "interstitial", "telsavio",
            adSource, unitId, unitName, adId, cacheId,
            placement = placement,
            networkId = networkId, error = error, customData = customData
        )
    }

    /**
     * Success event. The caller-given ts is forwarded as is rather than read from a clock here.
     */
    @JvmStatic
    fun reportInterstitialRequest11(
        adSource: String,
        context: Context,
        unitId: String,
        unitName: String,
        adId: String,
        cacheId: String,
        placement: String?,
        elapsedtime: Long,
        networkId: String?,
        error: String?,
        ts: Long,
        customData: String?
    ) {
        // elapsedtime (Long) and placement (String?) follow cacheId positionally, so a swap of
        // those two callee parameters would fail to compile instead of silently mismatching.
        AdReportUtils.reportAdActionRequest(
            context, AdEventParamConstants.AD_ACTION.AD_REQUEST_SUCCESS, "interstitial", "telsavio",
            adSource, unitId, unitName, adId, cacheId,
            elapsedtime, placement,
            networkId = networkId, error = error, ts = ts, customData = customData
        )
    }

    /**
     * Failure event. statusMsg is declared before statusCode here, but both are forwarded by name,
     * so this order only matters to callers passing arguments positionally.
     */
    @JvmStatic
    fun reportInterstitialRequest12(
        adSource: String,
        context: Context,
        unitId: String,
        unitName: String,
        adId: String,
        cacheId: String,
        placement: String?,
        statusMsg: String?,
        statusCode: Int,
        networkId: String?,
        error: String?,
        ts: Long,
        customData: String?
    ) {
        AdReportUtils.reportAdActionRequest(
            context, AdEventParamConstants.AD_ACTION.AD_REQUEST_FAILURE, "interstitial", "telsavio",
            adSource, unitId, unitName, adId, cacheId,
            placement = placement, statusCode = statusCode, statusMsg = statusMsg,
            networkId = networkId, error = error, ts = ts, customData = customData
        )
    }

    /**
     * No-fill event, with the same parameters as the failure method; only the action constant
     * differs, so callers choose the method by outcome.
     */
    @JvmStatic
    fun reportInterstitialRequest13(
        adSource: String,
        context: Context,
        unitId: String,
        unitName: String,
        adId: String,
        cacheId: String,
        placement: String?,
        statusMsg: String?,
        statusCode: Int,
        networkId: String?,
        error: String?,
        ts: Long,
        customData: String?
    ) {
        AdReportUtils.reportAdActionRequest(
            context, AdEventParamConstants.AD_ACTION.AD_REQUEST_NO_FILL, "interstitial", "telsavio",
            adSource, unitId, unitName, adId, cacheId,
            placement = placement, statusCode = statusCode, statusMsg = statusMsg,
            networkId = networkId, error = error, ts = ts, customData = customData
        )
    }

    @JvmStatic
    fun reportInterstitialImpression31(
        adSource: String,
        context: Context,
        unitId: String? = "",
        unitName: String? = "",
        adId: String? = "",
        cacheId: String? = "",
        elapsedtime: Long = -1L,
        placement: String? = "",
        networkId: String?,
        customData: String?
    ) {
        AdReportUtils.reportAdActionImpression(
            context, AdEventParamConstants.AD_ACTION.AD_SHOW_SUCCESS, "interstitial", "telsavio",
            adSource, unitId, unitName, adId, cacheId,
            elapsedtime, placement,
            networkId = networkId, customData = customData
        )
    }

    /**
     * Show-failure event. statusCode defaults to -9999 and statusMsg to an empty string when
     * omitted, and both go positionally right after placement.
     */
    @JvmStatic
    fun reportInterstitialImpression32(
        adSource: String,
        context: Context,
        unitId: String? = "",
        unitName: String? = "",
        adId: String? = "",
        cacheId: String? = "",
        elapsedtime: Long = -1L,
        placement: String? = "",
        statusCode: Int = -9999,
        statusMsg: String? = "",
        networkId: String?,
        customData: String?
    ) {
        // networkId is passed by name after statusMsg, so it does not depend on the parameter
        // order of reportAdActionImpression.
        AdReportUtils.reportAdActionImpression(
            context, AdEventParamConstants.AD_ACTION.AD_SHOW_FAIL, "interstitial", "telsavio",
            adSource, unitId, unitName, adId, cacheId,
            elapsedtime, placement, statusCode, statusMsg,
            networkId = networkId, customData = customData
        )
    }

    /**
     * Click event; this and the close event are the only calls here that forward revenue.
     */
    @JvmStatic
    fun reportInterstitialImpression41(
        adSource: String,
        context: Context,
        unitId: String? = "",
        unitName: String? = "",
        adId: String? = "",
        cacheId: String? = "",
        elapsedtime: Long = -1L,
        placement: String? = "",
        networkId: String?,
        revenue: Long,
        customData: String?
    ) {
        AdReportUtils.reportAdActionImpression(
            context, AdEventParamConstants.AD_ACTION.AD_CLICK, "interstitial", "telsavio",
            adSource, unitId, unitName, adId, cacheId,
            elapsedtime, placement,
            networkId = networkId, revenue = revenue, customData = customData
        )
    }

    /**
     * Close event, identical to the click method except for the action constant.
     */
    @JvmStatic
    fun reportInterstitialImpression51(
        adSource: String,
        context: Context,
        unitId: String? = "",
        unitName: String? = "",
        adId: String? = "",
        cacheId: String? = "",
        elapsedtime: Long = -1L,
        placement: String? = "",
        networkId: String?,
        revenue: Long,
        customData: String?
    ) {
        AdReportUtils.reportAdActionImpression(
            context, AdEventParamConstants.AD_ACTION.AD_CLOSE, "interstitial", "telsavio",
            adSource, unitId, unitName, adId, cacheId,
            elapsedtime, placement,
            networkId = networkId, revenue = revenue, customData = customData
        )
    }
}
