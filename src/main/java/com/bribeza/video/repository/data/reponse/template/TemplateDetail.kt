/*
 * Holds a template's like state, share count, template id and current count as Gson decodes them
 * from the serialized keys; @Parcelize makes it Parcelable so it can be put in Android bundles.
 */
package com.bribeza.video.repository.data.reponse.template

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The like and share counts are strings defaulting to "0", not numbers, and every field is a var,
 * so it can be changed in place.
 */
@Parcelize
data class TemplateDetail (
    @SerializedName("is_like") var isLike: Boolean = false,
    @SerializedName("like_cnt") var likeCnt: String = "0",    //点赞数
    @SerializedName("share_cnt") var shareCnt: String = "0",
    @SerializedName("template_id") var templateId: String ="",
    @SerializedName("hasCount") var  hasCount: Boolean = false,
@SerializedName("currentCount") var  currentCount:Int = 0
): Parcelable
