/*
 * Parcelable record of one download, holding the source URL, the save path, start time, progress,
 * size and any failure.
 */
package com.bribeza.video.repository.data.model.media

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class DownloadInfo ( var downloadUrl: String,
                          var savePath: String = "",
                          var startTime: Long = 0,
                          var percent: Int = -1,
                          var size: Long = 0,
                          var exception: Throwable? = null): Parcelable {

    /**
     * Equality compares savePath alone, so records with the same path but different URLs or
     * progress are equal; hashCode uses the same field to match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The javaClass check rejects null and subclasses.
        if (javaClass != other?.javaClass) return false
        other as DownloadInfo

        if (savePath != other.savePath) return false
        return true
    }

    override fun hashCode(): Int {
        return savePath.hashCode()
    }

    override fun toString(): String {
        return "DownloadInfo(downloadUrl=$downloadUrl, savePath=$savePath, startTime=$startTime, percent=$percent, size=$size, exception=$exception)"
    }
}
