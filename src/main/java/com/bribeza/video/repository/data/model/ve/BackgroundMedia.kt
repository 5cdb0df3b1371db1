/*
 * Describes one background clip by source path, start time, duration and a crop rectangle given as
 * fractions of the frame. It is read and written through Gson field names and passed between
 * components as a Parcelable. buildMediaObject turns these fields into a MediaObject with absolute
 * time and pixel bounds.
 */
package com.bribeza.video.repository.data.model.ve

import android.graphics.RectF
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.alvaza.exception.InvalidArgumentException
import com.alvaza.models.MediaObject
import kotlinx.parcelize.Parcelize

@Parcelize
data class BackgroundMedia(
    @SerializedName("src")
    var src: String,
    @SerializedName("beginTime")
    var beginTime: Long = 0,
    @SerializedName("duration")
    var duration: Long = 0,
    @SerializedName("type")
    var type: String = "",
    @SerializedName("music")
    var music: String = "",
    @SerializedName("cropRect")
    //相对rect
    var cropRect: RectF = RectF(0f, 0f, 1f, 1f),
) : Parcelable {
    /**
     * Builds the MediaObject, sets its time window, then scales the fractional cropRect by the
     * media's own size; for example, left 0.25 on a 1920-wide source becomes 480.
     */
    fun buildMediaObject(): MediaObject? {
        try {
            val mediaObject = MediaObject(src)
            // The end time is start plus length, so beginTime 1000 and duration 500 give the range
            // 1000f to 1500f.
            mediaObject.setTimeRange(beginTime.toFloat(), beginTime + duration.toFloat())
            //计算相对于素材的绝对rect
            mediaObject.setClipRectF(
                RectF(
                    cropRect.left * mediaObject.width,
                    cropRect.top * mediaObject.height,
                    cropRect.right * mediaObject.width,
                    cropRect.bottom * mediaObject.height
                )
            )
            return mediaObject
        } catch (e: InvalidArgumentException) {
            e.printStackTrace()
        }
        // Reached only when an InvalidArgumentException was caught during construction or setup,
        // so callers must handle null.
        return null
    }
}
