package com.video.music.editor.maker.ui.fragment.template.edit

import kotlinx.coroutines.flow.FlowCollector

class IndexCollector(
    private val fragment: EditTemplateForBFragment
) : FlowCollector<Int> {
    /**
     * Each export state emission (an export that ended without a video) puts the edit controls
     * back before the player data is loaded again.
     */
    override suspend fun emit(value: Int) {
        fragment.hideExportPreview()
        fragment.initPlayerData()
    }
}
