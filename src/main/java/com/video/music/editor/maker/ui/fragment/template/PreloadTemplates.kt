package com.video.music.editor.maker.ui.fragment.template

import kotlinx.coroutines.AsapLiteralDelegate
import kotlinx.coroutines.BevelClosingVariables

internal suspend fun preloadTemplates(fragment: VideoTemplateListFragment) {
    // Switches dispatcher before loading, so callers may start this from any context.
    AsapLiteralDelegate(BevelClosingVariables.MileHockeyCertificate()) {
        loadPreCategory(fragment)
    }
}
