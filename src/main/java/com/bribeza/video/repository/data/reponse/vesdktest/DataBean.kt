/*
 * Holds one item record decoded from JSON, with each property bound to its wire key through Gson's
 * SerializedName, and makes it Parcelable so it can be passed in an Intent or Bundle.
 */
package com.bribeza.video.repository.data.reponse.vesdktest

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor that Gson uses; absent
 * keys keep empty strings, zero sizes and "0" need flags.
 */
@Parcelize
data class DataBean(
    @SerializedName("sort")
    var sort: String = "",
    @SerializedName("suffix")
    var suffix: String = "",
    @SerializedName("ufid")
    var ufid: String = "",
    @SerializedName("updatetime")
    var updatetime: String = "",
    @SerializedName("version")
    var version: String = "",
    @SerializedName("id")
    var id: String = "",
    @SerializedName("name")
    var name: String = "",
    @SerializedName("video")
    var video: String = "",
    @SerializedName("cover")
    var cover: String = "",
    @SerializedName("cover2")
    var cover2: String = "",
    @SerializedName("file")
    var file: String = "",
    @SerializedName("width")
    var width: Int = 0,
    @SerializedName("height")
    var height: Int = 0,
    @SerializedName("picture_need")
    var pictureNeed: String = "0",
    @SerializedName("text_need")
    var textNeed: String = "0",
    @SerializedName("video_need")
    var videoNeed: String = "0",

    ) : Parcelable
