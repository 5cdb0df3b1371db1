/*
 * Tracks one download through a progress value, a category id, a list position that defaults to
 * -1, and a file path. Equality compares all four fields.
 */
package com.video.music.editor.maker.model

data class DownLoadBean(
    var process: Int = 0,
    var categoryId: String,
    var listPos: Int = -1,
    var filePath: String = ""
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DownLoadBean) return false

        if (process != other.process) return false
        if (categoryId != other.categoryId) return false
        if (listPos != other.listPos) return false
        if (filePath != other.filePath) return false

        return true
    }

    /**
     * Mixes the fields with the multiplier 31 in the same order that equals checks them, so equal
     * beans always hash equally.
     */
    override fun hashCode(): Int {
        var result = process
        result = 31 * result + categoryId.hashCode()
        result = 31 * result + listPos
        result = 31 * result + filePath.hashCode()
        return result
    }
}
