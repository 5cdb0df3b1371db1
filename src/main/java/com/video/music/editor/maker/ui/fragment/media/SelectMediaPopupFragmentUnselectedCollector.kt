package com.video.music.editor.maker.ui.fragment.media

import kotlinx.coroutines.flow.FlowCollector

/** Reacts to count updates while no folder is selected. */
class SelectMediaPopupFragmentUnselectedCollector(private val fragment: SelectMediaPopupFragment) :
    FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        // Reloads media only while no folder is selected; the emitted count itself is unused.
        if (!fragment.hasSelectedFolder()) {
            fragment.reloadMedia()
        }
    }
}
