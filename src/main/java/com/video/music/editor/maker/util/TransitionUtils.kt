/*
 * Maps a tag to a built-in transition type by name, and keeps a map from transition names to
 * runtime ids.
 */
package com.video.music.editor.maker.util

import com.alvaza.models.TransitionType

/**
 * Built-in transitions named by a list's trans tag, and the runtime ids of transitions registered
 * from downloaded files.
 */
object TransitionUtils {

    private val tempTransTags = HashMap<String, Int>()

    /**
     * The built-in type a tag names ("TO_LEFT" or "TRANSITION_TO_LEFT", any case), else null: the
     * transition then comes from its files.
     */
    fun mapTransTag2TransType(transTag: String?): TransitionType? {
        if (transTag.isNullOrBlank()) return null
        return TransitionType.values().firstOrNull {
            // Each value is tried with both forms in declaration order, and the first match is
            // returned.
            it.name.equals(transTag, true) || it.name.equals("TRANSITION_$transTag", true)
        }
    }

    fun saveTempTransTag(transName: String, id: Int) {
        // A repeated name replaces the earlier id.
        tempTransTags[transName] = id
    }
}
