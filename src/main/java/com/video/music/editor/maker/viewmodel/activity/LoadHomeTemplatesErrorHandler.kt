/*
 * Handles a failed home-template load. If no data has arrived yet, it tries the model's default
 * templates. When those exist, it shows them on the main thread and passes them to the model. If
 * there is still no data, it shows a no-internet state. The error is reported in every case,
 * together with the network type name.
 */
package com.video.music.editor.maker.viewmodel.activity

import com.bribeza.video.repository.data.reponse.template.HomeTemplateResponse
import com.bribeza.video.repository.util.report.HomeReportUtil
import com.bribeza.view.skeleton.ViewStates
import com.bribeza.view.skeleton.StateView

import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

/**
 * 错误处理器：尚无数据时回退到模型提供的模板或回退视图，并上报错误信息。
 */
internal class LoadHomeTemplatesErrorHandler(
    private val hasData: Ref.BooleanRef,
    private val model: MainViewModel,
    private val viewSkeleton: StateView?
) {
    suspend operator fun invoke(
        collector: FlowCollector<in HomeTemplateResponse>,
        e: Throwable
    ) {
        if (!hasData.element) {
            val response = model.getDefaultHomeTemplates()
            if (response != null) {
                // The flag is set before the UI step, so the second check below skips the
                // no-internet state.
                hasData.element = true
                withContext(Dispatchers.Main) {
                    hideSkeletonAndEmit(viewSkeleton, model, response)
                }
                model.handleHomeTemplates(response)
            }
        }
        if (!hasData.element) {
            withContext(Dispatchers.Main) {
                viewSkeleton?.showState(ViewStates.STATE_NO_INTERNET)
            }
        }
        HomeReportUtil.reportError(
            "Network: ${model.getNetworkTypeName()}, Message: ${e.message}"
        )
    }
}
