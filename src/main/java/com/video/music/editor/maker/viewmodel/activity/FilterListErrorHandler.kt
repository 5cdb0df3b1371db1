/*
 * Error handler in the shape of a flow catch action for filter category loading; it swallows every
 * throwable, emitting nothing and never rethrowing.
 */
package com.video.music.editor.maker.viewmodel.activity

import com.bribeza.video.repository.data.reponse.FilterCategory
import kotlinx.coroutines.flow.FlowCollector
/**
 * 错误处理器
 */
internal class FilterListErrorHandler :
    suspend (FlowCollector<List<FilterCategory>>, Throwable) -> Unit {

    override suspend fun invoke(
        collector: FlowCollector<List<FilterCategory>>,
        e: Throwable
    ) {
        // 忽略异常，不做处理
    }
}
