/*
 * Bundles an event name, its parameters and its time as strings, which Gson writes under
 * snake_case JSON keys.
 */
package com.bribeza.video.repository.data.request

import com.google.gson.annotations.SerializedName

data class EventParams(
    @SerializedName("event_name")
    var eventName:String = "",
    @SerializedName("event_params")
    var eventParams:String= "",
    @SerializedName("event_time")
    var eventTime:String= ""
)
