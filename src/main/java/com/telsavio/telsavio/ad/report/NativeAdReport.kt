/*
 * Wraps AdReportUtils.reportAdActionImpression and reportAdActionRequest in one-call helpers that
 * fix the ad format, the platform and an action constant from AdEventParamConstants.AD_ACTION,
 * then pass the caller's values by name. Any parameter a helper does not name takes the callee's
 * default. Names that end in the same number send the same action: reportAppOpenImpression31 and
 * reportNativeImpression31 both send AD_SHOW_SUCCESS, and both 51 helpers send AD_CLOSE. The
 * object keeps no state, and nothing here enforces an order between the helpers.
 */
package com.telsavio.telsavio.ad.report

import android.content.Context
import com.telsavio.telsavio.constants.AdEventParamConstants
import kotlin.jvm.JvmStatic

/**
 * Report helpers for native, app-open and format-level events. Impression helpers send adExtra as
 * adScene. Request helpers take adScene separately and send adExtra as adNote instead.
 */
object NativeAdReport {
    /**
     * These codes are not read by any function in this object.
     */
    const val CODE_ONE = 1
    const val CODE_TWO = 2
    const val CODE_THREE = 3
    /**
     * Sends no adParty or adSource, unlike reportAppOpenImpression30, which also uses actionType
     * 30.
     */
    @JvmStatic
    fun reportAdFormatImpression30(context: Context, adRequestId: String?, adFormat: String,occSource: String?, adExtra: String?) {
        // The caller supplies adFormat, while the platform, source and unit fields take the
        // defaults of reportAdActionImpression, so this event identifies a format rather than a
        // unit.
        AdReportUtils.reportAdActionImpression(
            context = context,
            action = AdEventParamConstants.AD_ACTION.AD_SHOW_REQUEST,
            adFormat = adFormat,
            adRequestId = adRequestId,
            occSource = occSource,
            adScene = adExtra
        )
    }
    /**
     * The adScenes argument is forwarded as adRequestId, not as adScene. errorCode has no default
     * here, so callers must pass one.
     */
    @JvmStatic
    fun reportAdFormatImpression35(context: Context,adFormat:String,adScenes:String,errorMsg:String?,errorCode:Int,occSource: String?, adExtra: String?) {
        // AD_SHOW_LIMIT carries the caller's errorCode and a possibly null errorMsg, and no
        // platform or unit fields are set.
        AdReportUtils.reportAdActionImpression(
            context = context,
            action = AdEventParamConstants.AD_ACTION.AD_SHOW_LIMIT,
            adFormat = adFormat,
            adRequestId = adScenes,
            errorCode = errorCode,
            errorMsg = errorMsg,
            occSource = occSource,
            adScene = adExtra
        )
    }

    /**
     * Identical to reportAdFormatImpression35 except actionType 34. adScenes again fills
     * adRequestId.
     */
    @JvmStatic
    fun reportAdFormatImpression34(context: Context,adFormat:String,adScenes:String,errorMsg:String?,errorCode:Int,occSource: String?, adExtra: String?) {
        // AD_SHOW_NOT_CACHE takes the same arguments in the same order, so a call site can switch
        // between the two helpers without other changes.
        AdReportUtils.reportAdActionImpression(
            context = context,
            action = AdEventParamConstants.AD_ACTION.AD_SHOW_NOT_CACHE,
            adFormat = adFormat,
            adRequestId = adScenes,
            errorCode = errorCode,
            errorMsg = errorMsg,
            occSource = occSource,
            adScene = adExtra
        )
    }


