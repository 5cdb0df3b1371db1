package com.video.music.editor.maker.ui.fragment.main

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Suspends for as long as the loading flow stays active, so run it in its own coroutine.
 */
suspend fun TemplatesFragment.initFlowLoading() {
    withContext(Dispatchers.Main) {
        // Each loaded home data ends the refresh and is shown, as initFlow does.
        mainViewModel.homeTemplatesUpdateFlow.collect {
            binding.refresh.finishRefresh()
            handleHomeData(it, mainViewModel.hasTemplates(TemplatesFragment.forYouCategory))
        }
    }
}
