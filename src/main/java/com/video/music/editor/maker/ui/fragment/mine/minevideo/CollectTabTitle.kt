package com.video.music.editor.maker.ui.fragment.mine.minevideo

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.video.music.editor.maker.R

/**
 * Emits the video tab title every time the fragment reaches the CREATED state.
 */
internal suspend fun collectTabTitle(fragment: MineVideoFragment) {
    // The block restarts each time the lifecycle climbs back to CREATED, so the title is
    // re-emitted after recreation.
    fragment.repeatOnLifecycle(Lifecycle.State.CREATED) {
        fragment.viewModel.messageFlow.emit(fragment.getString(R.string.main_tab_video))
    }
}
