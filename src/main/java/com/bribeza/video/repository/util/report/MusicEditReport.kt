/*
 * Logs the "ud_ph_music_edit_action" event for music editing. reportMusicEdit takes an ActionCode
 * value and a raw entrance string, turns the entrance into one of the short Entrance values, and
 * leaves out any field whose value is the -1 sentinel or an unrecognised entrance.
 */
package com.bribeza.video.repository.util.report

import android.os.Bundle
import com.bribeza.base.app.BaseApplication

object MusicEditReport {

    object ActionCode {
        internal const val CODE_101 = 101
        internal const val CODE_102 = 102
        internal const val CODE_40 = 40
        internal const val CODE_41 = 41
        internal const val CODE_200 = 200
        internal const val CODE_201 = 201
        internal const val CODE_202 = 202
        internal const val CODE_203 = 203
        internal const val CODE_204 = 204
        internal const val CODE_30 = 30
        internal const val CODE_20 = 20
        internal const val CODE_33 = 33
        internal const val CODE_31 = 31
        internal const val CODE_32 = 32
        internal const val CODE_34 = 34
        internal const val CODE_105 = 105
        internal const val CODE_104 = 104
        internal const val CODE_10 = 10
    }

    object Entrance {
        internal const val MAIN = "main"
        internal const val MY_STORY = "my_story"
    }

    /**
     * entrance has no default but action does, so a caller that skips action must pass entrance by
     * name, e.g. reportMusicEdit(entrance = "HOME_TO_MUSIC_ALBUM").
     */
    fun reportMusicEdit(
        action: Int = -1,
        entrance: String
    ) {
        val args = Bundle()
        if (action != -1) {
            args.putInt("ph_music_edit_action", action)
        }
        // Only the two listed strings are mapped: "HOME_TO_MUSIC_ALBUM" becomes "main". Any other
        // string yields "", which the blank check below drops, so ph_music_edit_entrance is not
        // sent.
        val entranceValue = when (entrance) {
            "HOME_TO_MUSIC_ALBUM" -> Entrance.MAIN
            "MYSTORY_TO_MUSIC_ALBUM" -> Entrance.MY_STORY
            else -> ""
        }
        if (entranceValue.isNotBlank()) {
            args.putString("ph_music_edit_entrance", entranceValue)
        }
        ReportUtils.logEvent(BaseApplication.appContext, "ud_ph_music_edit_action", args)
    }
}
