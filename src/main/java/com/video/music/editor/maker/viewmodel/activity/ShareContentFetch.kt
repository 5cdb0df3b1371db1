/*
 * Calls the repository's reportTemplate with the category and template ids and hands each emitted
 * value to ShareContentCollector, which bumps the local share count.
 */
package com.video.music.editor.maker.viewmodel.activity

import com.bribeza.video.repository.data.request.TemplateShareParams
import com.bribeza.video.repository.data.source.repository.TemplateRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch

internal class ShareContentFetch(
    private val categoryId: String,
    private val templateId: String,
    private val viewModel: VideoTemplateDetailListViewModel
) {
    suspend operator fun invoke(scope: CoroutineScope) {
            // Collection runs in the caller's IO context, and the collector switches to Main for
            // the update.
            TemplateRepository
                .getInstance()
                .reportTemplate(TemplateShareParams(categoryId, templateId, "system"))
                // A failed share request is ignored
                .catch { }
                .collect(ShareContentCollector(viewModel, templateId))
    }
}
