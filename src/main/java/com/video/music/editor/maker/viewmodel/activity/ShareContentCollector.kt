/*
 * Acts as the collector for the share-report flow: each emitted Unit switches to the main
 * dispatcher and bumps the template's share count.
 */
package com.video.music.editor.maker.viewmodel.activity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class ShareContentCollector(
    private val viewModel: VideoTemplateDetailListViewModel,
    private val templateId: String
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) = withContext(Dispatchers.Main) {
        ShareContentUpdateDetail(viewModel, templateId).invoke(this)
    }
}
