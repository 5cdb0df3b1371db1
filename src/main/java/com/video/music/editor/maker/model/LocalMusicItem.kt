/*
 * Mutable row holder whose fields start at null or 0 until the code building the list fills them.
 */
package com.video.music.editor.maker.model

import com.bribeza.video.repository.data.reponse.MusicBean

/**
 * One row of the local music list: the track, its row type and its place in the list.
 */
class LocalMusicItem {
    var musicBean: MusicBean? = null
    var type = 0
    var viewType = 0
    var startOffset = 0
    var position = 0
}
