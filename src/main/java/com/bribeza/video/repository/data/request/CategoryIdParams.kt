/*
 * Request body carrying one category id, which Gson writes under the JSON key "tag_id" rather than
 * under the property name.
 */
package com.bribeza.video.repository.data.request

import com.google.gson.annotations.SerializedName

/**
 *
 * @property categoryId String
 */
data class CategoryIdParams(
    @SerializedName("tag_id")
    var categoryId: String
) {
    override fun toString(): String {
        return "CategoryIdParams(categoryId=$categoryId)"
    }
}
