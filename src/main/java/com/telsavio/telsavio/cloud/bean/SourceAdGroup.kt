/*
 * Holds one ad unit entry read from JSON by Gson, with the same fields as AdGroup plus an integer
 * id and an action string.
 */
package com.telsavio.telsavio.cloud.bean

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also gives a no-argument constructor; a key absent from
 * the JSON leaves an empty string or zero.
 */
data class SourceAdGroup(
    @SerializedName("ad_unit_action")
    var adUnitAction: String = "",
    @SerializedName("ad_unit_id")
    var adUnitId: String = "",
    @SerializedName("ad_unit_name")
    var adUnitName: String = "",
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("mediation_platform")
    var mediationPlatform: String = "",
    @SerializedName("weight")
    var weight: Int = 0
)
