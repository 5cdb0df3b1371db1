/*
 * Reports one paid ad impression for each format three ways, in a fixed order: Adjust ad revenue
 * with the parameters URL-encoded as JSON, the Firebase ad_impression_revenue event, and an LTV
 * callback action through AdReportUtils. Each format function builds its Bundle with
 * AdRevenueEvent.buildParams only to encode it for Adjust, and send then builds an equal Bundle
 * again for Firebase. The formats differ in their ad_format string, in where the impression id
 * comes from, and in whether a task name and a priority are sent. The object keeps no state
 * between calls.
 */
package com.telsavio.telsavio.ad.report

import android.content.Context
import android.os.Bundle
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.ResponseInfo
import com.google.gson.Gson
import com.telsavio.telsavio.constants.AdEventParamConstants
import java.net.URLEncoder
import java.util.UUID

object AdRevenueReporter {

    /**
     * 上报 banner 广告收益
     * @param network 广告平台
     * @param placement 广告位
     * @param adUnitId 广告单元id
     * @param sourceTag 广告来源
     * @param adValue 广告价值
     * @param info 广告回复信息
     * @param groupBundleName 分组标记
     * @param adRequestId 广告请求id
     */
    @JvmStatic
    fun reportBannerImpression(
        context: Context,
        network: String? = "",
        placement: String? = "",
        adUnitId: String? = "",
        sourceTag: String? = "",
        adValue: AdValue,
        info: ResponseInfo?,
        groupBundleName: String,
        adRequestId: String?
    ) {
        // Banner is the only format here that creates its own impression id; a fresh UUID per call
        // means two reports for the same banner get different ids. The same adId goes to all three
        // reports below so they can be joined.
        val adId = UUID.randomUUID().toString()
        // This same argument list is passed again to AdRevenueEvent.send just
        // below; keep the two calls in step when changing either.
        val params = AdRevenueEvent.buildParams(
            adId, placement, adUnitId, network, adValue.valueMicros,
            "banner", adValue.precisionType, info, sourceTag,groupBundleName, adRequestId
        )
        // The three reports in each function run in this order with no error handling, so an
        // exception thrown by an earlier call stops the later ones from being sent.
        BaseAdReportUtil.reportAdmobLTVToAdjust(context, adValue, encodeParams(params))
        // send calls buildParams again with these same values, so Firebase receives a new Bundle
        // equal to params, not params itself.
        AdRevenueEvent.send(
            context, adId, placement, adUnitId, network, adValue.valueMicros,
            "banner", adValue.precisionType, info, sourceTag, groupBundleName, adRequestId
        )
        // Revenue arrives in micros of the ad currency, so dividing by 1,000,000.0 gives whole
        // units, e.g. 2,500 micros becomes 0.0025. The double literal keeps this from being
        // integer division, which would give 0.
        AdReportUtils.reportAdActionImpressionAction33(
            context, AdEventParamConstants.AD_ACTION.AD_LTV_CALL_BACK, "banner", "telsavio", sourceTag, network, adUnitId,
            adId = adId, placement = placement, adRevenue = adValue.valueMicros / 1000000.0,
            adjRevId = adRequestId, adGroup = groupBundleName
        )
    }


