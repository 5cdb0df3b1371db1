/*
 * Holds one recorder template as a Parcelable data class, with Gson mapping the five annotated
 * JSON keys onto its properties, while localPath and isDownLoading carry no annotation. Equality
 * and hashing are overridden so that two beans match whenever their ids match, whatever their
 * other values.
 */
package com.bribeza.video.repository.data.reponse.recorder

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class RecorderTemplateBean(
    @SerializedName("id")
    var id: String = "",
    @SerializedName("name")
    var name: String = "",
    @SerializedName("file")
    var file: String = "",
    @SerializedName("cover")
    var cover: String = "",
    @SerializedName("category_id")
    var categoryId: String = "",
    var localPath: String = "",
    var isDownLoading: Boolean = false,
) :
    Parcelable {

    // Templates are identified by id alone.
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other == null || RecorderTemplateBean::class.java != other.javaClass) {
            return false
        }
        val that = other as RecorderTemplateBean
        // A bean with id "a" and isDownLoading true still equals one with id "a" and isDownLoading
        // false.
        if (id != that.id) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Hashing only id keeps hashCode consistent with equals.
        return id.hashCode()
    }

    override fun toString(): String {
        return "RecorderTemplateBean(id=$id, name=$name, file=$file, cover=$cover, categoryId=$categoryId, localPath=$localPath, isDownLoading=$isDownLoading)"
    }

}
