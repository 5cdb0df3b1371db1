/*
 * Describes one pre-processing step: a filter name plus input and output file paths, with Gson
 * names and Parcelable support. The filter defaults to the segment filter.
 */
package com.bribeza.video.repository.data.model.ve

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Parcelize
data class PreProcessInfo(
    @SerializedName("filterEx")
    var filterEx: String = SEGMENT,
    @SerializedName("fileFrom")
    var fileFrom: String = "",
    @SerializedName("fileTo")
    var fileTo: String = ""
) : Parcelable {
    /**
     * The match is exact and case-sensitive, so "segment" gives false; putting the constant first
     * avoids calling equals on filterEx.
     */
    val isSegmentFilter: Boolean
        get() = SEGMENT == filterEx

    // Marks values that must be one of the filter names below
    @Retention(AnnotationRetention.SOURCE)
    annotation class FilterType

    /**
     * These are the filter names that filterEx is expected to hold, stored as-is in serialized
     * data.
     */
    companion object {
        const val WARM = "Warm"
        const val SKETCH = "Sketch"

        // 漫画
        const val CARTOON = "Cartoon"
        const val SCREAM = "Scream"

        // 哥特
        const val GOTHIC = "Gothic"
        const val COLOR_PENCIL = "Color_pencil"
        const val COMIC = "Comic"
        const val LAVENDER = "Lavender"
        const val FACE = "Face"
        const val MONONOKE = "Mononoke"
        const val WAVE = "Wave"
        /**
         * This is filterEx's default and the only value that isSegmentFilter tests for.
         */
        const val SEGMENT = "Segment"
    }
}