    /**
     * 上报 插屏激励广告收益
     * @param network 广告平台
     * @param placement 广告位
     * @param adUnitId 广告单元id
     * @param sourceTag 广告来源
     * @param priority 当前广告单元的排名
     * @param adValue 广告价值
     * @param info 广告回复信息
     * @param groupBundleName 分组标记
     * @param adRequestId 广告请求id
     */
    @JvmStatic
    fun reportRewardedInterstitialImpression(
        adSource: String,
        context: Context,
        network: String? = "",
        placement: String? = "",
        adUnitId: String? = "",
        sourceTag: String? = "",
        priority: Long = -1L,
        adValue: AdValue,
        info: ResponseInfo?,
        groupBundleName: String,
        adRequestId: String?
    ) {
        // In the non-banner reports sourceTag fills the ad-id position and adSource fills the
        // source position, the opposite of what their names suggest; swapping them would change
        // the reported ids.
        val params = AdRevenueEvent.buildParams(
            sourceTag, placement, adUnitId, network, adValue.valueMicros,
            "rewarded_interstitial", adValue.precisionType, info, adSource, groupBundleName, adRequestId
        )
        // Adjust takes the revenue amount from adValue directly; params only travels as the
        // encoded callback string, so a key dropped from it does not change the revenue.
        BaseAdReportUtil.reportAdmobLTVToAdjust(context, adValue, encodeParams(params))
        // Here ad_id in the Firebase event is sourceTag, the same value used as adId in the LTV
        // action below and in the Adjust params.
        AdRevenueEvent.send(
            context, sourceTag, placement, adUnitId, network, adValue.valueMicros,
            "rewarded_interstitial", adValue.precisionType, info, adSource, groupBundleName, adRequestId
        )
        // Unlike the banner and app-open reports, this one also sends adjTaskName and adPriority;
        // priority stays -1 when the caller does not pass a rank.
        AdReportUtils.reportAdActionImpressionAction33(
            context, AdEventParamConstants.AD_ACTION.AD_LTV_CALL_BACK, "rewarded_interstitial", "telsavio", adSource, network, adUnitId,
            adId = sourceTag, placement = placement, adRevenue = adValue.valueMicros / 1000000.0,
            adjTaskName = sourceTag, adPriority = priority, adjRevId = adRequestId, adGroup = groupBundleName
        )
    }
    /**
     * 上报 插屏广告收益
     * @param network 广告平台
     * @param placement 广告位
     * @param adUnitId 广告单元id
     * @param sourceTag 广告来源
     * @param priority 当前广告单元的排名
     * @param adValue 广告价值
     * @param info 广告回复信息
     * @param groupBundleName 分组标记
     * @param adRequestId 广告请求id
     */
    @JvmStatic
    fun reportInterstitialImpression(
        adSource: String,
        context: Context,
        network: String? = "",
        placement: String? = "",
        adUnitId: String? = "",
        sourceTag: String? = "",
        priority: Long = -1L,
        adValue: AdValue,
        info: ResponseInfo?,
        groupBundleName: String,
        adRequestId: String?
    ) {
        // Same flow as reportRewardedInterstitialImpression; only the ad_format literal
        // "interstitial" differs, and it has to match in all three reports.
        val params = AdRevenueEvent.buildParams(
            sourceTag, placement, adUnitId, network, adValue.valueMicros,
            "interstitial", adValue.precisionType, info, adSource, groupBundleName, adRequestId
        )
        // Adjust receives encodeParams(params), so a null argument such as a missing adRequestId
        // is left out of its JSON instead of being sent as null.
        BaseAdReportUtil.reportAdmobLTVToAdjust(context, adValue, encodeParams(params))
        // The event name ad_impression_revenue is fixed inside send, so every format goes to one
        // Firebase event and only ad_format separates them.
        AdRevenueEvent.send(
            context, sourceTag, placement, adUnitId, network, adValue.valueMicros,
            "interstitial", adValue.precisionType, info, adSource, groupBundleName, adRequestId
        )
        // adjTaskName and adId both take sourceTag, so those two fields always hold the same
        // value, null included, in these reports.
        AdReportUtils.reportAdActionImpressionAction33(
            context, AdEventParamConstants.AD_ACTION.AD_LTV_CALL_BACK, "interstitial", "telsavio", adSource, network, adUnitId,
            adId = sourceTag, placement = placement, adRevenue = adValue.valueMicros / 1000000.0,
            adjTaskName = sourceTag, adPriority = priority, adjRevId = adRequestId, adGroup = groupBundleName
        )
    }

    /**
     * 上报 开屏广告收益
     * @param network 广告平台
     * @param placement 广告位
     * @param adUnitId 广告单元id
     * @param sourceTag 广告来源
     * @param adValue 广告价值
     * @param info 广告回复信息
     * @param groupBundleName 分组标记
     * @param adRequestId 广告请求id
     */
    @JvmStatic
    fun reportAppOpenImpression(
        adSource: String,
        context: Context,
        network: String? = "",
        placement: String? = "",
        adUnitId: String? = "",
        adValue: AdValue,
        info: ResponseInfo?,
        sourceTag: String?,
        groupBundleName: String,
        adRequestId: String?
    ) {
        // App open takes no priority parameter, so its report below sends neither adPriority nor
        // adjTaskName.
        val params = AdRevenueEvent.buildParams(
            sourceTag, placement, adUnitId, network, adValue.valueMicros,
            "app_open", adValue.precisionType, info, adSource, groupBundleName, adRequestId
        )
        // As in every format, Adjust is called first, so the revenue reaches Adjust even if a
        // later analytics call throws.
        BaseAdReportUtil.reportAdmobLTVToAdjust(context, adValue, encodeParams(params))
        // In this signature sourceTag comes after info, while the other formats place it before
        // priority, so positional callers must pass it in this order.
        AdRevenueEvent.send(
            context, sourceTag, placement, adUnitId, network, adValue.valueMicros,
            "app_open", adValue.precisionType, info, adSource, groupBundleName, adRequestId
        )
        // adId here is sourceTag, which may be null because this function takes sourceTag as
        // String? with no default.
        AdReportUtils.reportAdActionImpressionAction33(
            context, AdEventParamConstants.AD_ACTION.AD_LTV_CALL_BACK, "app_open", "telsavio", adSource, network, adUnitId,
            adId = sourceTag, placement = placement, adRevenue = adValue.valueMicros / 1000000.0,
            adjRevId = adRequestId, adGroup = groupBundleName
        )
    }
    /**
     * 上报 激励广告收益
     * @param network 广告平台
     * @param placement 广告位
     * @param adUnitId 广告单元id
     * @param sourceTag 广告来源
     * @param priority 当前广告单元的排名
     * @param adValue 广告价值
     * @param info 广告回复信息
     * @param groupBundleName 分组标记
     * @param adRequestId 广告请求id
     */
    @JvmStatic
    fun reportRewardedImpression(
        adSource: String,
        context: Context,
        network: String? = "",
        placement: String? = "",
        adUnitId: String? = "",
        sourceTag: String? = "",
        priority: Long = -1L,
        adValue: AdValue,
        info: ResponseInfo?,
        groupBundleName: String,
        adRequestId: String?
    ) {
        // Rewarded reports carry the same fields as interstitial ones; only ad_format "rewarded"
        // separates them in all three reports.
        val params = AdRevenueEvent.buildParams(
            sourceTag, placement, adUnitId, network, adValue.valueMicros,
            "rewarded", adValue.precisionType, info, adSource, groupBundleName, adRequestId
        )
        // adValue is passed whole to Adjust, which reads only valueMicros from it; the precision
        // type reaches Adjust only inside params.
        BaseAdReportUtil.reportAdmobLTVToAdjust(context, adValue, encodeParams(params))
        AdRevenueEvent.send(
            context, sourceTag, placement, adUnitId, network, adValue.valueMicros,
            "rewarded", adValue.precisionType, info, adSource, groupBundleName, adRequestId
        )
        // All three reports derive the amount from the same valueMicros, so they agree; for
        // example, 300,000 micros is 0.3 in each.
        AdReportUtils.reportAdActionImpressionAction33(
            context, AdEventParamConstants.AD_ACTION.AD_LTV_CALL_BACK, "rewarded", "telsavio", adSource, network, adUnitId,
            adId = sourceTag, placement = placement, adRevenue = adValue.valueMicros / 1000000.0,
            adjTaskName = sourceTag, adPriority = priority, adjRevId = adRequestId, adGroup = groupBundleName
        )
    }


