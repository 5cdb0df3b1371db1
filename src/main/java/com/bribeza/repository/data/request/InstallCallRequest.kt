package com.bribeza.repository.data.request

import com.google.gson.annotations.SerializedName

/**
 * Body of the install call: the install referrers and the attribution channel.
 */
data class InstallCallRequest(
    @JvmField @SerializedName("referrer") var mReferrer: String? = null,
    @JvmField @SerializedName("gp_referrer") var mGpReferrer: String? = null,
    @JvmField @SerializedName("info_source") var mInfoSource: String? = null,
    @JvmField @SerializedName("cpi_cost") var mCpiCost: String? = null,
    @JvmField @SerializedName("adjust_referrer") var mAdjustReferrer: String? = null,
    @JvmField @SerializedName("fb_install_referrer") var fbInstallReferrer: String? = null,
    @SerializedName("cnl") var cnl: String? = null,
    @SerializedName("pcnl") var pCnl: String? = null,
    @SerializedName("utm_source") var utmSource: String? = null,
    @SerializedName("utm_campaign") var utmCampaign: String? = null,
    @SerializedName("utm_medium") var utmMedium: String? = null,
    @SerializedName("utm_content") var utmContent: String? = null,
    @SerializedName("utm_country") var utmCountry: String? = null,
    @SerializedName("utm_creative_id") var utmCreativeId: String? = null,
)
