/*
 * Describes one media file as a parcelable record whose JSON keys match the property names; every
 * field has a zero or empty default, so an instance can be built with no arguments.
 */
package com.bribeza.video.repository.data.model.media

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Generated equality and hashing cover all twelve vars, so changing one alters both.
 */
@Parcelize
data class LocalMedia(
    @SerializedName("id")
    var id: Long = 0,

    @SerializedName("path")
    var path: String = "",

    @SerializedName("originPath")
    var originPath: String = "",

    @SerializedName("fileName")
    var fileName: String = "",

    @SerializedName("folderName")
    var folderName: String = "",

    @SerializedName("duration")
    var duration: Long = 0,

    @SerializedName("width")
    var width: Int = 0,

    @SerializedName("height")
    var height: Int = 0,

    @SerializedName("mineType")
    var mineType: String = "",

    @SerializedName("size")
    var size: Long = 0,

    @SerializedName("bucketId")
    var bucketId: Long = 0,

    @SerializedName("dateAddedTime")
    var dateAddedTime: Long = 0,
) : Parcelable
