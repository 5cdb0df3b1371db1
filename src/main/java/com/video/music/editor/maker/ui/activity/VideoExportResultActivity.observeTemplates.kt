package com.video.music.editor.maker.ui.activity

internal suspend fun VideoExportResultActivity.observeTemplates() {
    // Suspends for as long as the template flow keeps emitting.
    viewModel.templateFlow().collect(TemplateCollector(this))
}
