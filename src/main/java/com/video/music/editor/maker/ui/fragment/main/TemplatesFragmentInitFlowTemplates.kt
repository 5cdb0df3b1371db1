/*
 * Pushes each home templates emission into the fragment's home data handler with the flag false,
 * collecting on the main thread.
 */
package com.video.music.editor.maker.ui.fragment.main

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Suspends until the templates flow completes or the caller's coroutine is cancelled.
 */
suspend fun TemplatesFragment.initFlowTemplates() {
    withContext(Dispatchers.Main) {
        mainViewModel.homeTemplatesFlow.collect {
            handleHomeData(it, false)
        }
    }
}
