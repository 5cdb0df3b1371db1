/*
 * Holds one picture record that Gson fills from the "id", "origin" and "thumbnail" keys, which can
 * be passed between Android components as a Parcelable; equality and hashing depend only on id.
 */
package com.bribeza.video.repository.data.reponse.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class ModelPictureBean(
  @SerializedName("id")
  var id: String = "",
  @SerializedName("origin")
  var origin: String = "",
  @SerializedName("thumbnail")
  var thumbnail: String = ""
) : Parcelable {

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as ModelPictureBean

    // Two beans with the same id but different URLs are equal, so sets and map keys collapse them
    // to one entry.
    if (id != other.id) return false

    return true
  }

  /**
   * The hash is built from id alone so it stays consistent with equals.
   */
  override fun hashCode(): Int {
    return id.hashCode()
  }
}
