/*
 * Gson- and Parcelable-mapped record of one action, with an id, a Long timestamp and extra data.
 */
package com.bribeza.video.repository.data.model.media

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class ActionInfo(
    @SerializedName(value = "action")
    var action: String? = null,
    @SerializedName(value = "id")
    var id: String? = null,
    @SerializedName(value = "ts")
    var ts: Long? = null,
    @SerializedName(value = "extra")
    var extra: String? = null
): Parcelable
