package com.bribeza.video.repository.data.cache

import com.bribeza.cache.storage.YoloCache

/**
 * Switches of the media picker kept on the device.
 */
object ConfigCache {

    /** Whether the picked media stay selected after coming back from the edit page; off unless set. */
    fun isKeepSelectionEnabled(): Boolean = YoloCache.getBoolean("file_key_keep_selection_enabled", false)
}