    /**
     * 上报 原生广告收益
     * @param network 广告平台
     * @param placement 广告位
     * @param adUnitId 广告单元id
     * @param sourceTag 广告来源
     * @param priority 当前广告单元的排名
     * @param adValue 广告价值
     * @param info 广告回复信息
     * @param groupName 分组标记
     * @param adRequestId 广告请求id
     */
    @JvmStatic
    fun reportNativeImpression(
        adSource: String,
        context: Context,
        network: String? = "",
        placement: String? = "",
        adUnitId: String? = "",
        sourceTag: String? = "",
        priority: Long = -1L,
        adValue: AdValue,
        info: ResponseInfo?,
        groupName: String?,
        adRequestId: String?
    ) {
        // groupName is nullable here, while the other report functions require a non-null group
        // name, so a null group can reach all three reports only from the native path.
        val params = AdRevenueEvent.buildParams(
            sourceTag, placement, adUnitId, network, adValue.valueMicros,
            "native", adValue.precisionType, info, adSource, groupName, adRequestId
        )
        // Adjust receives the group only inside params, and encodeParams drops it from there when
        // groupName is null.
        BaseAdReportUtil.reportAdmobLTVToAdjust(context, adValue, encodeParams(params))
        // When groupName is null, Firebase still gets the ad_group key in its Bundle, with a null
        // value.
        AdRevenueEvent.send(
            context, sourceTag, placement, adUnitId, network, adValue.valueMicros,
            "native", adValue.precisionType, info, adSource, groupName, adRequestId
        )
        AdReportUtils.reportAdActionImpressionAction33(
            context, AdEventParamConstants.AD_ACTION.AD_LTV_CALL_BACK, "native", "telsavio", adSource, network, adUnitId,
            adId = sourceTag, placement = placement, adRevenue = adValue.valueMicros / 1000000.0,
            adjTaskName = sourceTag, adPriority = priority, adjRevId = adRequestId, adGroup = groupName
        )
    }
    /**
     * Turns the report Bundle into a URL-encoded JSON object, the form passed on to
     * reportAdmobLTVToAdjust. Example: a bundle holding "ad_format"="banner" gives
     * %7B%22ad_format%22%3A%22banner%22%7D.
     */
    fun encodeParams(params: Bundle): String {
        // Keys whose value is null are dropped by mapNotNull, so they never appear in the JSON; an
        // empty Bundle encodes to %7B%7D.
        val paramMap = params.keySet().mapNotNull { key ->
            params.get(key)?.let { key to it }
        }.toMap()

        // Gson serialises each value by its runtime type, so a nested Bundle or other object
        // becomes whatever Gson makes of its fields, not a flat string.
        val gson = Gson()
        // URLEncoder writes spaces as "+" rather than "%20", so whatever decodes this string must
        // use form decoding.
        return URLEncoder.encode(gson.toJson(paramMap), "UTF-8")
    }
}
