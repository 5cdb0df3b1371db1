package com.bribeza.video.repository.data.reponse.musicalbum

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A music-photo transition category with its transitions.
 */
@Parcelize
data class TransitionCategory(
    @SerializedName("id")
    var id: String = "",
    @SerializedName("name")
    var name: String = "",
    @SerializedName("list")
    var list: MutableList<TransitionBean> = mutableListOf()
) : Parcelable
