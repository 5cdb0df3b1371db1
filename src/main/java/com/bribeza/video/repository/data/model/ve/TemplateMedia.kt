/*
 * Holds a Gson-mapped, parcelable record of a template media item and finds its file on disk.
 * resolvePath may rewrite path in place before checking it, so later reads see the changed value.
 */
package com.bribeza.video.repository.data.model.ve

import android.os.Parcelable
import com.blankj.utilcode.util.FileUtils
import com.google.gson.annotations.SerializedName
import com.alvaza.models.AEFragmentInfo
import java.io.File
import kotlinx.parcelize.Parcelize

@Parcelize
data class TemplateMedia(
    @SerializedName("refId")
    var refId: String = "",

    @SerializedName("path")
    var path: String = "",

    @SerializedName("width")
    var width: Int = 0,
    @SerializedName("height")
    var height: Int = 0,
) : Parcelable{

    /**
     * Returns the stored path if the file exists. Otherwise it uses the file named after the layer
     * in the directory that holds dataPath; that file is not checked for existence.
     */
    fun resolvePath(templateConfig:AETemplateConfig, layerInfo: AEFragmentInfo.LayerInfo):String{
        val parent = File(templateConfig.dataPath).parent ?: ""
        // Removes every "images/" segment, so a missing "t/images/a.png" becomes "t/a.png", and
        // keeps the result even if the fallback wins.
        if (!FileUtils.isFileExists(path) && path.contains("images/")) {
            path = path.replace("images/", "")
        }
        return if (FileUtils.isFileExists(path)) {
            path
        } else {
            // Fall back to the file named after the layer in the template's directory
            File(parent, layerInfo.name).absolutePath
        }
    }

    // Identity is determined by refId only
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as TemplateMedia
        if (refId != other.refId) return false
        return true
    }

    /**
     * Hashes only refId, matching equals, so equal items land in the same hash bucket.
     */
    override fun hashCode(): Int {
        return refId.hashCode()
    }
}
