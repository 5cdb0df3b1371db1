/*
 * Suspends while it collects the view model's template list flow, sending each emission to
 * TemplateListCollector.
 */
package com.video.music.editor.maker.ui.activity

internal suspend fun VideoTemplateDetailListActivity.collectTemplatesFlow() {
    viewModel.templateListFlow
        .collect(TemplateListCollector(this))
}
