/*
 * Request body with three optional fields (email, content and extra), all nullable and null unless
 * the caller sets them.
 */
package com.bribeza.video.repository.data.request

import com.google.gson.annotations.SerializedName

data class FeedbackParams(
    @SerializedName("email")
    var email: String? = null,
    @SerializedName("content")
    var content: String? = null,
    @SerializedName("extra")
    var extra: String? = null
) {
    /**
     * String templates print any unset field as the text "null".
     */
    override fun toString(): String {
        return "FeedbackParams(email=$email, content=$content, extra=$extra)"
    }
}
