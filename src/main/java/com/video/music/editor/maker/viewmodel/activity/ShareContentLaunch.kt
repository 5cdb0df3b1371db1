/*
 * Moves the share-report work onto the IO dispatcher and runs ShareContentFetch there, suspending
 * until the flow ends; the count update returns to Main inside ShareContentCollector.
 */
package com.video.music.editor.maker.viewmodel.activity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ShareContentLaunch(
    private val categoryId: String,
    private val templateId: String,
    private val viewModel: VideoTemplateDetailListViewModel
) {
    suspend operator fun invoke(scope: CoroutineScope): Unit = withContext(Dispatchers.IO) {
        ShareContentFetch(categoryId, templateId, viewModel).invoke(this)
    }
}
