/*
 * Holds a mutable title string, and equality and the hash code depend on that title alone.
 */
package com.video.music.editor.maker.model

data class BaseBean(
    var titleName: String = ""
){
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BaseBean) return false

        if (titleName != other.titleName) return false

        return true
    }

    override fun hashCode(): Int {
        return titleName.hashCode()
    }
}
