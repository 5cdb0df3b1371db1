/*
 * Increments a cached template's share count and republishes the details map through
 * detailMapFlow; template ids that are not in the map change nothing.
 */
package com.video.music.editor.maker.viewmodel.activity

import kotlinx.coroutines.CoroutineScope

internal class ShareContentUpdateDetail(
    private val viewModel: VideoTemplateDetailListViewModel,
    private val templateId: String
) {
    suspend operator fun invoke(scope: CoroutineScope) {
            val template = viewModel.templateDetails[templateId]
            template?.let { detail ->
                val seo = try {
                    (detail.shareCnt.toLong() + 1).toString()
                } catch (e: Throwable) {
                    // A non-numeric count such as "abc" makes toLong throw, so the count resets to
                    // "0"; a count of "41" becomes "42".
                    e.printStackTrace()
                    "0"
                }
                detail.shareCnt = seo
                viewModel.templateDetails += templateId to detail
                viewModel.detailMapFlow.emit(viewModel.templateDetails)
            }
    }
}
