/*
 * Parcelable, Gson-mapped data class for one media folder: bucket id, name, path, count and its
 * LocalMedia items, with equality decided by folderName alone.
 */
package com.bribeza.video.repository.data.model.media

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class LocalMediaFolder(
    @SerializedName("bucketId")
    var bucketId: Long = -1,
    @SerializedName("folderName")
    var folderName:String = "",
    @SerializedName("path")
    var path:String = "",
    @SerializedName("totalNum")
    var totalNum: Int = 0,
    @SerializedName("mediaList")
    var mediaList: MutableList<LocalMedia> = mutableListOf()
): Parcelable {

    // Folders are identified by their name only
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A subclass instance or null never compares equal.
        if (javaClass != other?.javaClass) return false
        other as LocalMediaFolder
        if (folderName != other.folderName) return false
        return true
    }

    /**
     * The hash matches equals, so hash sets merge folders with the same name; don't change
     * folderName while a folder sits in one.
     */
    override fun hashCode(): Int = folderName.hashCode()
}
