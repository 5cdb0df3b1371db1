/*
 * Wraps a list of EventParams, which Gson writes under the JSON key events.
 */
package com.bribeza.video.repository.data.request

import com.google.gson.annotations.SerializedName

data class EventParamList(
    @SerializedName("events")
    var list: List<EventParams>
)
