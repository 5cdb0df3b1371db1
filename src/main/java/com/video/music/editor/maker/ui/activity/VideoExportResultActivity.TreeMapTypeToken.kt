/*
 * Captures the generic type TreeMap<String, Any> for Gson deserialization.
 */
package com.video.music.editor.maker.ui.activity

import com.google.gson.reflect.TypeToken
import java.util.TreeMap

class TreeMapTypeToken : TypeToken<TreeMap<String, Any>>()
