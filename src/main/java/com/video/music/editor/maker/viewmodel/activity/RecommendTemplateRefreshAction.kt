/*
 * Finishes the layout's refresh. The caller must already be on the main thread, as
 * RecommendTemplateErrorHandler ensures.
 */
package com.video.music.editor.maker.viewmodel.activity

import com.scwang.smart.refresh.layout.SmartRefreshLayout

import kotlinx.coroutines.CoroutineScope
/**
 * 刷新处理器：通知刷新布局更新状态
 */
internal class RecommendTemplateRefreshAction(
    private val refreshLayout: SmartRefreshLayout
) {
    suspend operator fun invoke(permitted: CoroutineScope) {
        refreshLayout.finishRefresh()
    }
}
