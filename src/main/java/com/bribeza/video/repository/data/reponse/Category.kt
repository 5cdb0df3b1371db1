package com.bribeza.video.repository.data.reponse

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A template, topic or audio category; tag, when set, keys the category's lists in place of id;
 * cover is the picture of its cell on the home page.
 */
@Parcelize
data class Category(
    @SerializedName("id")
    var id: String = "",
    @SerializedName("name")
    var name: String = "",
    @SerializedName("tag")
    var tag: String = "",
    @SerializedName("cover")
    var cover: String = ""
) : Parcelable
