/*
 * Names new video files by timestamp inside a given folder.
 */
package com.video.music.editor.maker.util

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object MediaFileUtils {

    /**
     * A new video file name in dir, named by the current time, e.g. VID_20261214_143205_123.mp4.
     */
    fun buildName(dir: String): File {
        // Locale.US keeps the digits in ASCII whatever the device locale is.
        val time = SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(Date())
        return File(dir, "VID_$time.mp4")
    }
}
