/*
 * Flow collector that turns each emission of an Int flow into a call to the recorder activity's
 * showResolutionDialog, running in the collecting coroutine's context.
 */
package com.video.music.editor.maker.recorder

import kotlinx.coroutines.flow.FlowCollector

/**
 * RecorderActivity - 事件收集器
 * 每次发射时调用 RecorderActivity 的处理方法
 */
class ResolutionStateCollector(
    private val activity: RecorderActivity
) : FlowCollector<Int> {

    /**
     * The emitted value is ignored; every emission triggers the same activity handler.
     */
    override suspend fun emit(value: Int) {
        activity.showResolutionDialog()
    }
}
