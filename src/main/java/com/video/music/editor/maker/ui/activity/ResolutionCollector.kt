/*
 * Waits until the activity is at least CREATED, runs the resolution emitter, and then holds until
 * the activity is destroyed.
 */
package com.video.music.editor.maker.ui.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

import kotlinx.coroutines.CoroutineScope

internal class ResolutionCollector(
    private val activity: MusicAlbumActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // Returns only when the lifecycle reaches DESTROYED.
        activity.repeatOnLifecycle(Lifecycle.State.CREATED) {
            ResolutionEmitter(activity).invoke(this)
        }
    }
}
