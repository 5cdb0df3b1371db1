/*
 * Holds one template record as read from JSON by Gson, where each @SerializedName key maps to a
 * mutable property with a default, and makes it passable between Android components as a
 * Parcelable. Because every constructor parameter has a default, Kotlin also gives a no-argument
 * constructor, so keys missing from the JSON keep these defaults. Equality and hashing use only
 * the id, so two copies with different details still match in sets and maps.
 */
package com.bribeza.video.repository.data.reponse.template

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes and reads exactly the primary-constructor properties, so a field added here is
 * carried through a Parcel automatically.
 */
@Parcelize
data class TemplateResponse(
    @SerializedName("id")
    var id: String = "",
    @SerializedName("tag_id")
    var categoryId: String = "",
    @SerializedName("category_name")
    var categoryName: String = "",
    @SerializedName("name")
    var name: String = "",
    @SerializedName("cover")
    var cover: String = "",
    @SerializedName("size")
    var size: Int = 0,
    @SerializedName("file")
    var file: String = "",
    @SerializedName("video")
    var video: String = "",
    @SerializedName("video_frame")
    var videoFrame: String = "",
    @SerializedName("duration")
    var duration: Long = 0,
    @SerializedName("video_need")
    var videoNeed: Int = 0,
    @SerializedName("picture_need")
    var pictureNeed: Int = 0,
    @SerializedName("text_need")
    var textNeed: Int = 0,
    @SerializedName("width")
    var width: Int = 0,
    @SerializedName("height")
    var height: Int = 0,
    @SerializedName("update_time")
    var updateTime: Long = 0,
    @SerializedName("is_pro")
    var isPro: Boolean = false,
    @SerializedName("weight")
    var weight: Int = 0,
    @SerializedName("label_id")
    var labelId: String = "",
    @SerializedName("label_name")
    var labelName: String = "",
    @SerializedName("label_style")
    var labelStyle: String = "",
    @SerializedName("popularity")
    var popularity: String = "0",
    @SerializedName("cover_webp")
    var coverWebp: String = "",
    @SerializedName("cover_preview")
    var coverPreview: String = "",
    @SerializedName("like_cnt")
    var LikeCnt: Int = 0,
    @SerializedName("share_cnt")
    var ShareCnt: Int = 0,
    @SerializedName("type")
    var type: String = "",
    @SerializedName("from")
    var from: Int = 0,
    @SerializedName("kind")
    var kind: String = "",
) : Parcelable {
    // Identity is defined by the template id only
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A null other gives a null class here, so the comparison fails and returns false.
        if (javaClass != other?.javaClass) return false

        other as TemplateResponse

        // All other fields, such as name or isPro, are ignored, so updated copies of one template
        // count as equal.
        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        // Matches equals; since id is a var, changing it after insertion into a hash-based
        // collection stops lookups from finding the entry.
        return id.hashCode()
    }

    override fun toString(): String {
        // Prints every property, including those left out of equality.
        return "TemplateResponse(id=$id, categoryId=$categoryId, categoryName=$categoryName, name=$name, cover=$cover, size=$size, file=$file, video=$video, videoFrame=$videoFrame, duration=$duration, videoNeed=$videoNeed, pictureNeed=$pictureNeed, textNeed=$textNeed, width=$width, height=$height, updateTime=$updateTime, isPro=$isPro, weight=$weight, labelId=$labelId, labelName=$labelName, labelStyle=$labelStyle, popularity=$popularity, coverWebp=$coverWebp, coverPreview=$coverPreview, LikeCnt=$LikeCnt, ShareCnt=$ShareCnt, type=$type, from=$from, kind=$kind)"
    }
}
