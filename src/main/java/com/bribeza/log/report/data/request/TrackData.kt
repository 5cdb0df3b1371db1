package com.bribeza.log.report.data.request

import com.google.gson.annotations.SerializedName

/**
 * 日志埋点请求参数
 */
data class TrackData(
    @SerializedName("event_time")
    var time: Long = 0,

    @SerializedName("event_name")
    var eventName: String = "",

    @SerializedName("event_params")
    var eventData: String = "",
)
