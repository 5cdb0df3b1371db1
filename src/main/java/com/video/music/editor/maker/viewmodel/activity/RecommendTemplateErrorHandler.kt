/*
 * Handles a failed recommended-template page load by ending the SmartRefreshLayout's refresh on
 * the main thread; nothing else is shown or reported.
 */
package com.video.music.editor.maker.viewmodel.activity

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.bribeza.video.repository.data.reponse.common.PageList
import com.bribeza.video.repository.data.reponse.template.TemplateResponse

import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
/**
 * 请求异常处理器：加载模板信息失败的处理
 */
internal class RecommendTemplateErrorHandler(
    private val refreshLayout: SmartRefreshLayout
) {
    suspend operator fun invoke(
        collector: FlowCollector<in PageList<TemplateResponse>>,
        e: Throwable
    ) {
        // Layout calls must run on the Android main thread, hence the dispatcher switch.
        withContext(Dispatchers.Main) {
            RecommendTemplateRefreshAction(refreshLayout)(this)
        }
    }
}
