/*
 * Re-emits 1080 into resolutionFlow each time the fragment reaches CREATED, and suspends until the
 * lifecycle is destroyed.
 */
package com.video.music.editor.maker.ui.fragment.template.edit

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun EditTemplateForBFragment.showResolutionAdRepeatCoroutine() {
    val self = this@showResolutionAdRepeatCoroutine
    self.repeatOnLifecycle(Lifecycle.State.CREATED) {
        self.showResolutionAdEmitCoroutine()
    }
}
