/*
 * Models a type record that Gson fills from JSON and that Parcelize lets Android components pass
 * around.
 */
package com.bribeza.video.repository.data.reponse.vesdktest

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class TypeBean(
    @SerializedName("id")
    var id: String = "",
    @SerializedName("name")
    var name: String = "",
    @SerializedName("type")
    var type: String = "",
    @SerializedName("updatetime")
    var updateTime: String = ""
) : Parcelable {
    /**
     * Equality and the hash both use only id, so sets and maps keep one entry per id even if other
     * fields differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as TypeBean
        return id == other.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }
}
