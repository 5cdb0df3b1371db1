/*
 * Holds a list of RecorderCategory that Gson reads from a JSON "list" key and Parcelize passes
 * between Android components.
 */
package com.bribeza.video.repository.data.model.media

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.bribeza.video.repository.data.reponse.recorder.RecorderCategory
import kotlinx.parcelize.Parcelize

/**
 * The empty default list lets code build this wrapper with no arguments.
 */
@Parcelize
data class PreRecorderCategory(
    @SerializedName("list")
    var list: MutableList<RecorderCategory> = mutableListOf()
) : Parcelable
