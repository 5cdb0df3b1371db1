/*
 * Holds the cnl, pcnl, utm_, uid and token values as strings; each SerializedName fixes the JSON
 * key Gson uses, whatever the Kotlin property is called.
 */
package com.bribeza.repository.data.request

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to an empty string, so a default instance serializes each key with an empty
 * value instead of leaving it out.
 */
data class RequestExtraCommonParams(
    @SerializedName("cnl") var cnl: String = "",
    @SerializedName("pcnl") var pCnl: String = "",
    @SerializedName("utm_source") var utmSource: String = "",
    @SerializedName("utm_content") var utmContent: String = "",
    @SerializedName("utm_medium") var utmMedium: String = "",
    @SerializedName("utm_medium_name") var utmMediumName: String = "",
    @SerializedName("utm_campaign") var utmCampaign: String = "",
    @SerializedName("utm_creative_id") var utmCreativeId: String = "",
    @SerializedName("utm_country") var utmCountry: String = "",
    @SerializedName("uid") var uid: String = "",
    @SerializedName("token") var token: String = "",
)
