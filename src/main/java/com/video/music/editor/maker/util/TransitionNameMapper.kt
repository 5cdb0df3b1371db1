/*
 * Maps transition display names from either of two parallel name arrays to TransitionType values,
 * and keeps a registry from URL to resource id.
 */
package com.video.music.editor.maker.util

import android.text.TextUtils
import com.alvaza.models.TransitionType

object TransitionNameMapper {
    /**
     * Index i in both arrays names the same transition, and the branches of toTransitionType
     * depend on that order.
     */
    val englishNames: Array<String> = arrayOf(
            "Overlap", "B fade", "W flash", "Up", "Down", "Left", "Right"
    )
    val chineseNames: Array<String> = arrayOf("交叠", "闪黑", "闪白", "上移", "下移", "左移", "右移")

    fun toTransitionType(name: String): TransitionType? {
        // An empty name returns null before any matching is attempted.
        if (TextUtils.isEmpty(name)) {
            return null
        }
        // Matches exact strings only, so any other spelling or casing falls through to null.
        return when (name) {
            chineseNames[0], englishNames[0] -> TransitionType.TRANSITION_OVERLAP
            chineseNames[1], englishNames[1] -> TransitionType.TRANSITION_BLINK_BLACK
            chineseNames[2], englishNames[2] -> TransitionType.TRANSITION_BLINK_WHITE
            chineseNames[3], englishNames[3] -> TransitionType.TRANSITION_TO_UP
            chineseNames[4], englishNames[4] -> TransitionType.TRANSITION_TO_DOWN
            chineseNames[5], englishNames[5] -> TransitionType.TRANSITION_TO_LEFT
            chineseNames[6], englishNames[6] -> TransitionType.TRANSITION_TO_RIGHT
            else -> null
        }
    }




    /***
     * 特效资源URL与ID建立关联，获取时根据URL取回ID
     * @param url 特效资源的URL
     * @param resId 特效资源的ID
     */
    fun register(url: String, resId: Int) {
        // Registering the same URL again overwrites the earlier id.
        mMap[url] = resId
    }

    fun findId(filterPath: String): Int {
        var id = -1
        // Scans every entry with exact key equality and returns -1 when the path was never
        // registered.
        for ((key, value) in mMap) {
            if (key == filterPath) {
                id = value
            }
        }
        return id
    }

    /**
     * A single map shared by all callers, since the object is a singleton; it is public, so
     * callers can also change it without going through register.
     */
    val mMap = HashMap<String, Int>()
}
