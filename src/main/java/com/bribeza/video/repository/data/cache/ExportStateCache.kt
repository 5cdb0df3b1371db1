/*
 * Both values live in device storage under fixed keys, so they outlive the process until they are
 * changed.
 */
package com.bribeza.video.repository.data.cache

import com.bribeza.cache.storage.YoloCache

/**
 * State kept across one template export: whether it was started from the recorder, and how many
 * exports of the third (special) kind have finished.
 */
object ExportStateCache {
    private const val KEY_FROM_RECORD = "file_key_export_from_record"
    private const val KEY_THIRD_EXPORT_COUNT = "file_key_export_third_count"

    fun isFromRecord(): Boolean = YoloCache.getBoolean(KEY_FROM_RECORD, false)

    fun setFromRecord(fromRecord: Boolean) {
        YoloCache.put(KEY_FROM_RECORD, fromRecord)
    }

    /**
     * Reads the count, adds one and writes it back; a missing key counts as 0, so the first call
     * stores 1.
     */
    fun increaseCount() {
        YoloCache.put(KEY_THIRD_EXPORT_COUNT, YoloCache.getInt(KEY_THIRD_EXPORT_COUNT, 0) + 1)
    }

    /** The export has handed on to its result screen: nothing of it is pending any more. */
    fun clearState() {
        // Resets only the recorder flag; the export count is kept.
        setFromRecord(false)
    }
}
