/*
 * Gson type token that makes JSON objects parse into a key-sorted TreeMap.
 */
package com.video.music.editor.maker.ui.fragment.template.edit

import com.google.gson.reflect.TypeToken

import java.util.TreeMap

class TreeMapTypeToken : TypeToken<TreeMap<String, Any>>()
