/*
 * Parcelable, Gson-mapped counts of videos and images needed, plus a single flag; the defaults are
 * zero and false.
 */
package com.bribeza.video.repository.data.model.media

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class MediaLimit(
    @SerializedName("videoNeed")
    val videoNeed: Int = 0,
    @SerializedName("imageNeed")
    val imageNeed: Int = 0,
    @SerializedName("single")
    val single: Boolean = false
):Parcelable
