/*
 * Feeds the for-you category's templates from the main view model into the fragment's hot-category
 * handler, collecting on the main thread so the handler can touch views.
 */
package com.video.music.editor.maker.ui.fragment.main

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Same as initFlowTemplates, but collects templates for the default category only; suspends while
 * collecting.
 */
suspend fun TemplatesFragment.initFlowCategoryTemplates() {
    withContext(Dispatchers.Main) {
        mainViewModel.getTemplateFlow(TemplatesFragment.forYouCategory).collect {
            handleHotCategoryData(it)
        }
    }
}
