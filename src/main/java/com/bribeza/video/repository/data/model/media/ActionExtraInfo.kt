/*
 * Data holder that Gson fills from snake_case JSON keys and that can be passed between Android
 * components as a Parcelable, carrying extra attributes of an action.
 */
package com.bribeza.video.repository.data.model.media

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Every field has a default, so a missing key leaves null, or false for isFcm.
 */
@Parcelize
data class ActionExtraInfo(
    @SerializedName(value = "template_type")
    var templateType: String? = null,
    @SerializedName(value = "tag_id")
    var tagId: String? = null,
    @SerializedName(value = "definition")
    var definition:String? = null,
    @SerializedName(value = "has_watermark")
    var hasWatermark: Boolean? = null,
    @SerializedName(value = "show_from")
    var showFrom: String? = null,
    @SerializedName(value = "is_daily_first")
    var isDailyFirst: Boolean? = null,
    // extra信息从fcm通知中获取
    @SerializedName(value = "is_fcm")
    var isFcm: Boolean = false
): Parcelable
