/*
 * Collects each home-template response from a flow. The UI step runs on the main dispatcher, then
 * the shared hasData flag is set, and the response is cached and handed to the model.
 */
package com.video.music.editor.maker.viewmodel.activity

import com.bribeza.video.repository.data.cache.TemplateCache
import com.bribeza.video.repository.data.reponse.template.HomeTemplateResponse
import com.bribeza.view.skeleton.StateView

import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

/**
 * 数据收集器：接收并处理视频模板数据。
 */
class LoadHomeTemplatesCollector<T>(
    private val hasData: Ref.BooleanRef,
    private val model: MainViewModel,
    private val viewSkeleton: StateView?
) : FlowCollector<HomeTemplateResponse> {
    override suspend fun emit(value: HomeTemplateResponse) {
        // withContext returns only after the action finishes, so the skeleton is hidden and the
        // response emitted before the flag and cache change.
        withContext(Dispatchers.Main) {
            LoadHomeTemplatesCollectAction(viewSkeleton, model, value)(this)
        }
        // An error handler given this same ref sees true and skips its fallback.
        hasData.element = true
        TemplateCache.setTemplateHomeData(value)
        model.handleHomeTemplates(value)
    }
}
