/*
 * Holds one ad unit entry that Gson reads from JSON, with each snake_case key bound to a property
 * by its SerializedName annotation.
 */
package com.telsavio.telsavio.cloud.bean

import com.google.gson.annotations.SerializedName

data class AdGroup(
    @SerializedName("ad_unit_id")
    var adUnitId: String = "",
    @SerializedName("ad_unit_name")
    var adUnitName: String = "",
    @SerializedName("mediation_platform")
    var mediationPlatform: String = "",
    @SerializedName("weight")
    var weight: Int = 0
)
