package com.video.music.editor.maker.ui.fragment.template.edit

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun PreExportFragment.repeatReleaseEditor() {
        // The release runs each time the lifecycle reaches CREATED, so releaseEditor must be safe
        // to call more than once.
        repeatOnLifecycle(Lifecycle.State.CREATED) {
            releaseEditor()
        }
    }
