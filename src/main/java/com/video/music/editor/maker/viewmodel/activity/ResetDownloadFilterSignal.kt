/*
 * Emits 0 to the view model's filterSelectEvent from a suspending context.
 */
package com.video.music.editor.maker.viewmodel.activity

@Suppress("Unused")
internal suspend fun MusicAlbumViewModel.resetDownloadFilterSignal() {
    filterSelectEvent.emit(0)
}
