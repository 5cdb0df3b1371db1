/*
 * Stops the fragment's pull-to-refresh animation on each load error, collecting on the main thread
 * until the caller's coroutine ends.
 */
package com.video.music.editor.maker.ui.fragment.main

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun TemplatesFragment.initFlowErrors() {
    withContext(Dispatchers.Main) {
        // Each error only refreshes the empty state; the error value itself is ignored.
        mainViewModel.loadErrorFlow.collect {
            binding.refresh.finishRefresh()
        }
    }
}
