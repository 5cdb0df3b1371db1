/*
 * Handles a failed template page load by doing nothing: the throwable is dropped and nothing is
 * emitted to the collector.
 */
package com.video.music.editor.maker.viewmodel.activity

import com.bribeza.video.repository.data.reponse.common.PageList as PageResponse
import com.bribeza.video.repository.data.reponse.template.TemplateResponse

import kotlinx.coroutines.flow.FlowCollector

suspend fun updateListErrorHandler(
    collector: FlowCollector<PageResponse<TemplateResponse>>,
    throwable: Throwable,
) {
    // Load errors are ignored.
}
