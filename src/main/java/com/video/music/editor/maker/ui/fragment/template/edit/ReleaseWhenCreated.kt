package com.video.music.editor.maker.ui.fragment.template.edit

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

/**
 * Each time the lifecycle reaches CREATED, both videos are released and nulled, so a later release
 * finds nothing to free.
 */
suspend fun releaseWhenCreated(fragment: EditTemplateForBFragment) {
    fragment.repeatOnLifecycle(Lifecycle.State.CREATED) {
        fragment.virtualVideo?.release()
        fragment.virtualVideo = null
        fragment.previewVideo?.release()
        fragment.previewVideo = null
    }
}
