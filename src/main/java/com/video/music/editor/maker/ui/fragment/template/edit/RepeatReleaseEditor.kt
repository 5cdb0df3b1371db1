package com.video.music.editor.maker.ui.fragment.template.edit

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.withContext

internal suspend fun PreExportFragment.repeatReleaseEditor() {
        // The release runs each time the lifecycle drops below CREATED, so releaseEditor must be safe
        // to call more than once.
        repeatOnLifecycle(Lifecycle.State.CREATED) {
            try {
                awaitCancellation()
            } finally {
                withContext(NonCancellable) { releaseEditor() }
            }
        }
    }
