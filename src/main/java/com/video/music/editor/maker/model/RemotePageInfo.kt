/*
 * Holds the paging metadata of a remote list response, with Gson mapping the snake_case JSON keys
 * onto the properties; equality and hashing compare all six fields.
 */
package com.video.music.editor.maker.model

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to zero or false, so an instance built without arguments reports page 0
 * with no pages around it.
 */
data class RemotePageInfo(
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
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RemotePageInfo) return false

        if (currentPage != other.currentPage) return false
        if (hasNext != other.hasNext) return false
        if (hasPrev != other.hasPrev) return false
        if (itemCount != other.itemCount) return false
        if (pageSize != other.pageSize) return false
        if (totalPage != other.totalPage) return false

        return true
    }

    override fun hashCode(): Int {
        var result = currentPage
        // Booleans count as 1 or 0; for example, page 2 with hasNext true gives 2, then 31 * 2 + 1
        // = 63 before the later fields are mixed in.
        result = 31 * result + (if (hasNext) 1 else 0)
        result = 31 * result + (if (hasPrev) 1 else 0)
        result = 31 * result + itemCount
        result = 31 * result + pageSize
        result = 31 * result + totalPage
        return result
    }
}
