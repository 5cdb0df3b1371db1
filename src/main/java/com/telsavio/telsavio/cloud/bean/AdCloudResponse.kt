package com.telsavio.telsavio.cloud.bean

import com.google.gson.annotations.SerializedName

/**
 * A missing "ad_config" key leaves the default AdConfig() in place, though an explicit JSON null
 * would still set null.
 */
data class AdCloudResponse(
    @SerializedName("ad_config")
    var adConfig: AdConfig = AdConfig()
)
