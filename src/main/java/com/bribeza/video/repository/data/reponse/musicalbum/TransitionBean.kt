package com.bribeza.video.repository.data.reponse.musicalbum

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * One transition: url is the file to download; localPath (or assetPath for a built-in one) is
 * where it lies once present.
 */
@Parcelize
data class TransitionBean(
    @SerializedName("id")
    var id: String = "",
    @SerializedName("name")
    var name: String = "",
    @SerializedName("cover")
    var cover: String = "",
    @SerializedName("file")
    var url: String = "",
    @SerializedName("path")
    var path: String = "",
    @SerializedName("category_id")
    var categoryId: String = "",
    @SerializedName("transition_id")
    var transitionId: Int = -1,
    @SerializedName("trans_name")
    var transName: String = "",
    @SerializedName("trans_tag")
    var transTag: String = "",
    @SerializedName("custom_id")
    var customId: Int = -1,
    var assetPath: String = "",
    var localPath: String = "",
    var downloaded: Boolean = false,
    var isLoading: Boolean = false
) : Parcelable
