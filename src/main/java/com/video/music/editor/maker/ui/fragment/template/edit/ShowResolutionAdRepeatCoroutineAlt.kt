/*
 * Emits 1080 through showResolutionAdEmitCoroutineAlt whenever the fragment reaches CREATED, and
 * suspends until its lifecycle is destroyed.
 */
package com.video.music.editor.maker.ui.fragment.template.edit

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun EditTemplateForBFragment.showResolutionAdRepeatCoroutineAlt() {
    val self = this@showResolutionAdRepeatCoroutineAlt
    self.repeatOnLifecycle(Lifecycle.State.CREATED) {
        self.showResolutionAdEmitCoroutineAlt()
    }
}
