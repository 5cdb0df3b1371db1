/*
 * Turns each rewarded ad lifecycle point into one call to AdReportUtils, with a fixed action
 * constant, the format string "rewarded" and the source "telsavio". Request-stage events use
 * reportAdActionRequest; show, click, close and the two play events use reportAdActionImpression.
 * Unlike the interstitial object, the request methods here take nullable identifiers with
 * empty-string defaults. The start event also forwards ts. No state is kept, and no call order is
 * enforced.
 */
package com.telsavio.telsavio.ad.report

import android.content.Context
import com.telsavio.telsavio.constants.AdEventParamConstants
import kotlin.jvm.JvmStatic

/**
 * Reports request and impression events of telsavio rewarded ads.
 */
object RewardedAdReport {

    /**
     * Start-of-request event. Only elapsedtime and the status fields are left to the callee's
     * defaults, since ts is forwarded here.
     */
    @JvmStatic
    fun reportRewardedRequest10(
        adSource: String,
        context: Context,
        unitId: String? = "",
        unitName: String? = "",
        adId: String? = "",
        cacheId: String? = "",
        placement: String? = "",
        networkId: String?,
        error: String?,
        ts: Long,
        customData: String?
    ) {
        // Identifiers go positionally as nullable values, so reportAdActionRequest must accept
        // null for them. A null given explicitly by a caller is forwarded unchanged, because the
        // empty-string default applies only when the argument is omitted.
        AdReportUtils.reportAdActionRequest(
            context, AdEventParamConstants.AD_ACTION.AD_REQUEST_START, "rewarded", "telsavio",
            adSource, unitId, unitName, adId, cacheId,
            placement = placement,
            networkId = networkId, error = error, ts = ts, customData = customData
        )
    }

    /**
     * Success event. elapsedtime defaults to -1L when omitted and is forwarded with placement
     * positionally after cacheId.
     */
    @JvmStatic
    fun reportRewardedRequest11(
        adSource: String,
        context: Context,
        unitId: String? = "",
        unitName: String? = "",
        adId: String? = "",
        cacheId: String? = "",
        elapsedtime: Long = -1L,
        placement: String? = "",
        networkId: String?,
        error: String?,
        ts: Long,
        customData: String?
    ) {
        AdReportUtils.reportAdActionRequest(
            context, AdEventParamConstants.AD_ACTION.AD_REQUEST_SUCCESS, "rewarded", "telsavio",
            adSource, unitId, unitName, adId, cacheId,
            elapsedtime, placement,
            networkId = networkId, error = error, ts = ts, customData = customData
        )
    }

    /**
     * Failure event. statusCode has no default and must always be given, while statusMsg defaults
     * to an empty string.
     */
    @JvmStatic
    fun reportRewardedRequest12(
        adSource: String,
        context: Context,
        unitId: String? = "",
        unitName: String? = "",
        adId: String? = "",
        cacheId: String? = "",
        placement: String? = "",
        statusCode: Int,
        statusMsg: String? = "",
        networkId: String?,
        error: String?,
        ts: Long,
        customData: String?
    ) {
        // Status fields are passed by name, so the statusCode-before-statusMsg order of this
        // method does not need to match the callee.
        AdReportUtils.reportAdActionRequest(
            context, AdEventParamConstants.AD_ACTION.AD_REQUEST_FAILURE, "rewarded", "telsavio",
            adSource, unitId, unitName, adId, cacheId,
            placement = placement, statusCode = statusCode, statusMsg = statusMsg,
            networkId = networkId, error = error, ts = ts, customData = customData
        )
    }

    /**
     * No-fill event, with the same parameters as the failure method; only the action constant
     * differs.
     */
    @JvmStatic
    fun reportRewardedRequest13(
        adSource: String,
        context: Context,
        unitId: String? = "",
        unitName: String? = "",
        adId: String? = "",
        cacheId: String? = "",
        placement: String? = "",
        statusCode: Int,
        statusMsg: String? = "",
        networkId: String?,
        error: String?,
        ts: Long,
        customData: String?
    ) {
        AdReportUtils.reportAdActionRequest(
            context, AdEventParamConstants.AD_ACTION.AD_REQUEST_NO_FILL, "rewarded", "telsavio",
            adSource, unitId, unitName, adId, cacheId,
            placement = placement, statusCode = statusCode, statusMsg = statusMsg,
            networkId = networkId, error = error, ts = ts, customData = customData
        )
    }

    /**
     * Show-success event. It sends identifiers, elapsedtime and placement but no status or
     * revenue.
     */
    @JvmStatic
    fun reportRewardedImpression31(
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
            context, AdEventParamConstants.AD_ACTION.AD_SHOW_SUCCESS, "rewarded", "telsavio",
            adSource, unitId, unitName, adId, cacheId,
            elapsedtime, placement,
            networkId = networkId, customData = customData
        )
    }

    /**
     * Show-failure event. statusCode falls back to -9999 and statusMsg to an empty string when
     * omitted, and both go positionally after placement.
     */
    @JvmStatic
    fun reportRewardedImpression32(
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
            context, AdEventParamConstants.AD_ACTION.AD_SHOW_FAIL, "rewarded", "telsavio",
            adSource, unitId, unitName, adId, cacheId,
            elapsedtime, placement, statusCode, statusMsg,
            networkId = networkId, customData = customData
        )
    }

    /**
     * Click event; revenue is required with no default and is forwarded by name.
     */
    @JvmStatic
    fun reportRewardedImpression41(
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
            context, AdEventParamConstants.AD_ACTION.AD_CLICK, "rewarded", "telsavio",
            adSource, unitId, unitName, adId, cacheId,
            elapsedtime, placement,
            networkId = networkId, revenue = revenue, customData = customData
        )
    }

    /**
     * Close event, identical to the click method apart from the action constant.
     */
    @JvmStatic
    fun reportRewardedImpression51(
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
            context, AdEventParamConstants.AD_ACTION.AD_CLOSE, "rewarded", "telsavio",
            adSource, unitId, unitName, adId, cacheId,
            elapsedtime, placement,
            networkId = networkId, revenue = revenue, customData = customData
        )
    }

    /**
     * Play-start event, reported through the display path with no status or revenue. This and the
     * completed event appear only for the rewarded format.
     */
    @JvmStatic
    fun reportRewardedImpression60(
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
            context, AdEventParamConstants.AD_ACTION.AD_REWARD_PLAY_START, "rewarded", "telsavio",
            adSource, unitId, unitName, adId, cacheId,
            elapsedtime, placement,
            networkId = networkId, customData = customData
        )
    }

    /**
     * Play-completed event, with the same parameters as play-start.
     */
    @JvmStatic
    fun reportRewardedImpression61(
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
        // Only the action constant separates this call from the play-start one, so the two events
        // share every other field.
        AdReportUtils.reportAdActionImpression(
            context, AdEventParamConstants.AD_ACTION.AD_REWARD_PLAY_COMPLETED, "rewarded", "telsavio",
            adSource, unitId, unitName, adId, cacheId,
            elapsedtime, placement,
            networkId = networkId, customData = customData
        )
    }
}
