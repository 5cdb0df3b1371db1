package com.video.music.editor.maker.ui.fragment.template.edit

internal fun PreExportFragment.releaseEditor() {
        // Setting virtualVideo to null after release means a repeated call does nothing.
        virtualVideo?.release()
        virtualVideo = null
    }
