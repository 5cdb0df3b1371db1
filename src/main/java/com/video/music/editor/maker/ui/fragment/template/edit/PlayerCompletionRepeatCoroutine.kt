/*
 * Runs the delayed player start each time the fragment's lifecycle reaches CREATED, and suspends
 * until the lifecycle is destroyed.
 */
package com.video.music.editor.maker.ui.fragment.template.edit

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun EditTemplateForBFragment.playerCompletionRepeatCoroutine() {
    val self = this@playerCompletionRepeatCoroutine
    self.repeatOnLifecycle(Lifecycle.State.CREATED) {
        self.playerCompletionLaunchCoroutine()
    }
}
