/*
 * Holds a recorder category that Gson parses and Parcelize lets Android components pass around.
 */
package com.bribeza.video.repository.data.reponse.recorder

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class RecorderCategory(
    @SerializedName("id")
    var id: String = "",
    @SerializedName("name")
    var name: String = "",
    @SerializedName("templates")
    var templates: List<RecorderTemplateBean> = arrayListOf(),
) : Parcelable {
    // Categories are identified by their id only.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as RecorderCategory

        // Name and templates are ignored here, so two categories with id "a" but different
        // templates are equal and collapse into one in a set.
        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashes only the id, so the hash matches equals and hash-based collections stay
        // consistent.
        return id.hashCode()
    }
}
