package com.video.music.editor.maker.model

import com.bribeza.video.repository.data.reponse.MusicBean

/**
 * One row of the local music list: the track and where it sits in the list.
 */
class LocalMusicItem {
    var musicBean: MusicBean? = null
    var type: Int = 0
    var viewType: Int = 0
    var startOffset: Int = 0
    var position: Int = 0
}
