/*
 * Request body with an optional os string, sent under the JSON key "os"; it stays null when
 * omitted.
 */
package com.bribeza.video.repository.data.request

import com.google.gson.annotations.SerializedName

/**
 *
 * @property os String?
 */
data class SubParams(
    @SerializedName("os")
    var os: String? = null
) {
    override fun toString(): String {
        return "SubParams(os=$os)"
    }
}
