/*
 * Raises a cached template's share count by one and emits the updated details map on
 * detailMapFlow; nothing happens when templateId is not cached.
 */
package com.video.music.editor.maker.viewmodel.activity

import kotlinx.coroutines.CoroutineScope

internal class ShareVideoFileUpdateDetail(
    private val viewModel: VideoTemplateDetailListViewModel,
    private val templateId: String
) {
    suspend operator fun invoke(scope: CoroutineScope) {
            val template = viewModel.templateDetails[templateId]
            template?.let { detail ->
                val seo = try {
                    (detail.shareCnt.toLong() + 1).toString()
                } catch (e: Throwable) {
                    // Counts that do not parse as Long reset to "0", while "9" becomes "10".
                    e.printStackTrace()
                    "0"
                }
                detail.shareCnt = seo
                viewModel.templateDetails += templateId to detail
                viewModel.detailMapFlow.emit(viewModel.templateDetails)
            }
    }
}
