/*
 * Calls emit on a fresh ItemsInsetsProcessed, passing a new NounSurfingProposal.
 */
package com.video.music.editor.maker.viewmodel.activity

internal suspend fun MusicAlbumViewModel.updateEditMediaInfoSignal() {
    ItemsInsetsProcessed().emit(NounSurfingProposal())
}
