package com.video.music.editor.maker.ui.fragment.template.edit

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.awaitCancellation

/**
 * When the lifecycle falls below CREATED (on destroy), both videos are released and nulled, so a later release
 * finds nothing to free.
 */
suspend fun releaseWhenCreated(fragment: EditTemplateForBFragment) {
    fragment.repeatOnLifecycle(Lifecycle.State.CREATED) {
        try {
            awaitCancellation()
        } finally {
            fragment.virtualVideo?.release()
            fragment.virtualVideo = null
            fragment.previewVideo?.release()
            fragment.previewVideo = null
        }
    }
}
