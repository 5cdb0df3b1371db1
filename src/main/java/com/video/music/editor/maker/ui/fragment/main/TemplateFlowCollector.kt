package com.video.music.editor.maker.ui.fragment.main

// The template flow never completes, so this only returns by cancellation.
internal suspend fun TemplatesFragment.TemplateFlowCollector() {
    // Each emitted response is passed on to showTemplates in arrival order.
    mainViewModel.homeTemplatesFlow.collect(TemplateResponseCollector(this))
}
