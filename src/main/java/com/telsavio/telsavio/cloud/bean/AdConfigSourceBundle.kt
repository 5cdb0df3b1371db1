/*
 * Models one ad configuration parsed from JSON, whose groups nest SourceAdBundleInfo entries with
 * their ad bundles and countries.
 */
package com.telsavio.telsavio.cloud.bean

import com.google.gson.annotations.SerializedName

data class AdConfigSourceBundle(
    @SerializedName("ad_format")
    var adFormat: String = "",
    @SerializedName("ad_max_cache_count")
    var adMaxCacheCount: Int = 3,
    @SerializedName("ad_tag")
    var adTag: String = "",
    @SerializedName("config_id")
    var configId: String = "",
    @SerializedName("groups")
    var groups: List<SourceAdBundleInfo> = emptyList(),
    @SerializedName("is_default")
    var isDefault: Boolean = false,
    @SerializedName("name")
    var name: String = ""
)
