/*
 * Keeps the create flow's start time in device storage; each reset overwrites it with the current
 * epoch milliseconds.
 */
package com.bribeza.video.repository.data.cache

import com.bribeza.cache.storage.YoloCache

/**
 * State of the current create (template to video) flow.
 */
object CreateFlowCache {

    /** A new create flow starts: its start time is kept from now. */
    fun reset() {
        YoloCache.put("file_key_create_flow_start_time", System.currentTimeMillis())
    }
}
