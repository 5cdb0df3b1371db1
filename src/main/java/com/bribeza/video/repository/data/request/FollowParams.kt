/*
 * Wraps one nullable follow score that Gson writes under the follow_score JSON key.
 */
package com.bribeza.video.repository.data.request

import com.google.gson.annotations.SerializedName

data class FollowParams(
    @SerializedName("follow_score")
    var follow_score :String?= null
)
