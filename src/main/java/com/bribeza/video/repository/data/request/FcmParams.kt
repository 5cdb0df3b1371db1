/*
 * Request body holding an FCM token under the JSON key "fcm_token"; if the caller passes no token,
 * it defaults to an empty string.
 */
package com.bribeza.video.repository.data.request

import com.google.gson.annotations.SerializedName

/**
 *
 * @property mFcmToken String
 */
data class FcmParams(
    @SerializedName("fcm_token")
    var mFcmToken: String = ""
) {
    override fun toString(): String {
        return "FcmParams(mFcmToken=$mFcmToken)"
    }
}
