package com.video.music.editor.maker.ui.fragment.template.edit

import kotlinx.coroutines.flow.FlowCollector

class IndexCollector(
    private val fragment: EditTemplateForBFragment
) : FlowCollector<Int> {
    /**
     * Each index emission resets the edit state before the pages are refreshed.
     */
    override suspend fun emit(value: Int) {
        fragment.resetEditState()
        fragment.refreshPages()
    }
}
