/*
 * Holds a library logo string and a title. Two beans are equal only when both strings match, and
 * the hash is 31 times the logo's hash plus the title's hash.
 */
package com.video.music.editor.maker.model

data class MusicSelectBean(
    val LibraryLogo: String = "",
    val title: String = "",
){
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MusicSelectBean) return false

        if (LibraryLogo != other.LibraryLogo) return false
        if (title != other.title) return false

        return true
    }

    override fun hashCode(): Int {
        var result = LibraryLogo.hashCode()
        result = 31 * result + title.hashCode()
        return result
    }
}
