/*
 * Turns rewarded-interstitial ad events into calls to AdReportUtils.reportAdActionImpression.
 * Every function passes its arguments through by name and adds only three things: an action
 * constant, the format "rewarded_interstitial" and the platform "telsavio". The suffix picks the
 * action: 31 show success, 32 show fail, 41 click, 51 close, 60 reward play start, 61 reward play
 * completed. No function keeps state or checks its input, so empty strings and a -1 position go
 * out exactly as given. @JvmStatic gives Java a static method, but with no @JvmOverloads Java
 * callers still pass every argument, defaults included.
 */
package com.telsavio.telsavio.ad.report

import android.content.Context
import com.telsavio.telsavio.constants.AdEventParamConstants
import kotlin.jvm.JvmStatic

/**
 * Each function forwards one rewarded-interstitial event to AdReportUtils. The number in its name
 * is the actionType it sends, and adFormat is always "rewarded_interstitial" with adParty "telsavio".
 */
object RewardedInterstitialAdReport {
    /**
     * responseTime defaults to -1 here only, so callers that measured no load time still send a
     * value. adExtra is passed on as adScene, not as a note.
     */
    @JvmStatic
    fun reportRewardedImpression41(adSource: String,context: Context,adUnitId: String? = "",adUnitName: String? = "",adPlacement: String? = "" ,adTag: String? = "",adPosition:Long= -1,adRequestId: String? = "",occSource: String?,responseTime: Long = -1,adExtra: String?) {
        // Sent as AD_CLICK. This is one of only two functions here that fill loadDuration; the
        // other is 51.
        AdReportUtils.reportAdActionImpression(
            context = context,
            action = AdEventParamConstants.AD_ACTION.AD_CLICK,
            adFormat = "rewarded_interstitial",
            adPlatform = "telsavio",
            adSource = adSource,
            adUnitId = adUnitId,
            adUnitName = adUnitName,
            adPlacement = adPlacement,
            adTag = adTag,
            adPosition = adPosition,
            adRequestId = adRequestId,
            loadDuration = responseTime,
            occSource = occSource,
            adScene = adExtra
        )
    }
    /**
     * Unlike the other functions in this object, adSource is nullable and defaults to "".
     * responseTime has no default, so every caller must supply a load duration.
     */
    @JvmStatic
    fun reportRewardedImpression51(adSource: String? = "",context: Context,adUnitId: String? = "",adUnitName: String? = "",adPlacement: String? = "" ,adTag: String? = "",adPosition:Long= -1,adRequestId: String? = "",occSource: String?,responseTime: Long,adExtra: String?) {
        // Sent as AD_CLOSE. Kotlin rejects a null for a non-null adSource at the call in the other
        // functions, so this is the only one where a null adSource reaches AdReportUtils.
        AdReportUtils.reportAdActionImpression(
            context = context,
            action = AdEventParamConstants.AD_ACTION.AD_CLOSE,
            adFormat = "rewarded_interstitial",
            adPlatform = "telsavio",
            adSource = adSource,
            adUnitId = adUnitId,
            adUnitName = adUnitName,
            adPlacement = adPlacement,
            adTag = adTag,
            adPosition = adPosition,
            adRequestId = adRequestId,
            loadDuration = responseTime,
            occSource = occSource,
            adScene = adExtra
        )
    }
    /**
     * No loadDuration or adValue is sent for action 61. Only identifiers, placement and position
     * are reported.
     */
    @JvmStatic
    fun reportRewardedImpression61(adSource: String,context: Context,adUnitId: String? = "",adUnitName: String? = "",adPlacement: String? = "" ,adTag: String? = "",adPosition:Long= -1,adRequestId: String? = "",occSource: String?,adExtra: String?) {
        // Sent as AD_REWARD_PLAY_COMPLETED. The arguments left out of this call take
        // reportAdActionImpression's own defaults.
        AdReportUtils.reportAdActionImpression(
            context = context,
            action = AdEventParamConstants.AD_ACTION.AD_REWARD_PLAY_COMPLETED,
            adFormat = "rewarded_interstitial",
            adPlatform = "telsavio",
            adSource = adSource,
            adUnitId = adUnitId,
            adUnitName = adUnitName,
            adPlacement = adPlacement,
            adTag = adTag,
            adPosition = adPosition,
            adRequestId = adRequestId,
            occSource = occSource,
            adScene = adExtra
        )
    }
    /**
     * Same field set as 60 and 61, differing only in actionType. Keep the three in step when
     * adding a field.
     */
    @JvmStatic
    fun reportRewardedImpression31(adSource: String,context: Context,adUnitId: String? = "",adUnitName: String? = "" ,adPlacement: String? = "",adTag: String? = "",adPosition:Long =-1, adRequestId: String? = "", occSource: String?,adExtra: String?) {
        // Sent as AD_SHOW_SUCCESS. It has no responseTime parameter, so a show-success event
        // carries no load time from this path.
        AdReportUtils.reportAdActionImpression(
            context = context,
            action = AdEventParamConstants.AD_ACTION.AD_SHOW_SUCCESS,
            adFormat = "rewarded_interstitial",
            adPlatform = "telsavio",
            adSource = adSource,
            adUnitId = adUnitId,
            adUnitName = adUnitName,
            adPlacement = adPlacement,
            adTag = adTag,
        adPosition = adPosition,
            adRequestId = adRequestId,
            occSource = occSource,
            adScene = adExtra
        )
    }
    /**
     * Sent as AD_REWARD_PLAY_START with the same arguments as 31 and 61. When adPosition is
     * omitted it goes out as -1.
     */
    @JvmStatic
    fun reportRewardedImpression60(adSource: String,context: Context,adUnitId: String? = "",adUnitName: String? = "" ,adPlacement: String? = "",adTag: String? = "",adPosition:Long =-1,adRequestId: String? = "", occSource: String?,adExtra: String?) {
        AdReportUtils.reportAdActionImpression(
            context = context,
            action = AdEventParamConstants.AD_ACTION.AD_REWARD_PLAY_START,
            adFormat = "rewarded_interstitial",
            adPlatform = "telsavio",
            adSource = adSource,
            adUnitId = adUnitId,
            adUnitName = adUnitName,
            adPlacement = adPlacement,
            adTag = adTag,
            adPosition = adPosition,
            adRequestId = adRequestId,
            occSource = occSource,
            adScene = adExtra
        )
    }
    /**
     * adValue defaults to -9999, which a caller that omits it will send unchanged. currency is
     * forwarded as adCurrency.
     */
    @JvmStatic
    fun reportRewardedImpression32(adSource: String,context: Context,adUnitId: String? = "",adUnitName: String? = "" ,adPlacement: String? = "",adTag: String? = "",adPosition:Long =-1,adRequestId: String? = "",adValue: Int = -9999,currency: String? = "",occSource: String?,adExtra: String?) {
        // Sent as AD_SHOW_FAIL, and the only function here that forwards a value and a currency.
        // For example, adValue 120 with currency "USD" passes on exactly those two, with nothing
        // converted.
        AdReportUtils.reportAdActionImpression(
            context = context,
            action = AdEventParamConstants.AD_ACTION.AD_SHOW_FAIL,
            adFormat = "rewarded_interstitial",
            adPlatform = "telsavio",
            adSource = adSource,
            adUnitId = adUnitId,
            adUnitName = adUnitName,
            adPlacement = adPlacement,
            adTag = adTag,
            adPosition = adPosition,
            adRequestId = adRequestId,
            adValue = adValue,
            adCurrency = currency,
            occSource = occSource,
            adScene = adExtra
        )
    }
}
