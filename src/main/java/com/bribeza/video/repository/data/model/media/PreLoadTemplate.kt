/*
 * Parcelable, Gson-mapped pairing of a Category with its TemplateResponse list; the equals
 * override makes two instances equal whenever their categories match, whatever their lists hold.
 */
package com.bribeza.video.repository.data.model.media

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.bribeza.video.repository.data.reponse.Category
import com.bribeza.video.repository.data.reponse.template.TemplateResponse

import kotlinx.parcelize.Parcelize

@Parcelize
data class PreLoadTemplate(
    @SerializedName("category")
    var category: Category=Category(),
    @SerializedName("list")
    var list: MutableList<TemplateResponse> = mutableListOf(),
):Parcelable {

    // Templates are identified by their category only
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as PreLoadTemplate
        if (category != other.category) return false
        return true
    }

    /**
     * The hash follows category alone, matching equals, so hash sets keep one entry per category.
     */
    override fun hashCode(): Int = category.hashCode()
}
