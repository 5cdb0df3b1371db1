/*
 * Request body carrying a single required topic id, which Gson serializes under the JSON key
 * "topic_id".
 */
package com.bribeza.video.repository.data.request

import com.google.gson.annotations.SerializedName

/**
 *
 * @property topicId String
 */
data class TopicIdParams(
    @SerializedName("topic_id")
    var topicId: String
) {
    override fun toString(): String {
        return "TopicIdParams(topicId=$topicId)"
    }
}
