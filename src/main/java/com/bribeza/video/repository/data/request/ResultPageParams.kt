/*
 * Pairs a nullable result page id and a follow score, which Gson writes under their snake_case
 * JSON keys.
 */
package com.bribeza.video.repository.data.request

import com.google.gson.annotations.SerializedName

data class ResultPageParams(
    @SerializedName("result_page_id")
    var result_page_id: String? = null,

    @SerializedName("follow_score")
    var follow_score :String?= null
)
