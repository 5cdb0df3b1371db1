package com.video.music.editor.maker.recorder

/**
 * RecorderActivity - Ref Flow
 * 收集 ViewModel 的整数值流
 */
suspend fun RecorderActivity.collectRef() {
    // Suspends until the flow ends or the coroutine is cancelled.
    recorderViewModel.extraState
        .collect(RefCollector(this@collectRef))
}