    /**
     * App-open helpers always report adSource "admob" and adParty "telsavio". No unit id or name is
     * sent for action 30.
     */
    @JvmStatic
    fun reportAppOpenImpression30(context: Context, adRequestId: String?,  occSource: String?, adExtra: String?) {
        // The app-open helpers never name adPlacement, adTag or adPosition, so those always take
        // the defaults of reportAdActionImpression.
        AdReportUtils.reportAdActionImpression(
            context = context,
            action = AdEventParamConstants.AD_ACTION.AD_SHOW_REQUEST,
            adFormat = "app_open",
            adPlatform = "telsavio",
            adSource = "admob",
            adRequestId = adRequestId,
            occSource = occSource,
            adScene = adExtra
        )
    }
    /**
     * unitId and unitName are non-null, so a caller cannot report action 31 without them.
     */
    @JvmStatic
    fun reportAppOpenImpression31(context: Context,unitId: String,unitName: String,adRequestId: String?,occSource: String?, adExtra: String?) {
        // AD_SHOW_SUCCESS for app open sends no duration or value; reportAppOpenImpression51 adds
        // loadDuration.
        AdReportUtils.reportAdActionImpression(
            context = context,
            action = AdEventParamConstants.AD_ACTION.AD_SHOW_SUCCESS,
            adFormat = "app_open",
            adPlatform = "telsavio",
            adSource = "admob",
            adUnitId = unitId,
            adUnitName = unitName,
            adRequestId = adRequestId,
            occSource = occSource,
            adScene = adExtra
        )
    }
    /**
     * Carries revenue as adValue plus currency, with no default for adValue.
     */
    @JvmStatic
    fun reportAppOpenImpression32(context: Context,unitId: String,unitName: String,adRequestId: String?,adValue:Int,currency:String?,occSource: String?, adExtra: String?) {
        // AD_SHOW_FAIL still carries adValue and currency. adValue is an Int, so no fractional
        // amount can be sent, and currency may be null.
        AdReportUtils.reportAdActionImpression(
            context = context,
            action = AdEventParamConstants.AD_ACTION.AD_SHOW_FAIL,
            adFormat = "app_open",
            adPlatform = "telsavio",
            adSource = "admob",
            adUnitId = unitId,
            adUnitName = unitName,
            adRequestId = adRequestId,
            adValue = adValue,
            adCurrency = currency,
            occSource = occSource,
            adScene = adExtra
        )
    }
    /**
     * responseTime is sent as loadDuration and has no default.
     */
    @JvmStatic
    fun reportAppOpenImpression51(context: Context,unitId: String,unitName: String,adRequestId: String?,occSource: String?,responseTime:Long,adExtra: String?) {
        // AD_CLOSE for app open. responseTime is a Long passed on unchanged, with no unit
        // conversion here.
        AdReportUtils.reportAdActionImpression(
            context = context,
            action = AdEventParamConstants.AD_ACTION.AD_CLOSE,
            adFormat = "app_open",
            adPlatform = "telsavio",
            adSource = "admob",
            adUnitId = unitId,
            adUnitName = unitName,
            adRequestId = adRequestId,
            loadDuration = responseTime,
            occSource = occSource,
            adScene = adExtra
        )
    }

    /**
     * Request events go through reportAdActionRequest, not the impression call. nativeId becomes
     * adRequestId. No loadDuration is sent for action 10.
     */
    @JvmStatic
    fun reportNativeRequest10(adSource: String,context: Context,unitName: String? = "",unitId:String? = "",nativeId: String? = "",occSource: String?,adScene: String?,adExtra: String?) {
        // AD_REQUEST_START. The empty-string defaults apply only to Kotlin callers that leave out
        // unitName, unitId or nativeId; an explicit null is forwarded as null.
        AdReportUtils.reportAdActionRequest(
            context = context,
            action = AdEventParamConstants.AD_ACTION.AD_REQUEST_START,
            adFormat = "native",
            adPlatform = "telsavio",
            adSource = adSource,
            adUnitId = unitId,
            adUnitName = unitName,
            adRequestId = nativeId,
            occSource = occSource,
            adScene = adScene,
            adNote = adExtra
        )
    }

