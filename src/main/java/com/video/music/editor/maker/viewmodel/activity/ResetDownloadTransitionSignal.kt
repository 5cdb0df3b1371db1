/*
 * Emits 0 to the view model's transitionSelectEvent from a suspending context.
 */
package com.video.music.editor.maker.viewmodel.activity

@Suppress("Unused")
internal suspend fun MusicAlbumViewModel.resetDownloadTransitionSignal() {
    transitionSelectEvent.emit(0)
}
