package com.bribeza.video.repository.data.reponse

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * One lookup filter: url is the file to download, localPath where it lies once downloaded.
 */
@Parcelize
data class FilterBean(
    @SerializedName("id")
    var id: String = "",
    @SerializedName("name")
    var name: String = "",
    @SerializedName("cover")
    var cover: String = "",
    @SerializedName("file")
    var url: String = "",
    @SerializedName("category_id")
    var categoryId: String = "",
    var localPath: String = "",
    var isLoading: Boolean = false
) : Parcelable
