/*
 * Pushes the fixed resolution 1080 into the setting view model's flow on each call.
 */
package com.video.music.editor.maker.ui.activity

import kotlinx.coroutines.CoroutineScope

internal class AdRewardResolutionEmitter(
    private val activity: MusicAlbumActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // The scope argument is ignored, and nothing is read from the activity.
        activity.settingViewModel.resolutionFlow.emit(1080)
    }
}
