/*
 * Error handler in the shape of a flow catch action for transition category loading; any throwable
 * is swallowed, nothing is emitted and nothing is rethrown.
 */
package com.video.music.editor.maker.viewmodel.activity

import com.bribeza.video.repository.data.reponse.musicalbum.TransitionCategory
import kotlinx.coroutines.flow.FlowCollector
/**
 * 错误处理器
 */
internal class TransitionListErrorHandler :
    suspend (FlowCollector<List<TransitionCategory>>, Throwable) -> Unit {

    override suspend fun invoke(
        collector: FlowCollector<List<TransitionCategory>>,
        e: Throwable
    ) {
        // 忽略异常，不做处理
    }
}
