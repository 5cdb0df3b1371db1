package com.bribeza.video.repository.data.reponse

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A music-photo filter category with its filters.
 */
@Parcelize
data class FilterCategory(
    @SerializedName("id")
    var id: String = "",
    @SerializedName("name")
    var name: String = "",
    @SerializedName("list")
    var list: MutableList<FilterBean> = mutableListOf()
) : Parcelable
