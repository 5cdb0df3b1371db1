/*
 * Holds one flat, mutable set of device, install-attribution, locale, session and environment
 * values for Gson to turn into JSON. Each property is mapped to a fixed key, often snake_case,
 * through @SerializedName, so renaming a Kotlin property leaves the JSON unchanged. Every
 * parameter has a default, which gives the class a no-argument constructor and lets callers fill
 * fields one at a time after creation.
 */
package com.bribeza.repository.data.common

import com.google.gson.annotations.SerializedName

/**
 * Strings default to empty, ts to 0, the flags to false and os to "Android". None of the fields is
 * null, so an unfilled instance still writes every key, using these values.
 */
data class CommonRequest(
    @SerializedName("did")
    var did: String = "",

    @SerializedName("cnl")
    var cnl: String = "",

    @SerializedName("gaid")
    var gaid: String = "",

    @SerializedName("pcnl")
    var pCnl: String = "",

    @SerializedName("utm_source")
    var utmSource: String = "",

    @SerializedName("utm_content")
    var utmContent: String = "",

    @SerializedName("utm_medium")
    var utmMedium: String = "",

    @SerializedName("utm_medium_name")
    var utmMediumName: String = "",

    @SerializedName("utm_campaign")
    var utmCampaign: String = "",

    @SerializedName("utm_creative_id")
    var utmCreativeId: String = "",

    @SerializedName("utm_country")
    var utmCountry: String = "",

    @SerializedName("mcc")
    var mcc: String = "",

    @SerializedName("mnc")
    var mnc: String = "",

    @SerializedName("pkg")
    var pkg: String = "",

    @SerializedName("lang")
    var lang: String = "",

    @SerializedName("cv")
    var cv: String = "",

    @SerializedName("ts")
    var ts: Long = 0L,

    @SerializedName("uid")
    var uid: String = "",

    @SerializedName("token")
    var token: String = "",

    @SerializedName("is_rooted")
    var isRooted: Boolean = false,

    @SerializedName("is_vpn_used")
    var isVPNUsed: Boolean = false,

    @SerializedName("phone_brand")
    var phoneBrand: String = "",

    @SerializedName("phone_model")
    var phoneModel: String = "",

    @SerializedName("os_ver")
    var osVer: String = "",

    @SerializedName("os")
    var os: String = "Android"
)
