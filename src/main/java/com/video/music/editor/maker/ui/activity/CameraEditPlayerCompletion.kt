/*
 * Sets the player to playing 100 ms after each time the activity's lifecycle reaches CREATED, and
 * keeps suspending until the lifecycle is destroyed.
 */
package com.video.music.editor.maker.ui.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun observePlayerCompletion(activity: CameraEditActivity) {
    activity.repeatOnLifecycle(Lifecycle.State.CREATED) {
        delay(100)
        withContext(Dispatchers.Main) {
            activity.setPlaying(true)
        }
    }
}
