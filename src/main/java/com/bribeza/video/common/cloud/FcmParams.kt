/*
 * Request parameters for the cloud config fetch, carrying the FCM token, which Gson writes under
 * the key fcm_token.
 */
package com.bribeza.video.common.cloud

import com.google.gson.annotations.SerializedName

data class FcmParams(
    @SerializedName("fcm_token")
    var mFcmToken: String = ""
) {
    override fun toString(): String {
        return "FcmParams(mFcmToken=$mFcmToken)"
    }
}
