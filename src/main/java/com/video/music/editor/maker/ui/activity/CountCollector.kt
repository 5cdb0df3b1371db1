/*
 * Calls onCountChanged on every count emission and ignores the emitted Int.
 */
package com.video.music.editor.maker.ui.activity

import kotlinx.coroutines.flow.FlowCollector

class CountCollector(private val activity: MusicAlbumActivity) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        activity.onCountChanged()
    }
}
