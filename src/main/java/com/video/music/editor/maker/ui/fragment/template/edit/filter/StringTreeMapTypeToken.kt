package com.video.music.editor.maker.ui.fragment.template.edit.filter

import com.google.gson.reflect.TypeToken

import java.util.TreeMap

/**
 * Gson type token for a sorted map of string keys to arbitrary values.
 */
internal class StringTreeMapTypeToken : TypeToken<TreeMap<String, Any?>?>() {

}
