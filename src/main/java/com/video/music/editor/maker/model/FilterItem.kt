/*
 * Filter entry whose equality and hash use only the name, so lists and sets treat items with the
 * same name as one, whatever their icons.
 */
package com.video.music.editor.maker.model

import android.graphics.drawable.Drawable

/**
 * One filter choice. Items are the same filter when their names match, so a name alone finds an
 * item's place in a list.
 */
class FilterItem(val name: String, val icon: Drawable? = null) {

    override fun equals(other: Any?): Boolean = other is FilterItem && other.name == name

    override fun hashCode(): Int = name.hashCode()
}
