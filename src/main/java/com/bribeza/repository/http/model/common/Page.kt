/*
 * Mutable paging state starting at page 1 with size 20. Every PageParams method changes this same
 * object and returns it, so calls chain on one instance.
 */
package com.bribeza.repository.http.model.common

import com.google.gson.annotations.SerializedName

data class Page(
    @SerializedName("page")
    var page: Int = 1,
    @SerializedName("size")
    var size: Int = 20
): PageParams {

    override fun withPage(page: Int): PageParams {
        // A page below 1 is stored as 0, not raised to 1.
        this.page = if (page >= 1) {
            page
        } else {
            0
        }
        // Returning this rather than a copy means a Page shared by two requests moves for both.
        return this
    }

    override fun nextPage(): Page {
        // No upper limit: page 3 becomes 4 whether or not the server has that many pages.
        page++
        return this
    }

    override fun previousPage(): PageParams {
        // Stepping back never takes the page below 1; at page 1 the call changes nothing.
        if (page > 1) {
            page--
        }
        return this
    }

    override fun withSize(limit: Int): PageParams {
        // The size is at least 1, so a limit of 0 or -5 becomes 1.
        size = if (limit < 1) {
            1
        } else {
            limit
        }
        return this
    }

    override fun toString(): String {
        return "Page(page=$page, size=$size)"
    }
}
