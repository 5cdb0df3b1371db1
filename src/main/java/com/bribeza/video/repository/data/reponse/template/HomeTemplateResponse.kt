/*
 * Holds the home template payload read by Gson: an optional banner, two Category lists (categories
 * and topics) and a Recommendations list, all Parcelable. The lists default to empty, and the
 * banner defaults to null.
 */
package com.bribeza.video.repository.data.reponse.template

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.bribeza.video.repository.data.reponse.Category
import kotlinx.parcelize.Parcelize

@Parcelize
data class HomeTemplateResponse(
    @SerializedName("banner")
    var banner: Recommendations? = null,
    @SerializedName("categories")
    var categories: List<Category> = arrayListOf(),
    @SerializedName("topics")
    var topics: List<Category> = arrayListOf(),
    @SerializedName("recommendations")
    var recommendations: List<Recommendations> = arrayListOf()
): Parcelable
