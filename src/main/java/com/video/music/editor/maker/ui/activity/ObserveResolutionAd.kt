/*
 * Pushes a fixed resolution into the settings flow; repeatOnLifecycle does not return until the
 * lifecycle is destroyed.
 */
package com.video.music.editor.maker.ui.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

/**
 * 在至少 CREATED 状态下向分辨率流发出 1080。
 */
private suspend fun MusicAlbumActivity.emitResolutionAfterAd() {
    repeatOnLifecycle(Lifecycle.State.CREATED) {
        settingViewModel.resolutionFlow.emit(1080)
    }
}
