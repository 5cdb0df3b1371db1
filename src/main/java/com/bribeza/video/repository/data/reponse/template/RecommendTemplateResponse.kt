/*
 * Maps JSON holding three template lists, under click_ratio, export_ratio and use_ratio, into one
 * Parcelable value.
 */
package com.bribeza.video.repository.data.reponse.template

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import android.os.Parcelable

/**
 * Every field has a default, so Kotlin adds a no-argument constructor and a list missing from the
 * JSON stays empty.
 */
@Parcelize
data class RecommendTemplateResponse(
    @SerializedName("click_ratio")
    var clickRatio: MutableList<TemplateResponse> = mutableListOf(),
    @SerializedName("export_ratio")
    var exportRatio: MutableList<TemplateResponse> = mutableListOf(),
    @SerializedName("use_ratio")
    var useRatio: MutableList<TemplateResponse> = mutableListOf(),
) : Parcelable
