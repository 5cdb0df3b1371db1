/*
 * Pairs one group's ad bundles with its country list inside an ad configuration.
 */
package com.telsavio.telsavio.cloud.bean

import com.google.gson.annotations.SerializedName

data class SourceAdBundleInfo(
    @SerializedName("ad_bundle")
    var adBundle: List<SourceAdGroup> = emptyList(),
    @SerializedName("country_list")
    var countryList: List<Country> = emptyList(),
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("is_default")
    var isDefault: Int = 0,
    @SerializedName("name")
    var name: String = ""
)
