package com.video.music.editor.maker.ui.fragment.template.edit

internal fun PreExportFragment.releaseEditor() {
        // Setting editor to null after release means a repeated call does nothing.
        editor?.release()
        editor = null
    }
