/*
 * Pairs one Category with its templates, read by Gson from the category and list JSON fields, and
 * can be passed as a Parcelable.
 */
package com.bribeza.video.repository.data.reponse.template

import com.google.gson.annotations.SerializedName
import com.bribeza.video.repository.data.reponse.Category
import kotlinx.parcelize.Parcelize
import android.os.Parcelable

@Parcelize
data class Recommendations(
    @SerializedName("category")
    var category: Category = Category(),
    @SerializedName("list")
    var list: MutableList<TemplateResponse> = mutableListOf(),
) : Parcelable
