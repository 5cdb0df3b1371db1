/*
 * Emits the fixed resolution 1080 to the setting view model's flow, and the scope argument is
 * unused.
 */
package com.video.music.editor.maker.ui.activity

import kotlinx.coroutines.CoroutineScope

internal class ResolutionEmitter(
    private val activity: MusicAlbumActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        activity.settingViewModel.resolutionFlow.emit(1080)
    }
}
