/*
 * Request body sending a music category id and an audio id under "category_id" and "audio_id".
 * Despite the "Or" in the class name, both are required constructor arguments, and both are always
 * serialized.
 */
package com.bribeza.video.repository.data.request

import com.google.gson.annotations.SerializedName

/**
 *
 * @property categoryId String
 * @property audioId String
 */
data class MusicCategoryIdOrAudioIdParams(
    @SerializedName("category_id")
    var categoryId: String,
    @SerializedName("audio_id")
    var audioId: String
) {
    override fun toString(): String {
        return "MusicCategoryIdOrAudioIdParams(categoryId=$categoryId, audioId=$audioId)"
    }
}
