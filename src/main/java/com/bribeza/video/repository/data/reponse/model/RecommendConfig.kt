/*
 * Stores an open count and a date string under the JSON keys open_count and date; toString lists
 * both values.
 */
package com.bribeza.video.repository.data.reponse.model

import com.google.gson.annotations.SerializedName

/**
 * Fields are var so the open count and date can be updated in place.
 */
data class RecommendConfig(
  @SerializedName("open_count") var openCount: Int = 0,
  @SerializedName("date") var date: String = ""
) {

  override fun toString(): String {
    return "RecommendConfig(openCount=$openCount, date=$date)"
  }
}
