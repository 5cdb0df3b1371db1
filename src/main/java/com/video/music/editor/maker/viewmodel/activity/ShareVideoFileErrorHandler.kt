package com.video.music.editor.maker.viewmodel.activity

import kotlinx.coroutines.flow.FlowCollector

internal class ShareVideoFileErrorHandler {
    /**
     * Does nothing with the cause, so a failed share ends without any visible error.
     */
    suspend fun invoke(collector: FlowCollector<Unit>, cause: Throwable) {
        // Errors are swallowed so the flow completes quietly
    }
}
