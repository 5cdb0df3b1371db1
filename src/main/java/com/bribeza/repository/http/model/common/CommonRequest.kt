/*
 * Gson request body carrying device, locale and app fields under the keys in each SerializedName,
 * such as is_rooted and os_ver.
 */
package com.bribeza.repository.http.model.common

import com.google.gson.annotations.SerializedName

/**
 * A bare CommonRequest() serializes empty strings, ts 0 and both flags false; os is the only
 * preset value, Android, so callers fill in the rest.
 */
data class CommonRequest(
    @SerializedName("did")
    var did: String = "",
    @SerializedName("gaid")
    var gaid: String = "",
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
) {
    /**
     * Lists all fourteen properties in constructor order, in the same format as the default
     * data-class text.
     */
    override fun toString(): String {
        return "CommonRequest(did=$did, gaid=$gaid, mcc=$mcc, mnc=$mnc, pkg=$pkg, lang=$lang, cv=$cv, ts=$ts, isRooted=$isRooted, isVPNUsed=$isVPNUsed, phoneBrand=$phoneBrand, phoneModel=$phoneModel, osVer=$osVer, os=$os)"
    }
}
