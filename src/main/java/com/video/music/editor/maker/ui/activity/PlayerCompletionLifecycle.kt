/*
 * Runs the completion step each time the activity is at least CREATED, suspending until the
 * lifecycle is destroyed.
 */
package com.video.music.editor.maker.ui.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

suspend fun playerCompletionLifecycle(activity: MusicAlbumActivity) {
    activity.repeatOnLifecycle(Lifecycle.State.CREATED) {
        resumePlayerCompletion(activity)
    }
}
