/*
 * Lets the export result screen reset its player through the view model from a coroutine.
 */
package com.video.music.editor.maker.ui.activity

internal class ResetPlayer(private val activity: VideoExportResultActivity) {
    suspend fun run() {
        // Only delegates to the view model; nothing here waits for playback.
        activity.viewModel.resetPlayer()
    }
}
