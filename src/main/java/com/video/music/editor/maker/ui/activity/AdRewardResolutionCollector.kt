/*
 * Emits the resolution once the activity is at least CREATED, from whatever coroutine launches
 * this block.
 */
package com.video.music.editor.maker.ui.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

import kotlinx.coroutines.CoroutineScope

internal class AdRewardResolutionCollector(
    private val activity: MusicAlbumActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // Suspends until the activity is destroyed. The inner block ends right after emitting, and
        // the scope argument is unused.
        activity.repeatOnLifecycle(Lifecycle.State.CREATED) {
            AdRewardResolutionEmitter(activity).invoke(this)
        }
    }
}
