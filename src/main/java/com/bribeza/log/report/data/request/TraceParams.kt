/*
 * Wraps a list of TrackData entries, serialized by Gson under "events"; may be null.
 */
package com.bribeza.log.report.data.request

import com.google.gson.annotations.SerializedName

/**
 * 日志
 */
data class TraceParams(
    @SerializedName("events")
    private val events: List<TrackData>? = null
) {
    fun readEvents(): List<TrackData>? {
        return events
    }
}