    /**
     * The only native request helper that sends adTag and adPosition. adPosition defaults to -1.
     */
    @JvmStatic
    fun reportNativeRequest11(adSource: String,context: Context,unitName: String? = "",unitId:String? = "",adPlace:String? = "",adTag:String? = "",adPosition:Long =-1,nativeId: String? = "",occSource: String?,adScene: String?,responseTime:Long,adExtra: String?) {
        // AD_REQUEST_SUCCESS. adPlace is sent as adPlacement, and the required responseTime
        // becomes loadDuration.
        AdReportUtils.reportAdActionRequest(
            context = context,
            action = AdEventParamConstants.AD_ACTION.AD_REQUEST_SUCCESS,
            adFormat = "native",
            adPlatform = "telsavio",
            adSource = adSource,
            adUnitId = unitId,
            adUnitName = unitName,
            adPlacement = adPlace,
            adTag = adTag,
            adPosition = adPosition,
            adRequestId = nativeId,
            occSource = occSource,
            adScene = adScene,
            loadDuration = responseTime,
            adNote = adExtra

        )
    }
    /**
     * Identical field set to reportNativeRequest13, differing only in actionType 12. adValue
     * defaults to -9999 when omitted.
     */
    @JvmStatic
    fun reportNativeRequest12(adSource: String,context: Context,unitName: String? = "",unitId:String? = "",adPlace:String? = "",nativeId: String? = "",adValue:Int = -9999,currency:String? = "",occSource: String?,adScene: String?,responseTime:Long,adExtra: String?) {
        // AD_REQUEST_FAILURE sends no error code or message, unlike the format-level 34 and 35
        // helpers, so only its action and value fields set it apart.
        AdReportUtils.reportAdActionRequest(
            context = context,
            action = AdEventParamConstants.AD_ACTION.AD_REQUEST_FAILURE,
            adFormat = "native",
            adPlatform = "telsavio",
            adSource = adSource,
            adUnitId = unitId,
            adUnitName = unitName,
            adPlacement = adPlace,
            adRequestId = nativeId,
            adValue = adValue,
            adCurrency = currency,
            occSource = occSource,
            adScene = adScene,
            loadDuration = responseTime,
            adNote = adExtra
        )
    }
    /**
     * Same as reportNativeRequest12 but with actionType 13. Keep both parameter lists aligned.
     */
    @JvmStatic
    fun reportNativeRequest13(adSource: String,context: Context,unitName: String? = "",unitId:String? = "",adPlace:String? = "",nativeId: String? = "",adValue:Int = -9999,currency:String? = "",occSource: String?, adScene: String?,responseTime:Long,adExtra: String?) {
        // AD_REQUEST_NO_FILL. When a Kotlin caller leaves them out, the callee receives -9999 for
        // adValue and an empty string for currency, not null.
        AdReportUtils.reportAdActionRequest(
            context = context,
            action = AdEventParamConstants.AD_ACTION.AD_REQUEST_NO_FILL,
            adFormat = "native",
            adPlatform = "telsavio",
            adSource = adSource,
            adUnitId = unitId,
            adUnitName = unitName,
            adPlacement = adPlace,
            adRequestId = nativeId,
            adValue = adValue,
            adCurrency = currency,
            occSource = occSource,
            adScene = adScene,
            loadDuration = responseTime,
            adNote = adExtra
        )
    }
    /**
     * Impression 31 sends no loadDuration. Compare with 41 and 51, which require responseTime.
     */
    @JvmStatic
    fun reportNativeImpression31(adSource: String,context: Context,unitName: String? = "",unitId:String? = "",adPlace:String? = "",adTag:String? = "",adPosition:Long =-1,nativeId: String? = "",occSource: String?,adExtra: String?) {
        // AD_SHOW_SUCCESS for native. adPosition is forwarded unchanged, and it is -1 when a
        // Kotlin caller leaves it out.
        AdReportUtils.reportAdActionImpression(
            context = context,
            action = AdEventParamConstants.AD_ACTION.AD_SHOW_SUCCESS,
            adFormat = "native",
            adPlatform = "telsavio",
            adSource = adSource,
            adUnitId = unitId,
            adUnitName = unitName,
            adPlacement = adPlace,
            adTag = adTag,
            adPosition = adPosition,
            adRequestId = nativeId,
            occSource = occSource,
            adScene = adExtra
        )
    }
    /**
     * Identical to reportNativeImpression51 apart from actionType 41.
     */
    @JvmStatic
    fun reportNativeImpression41(adSource: String,context: Context,unitName: String? = "",unitId:String? = "",adPlace:String? = "",adTag:String? = "",adPosition:Long =-1,nativeId: String? = "",occSource: String?,responseTime:Long,adExtra: String?) {
        // AD_CLICK for native. nativeId fills adRequestId here as in every native helper, so the
        // request, show, click and close events of one native ad share that id when the caller
        // passes the same nativeId.
        AdReportUtils.reportAdActionImpression(
            context = context,
            action = AdEventParamConstants.AD_ACTION.AD_CLICK,
            adFormat = "native",
            adPlatform = "telsavio",
            adSource = adSource,
            adUnitId = unitId,
            adUnitName = unitName,
            adPlacement = adPlace,
            adTag = adTag,
            adPosition = adPosition,
            adRequestId = nativeId,
            loadDuration = responseTime,
            occSource = occSource,
            adScene = adExtra
        )
    }

    /**
     * responseTime is mandatory and is forwarded as loadDuration.
     */
    @JvmStatic
    fun reportNativeImpression51(adSource: String,context: Context,unitName: String? = "",unitId:String? = "",adPlace:String? = "",adTag:String? = "",adPosition:Long =-1,nativeId: String? = "",occSource: String?,responseTime:Long,adExtra: String?) {
        // AD_CLOSE for native is the same action reportAppOpenImpression51 sends for app open;
        // only adFormat and the origin of adSource separate the two.
        AdReportUtils.reportAdActionImpression(
            context = context,
            action = AdEventParamConstants.AD_ACTION.AD_CLOSE,
            adFormat = "native",
            adPlatform = "telsavio",
            adSource = adSource,
            adUnitId = unitId,
            adUnitName = unitName,
            adPlacement = adPlace,
            adTag = adTag,
            adPosition = adPosition,
            adRequestId = nativeId,
            loadDuration = responseTime,
            occSource = occSource,
            adScene = adExtra
        )
    }
}
