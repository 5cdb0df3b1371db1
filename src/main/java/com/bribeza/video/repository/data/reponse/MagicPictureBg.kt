/*
 * Carries a background's original and thumbnail image strings, parsed by Gson and passed between
 * components as a Parcelable.
 */
package com.bribeza.video.repository.data.reponse

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class MagicPictureBg(
    //原图大图
    @SerializedName("origin")
    var origin: String = "",
    //缩略图
    @SerializedName("thumbnail")
    var thumbnail: String = ""
) : Parcelable
