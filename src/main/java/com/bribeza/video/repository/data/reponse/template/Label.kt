/*
 * Carries a label's id, name and style, mapped by Gson from snake_case keys and Parcelable, with
 * each field defaulting to empty.
 */
package com.bribeza.video.repository.data.reponse.template

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class Label(
    @SerializedName("label_id")
    var labelId: String = "",

    @SerializedName("label_name")
    var labelName: String = "",

    @SerializedName("label_style")
    var labelStyle: String = ""
): Parcelable
