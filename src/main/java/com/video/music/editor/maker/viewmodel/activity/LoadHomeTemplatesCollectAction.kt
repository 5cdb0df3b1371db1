/*
 * On the main thread, hides the skeleton view, then emits the loaded home-template response to the
 * model's homeTemplatesUpdateFlow.
 */
package com.video.music.editor.maker.viewmodel.activity

import com.bribeza.video.repository.data.reponse.template.HomeTemplateResponse
import com.bribeza.view.skeleton.StateView

import kotlinx.coroutines.CoroutineScope
/**
 * 数据收集处理器：隐藏骨架视图并发送收集到的模板数据。
 */
internal class LoadHomeTemplatesCollectAction(
    private val viewSkeleton: StateView?,
    private val model: MainViewModel,
    private val response: HomeTemplateResponse
) {
    suspend operator fun invoke(permitted: CoroutineScope) {
        // The null-safe call still lets data be delivered when there is no skeleton view.
        viewSkeleton?.hide()
        model.homeTemplatesUpdateFlow.emit(response)
    }
}
