/*
 * Pairs a type and a category string, which Gson reads and writes under those same JSON keys.
 */
package com.bribeza.video.repository.data.request.vesdktest

import com.google.gson.annotations.SerializedName

data class DataBeanParams( //联调参数
        @SerializedName("type") var type: String = "",
        @SerializedName("category") var category: String = ""
)
