/*
 * Describes a music item read from JSON by Gson, plus isLocal, isExists and viewState, which carry
 * no JSON name annotation, and makes equality and hashing depend on id alone.
 */
package com.bribeza.video.repository.data.reponse

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class MusicBean(
    @SerializedName("id")
    var id: String = "",
    @SerializedName("name")
    var name: String = "",
    @SerializedName("file")
    var file: String = "",
    @SerializedName("cover")
    var cover: String = "",
    @SerializedName("duration")
    var duration: Long = 0,
    @SerializedName("category_id")
    var categoryId: String = "",
    @SerializedName("category_name")
    var categoryName: String = "",
    @SerializedName("weight")
    var weight: Int = 0,
    @SerializedName("status")
    var status: Int = 0,
    @SerializedName("updatetime")
    var updatetime: Long = 0,
    var isLocal: Boolean = false,
    var isExists: Boolean = false,
    var viewState: Int = 0
) : Parcelable {

    // Identity is based on the id only
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A null or a different runtime class, including a subclass, is never equal.
        if (javaClass != other?.javaClass) return false

        other as MusicBean

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        // Matches equals, but id is a var, so changing it while the item is in a hash set or is a
        // map key makes the item unfindable.
        return id.hashCode()
    }
}
