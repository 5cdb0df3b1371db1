/*
 * Holds the pagination block of a JSON response, mapping its snake_case keys onto Kotlin
 * properties through Gson.
 */
package com.bribeza.video.repository.data.reponse.common

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so a blank PageInfo reads as zero counts with no neighbouring pages.
 */
data class PageInfo(
    @SerializedName("current_page")
    var currentPage: Int = 0,
    @SerializedName("has_next")
    var hasNext: Boolean = false,
    @SerializedName("has_prev")
    var hasPrev: Boolean = false,
    @SerializedName("item_count")
    var itemCount: Int = 0,
    @SerializedName("page_size")
    var pageSize: Int = 0,
    @SerializedName("total_page")
    var totalPage: Int = 0
)
