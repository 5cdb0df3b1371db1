/*
 * Holds a language title and a selection flag. Equality and hashing ignore isSelect, so a selected
 * and an unselected bean with the same title count as equal.
 */
package com.video.music.editor.maker.model

data class LanguageBean(
    var title: String = "",
    var isSelect: Boolean = false
){
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as LanguageBean

        if (title != other.title) return false

        return true
    }

    override fun hashCode(): Int {
        return title.hashCode()
    }
}
