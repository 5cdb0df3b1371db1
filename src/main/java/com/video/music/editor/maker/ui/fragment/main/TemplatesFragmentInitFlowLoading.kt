/*
 * Collects the main view model's load-error flow on the main thread and discards every value it
 * emits.
 */
package com.video.music.editor.maker.ui.fragment.main

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Suspends for as long as the loading flow stays active, so run it in its own coroutine.
 */
suspend fun TemplatesFragment.initFlowLoading() {
    withContext(Dispatchers.Main) {
        // Keeps the flow collected; the emitted values are ignored.
        mainViewModel.loadErrorFlow.collect {
        }
    }
}
