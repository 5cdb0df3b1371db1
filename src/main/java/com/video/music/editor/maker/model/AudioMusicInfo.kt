package com.video.music.editor.maker.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A music track chosen for a video: its file and title, the part used (start and end in ms) and
 * its full length in ms, with the artist and cover when the source has them.
 */
@Parcelize
data class AudioMusicInfo(
    var path: String,
    var title: String,
    var startTime: Int,
    var endTime: Int,
    var duration: Int,
    var artist: String = "",
    var cover: String = ""
) : Parcelable
