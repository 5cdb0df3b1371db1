/*
 * Wraps one page of items with the pagination block that describes it.
 */
package com.bribeza.video.repository.data.reponse.common

import com.google.gson.annotations.SerializedName

data class PageList<T>(
    @SerializedName("list")
    var list: List<T> = ArrayList(),
    @SerializedName("pagination")
    var pageInfo: PageInfo = PageInfo()
)
