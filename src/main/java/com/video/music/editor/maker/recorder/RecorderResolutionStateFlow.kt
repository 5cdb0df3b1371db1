package com.video.music.editor.maker.recorder

/**
 * RecorderActivity - 事件 Flow
 * 收集 ViewModel 的事件流
 */
suspend fun RecorderActivity.collectResolutionState() {
    // Suspends until the flow completes or the calling coroutine is cancelled.
    recorderViewModel.resolutionState
        .collect(ResolutionStateCollector(this@collectResolutionState))
}
