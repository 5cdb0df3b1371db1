/*
 * Collects the view model's startPermitted flow with InitFlowPermittedCollector and suspends until
 * that flow completes or the coroutine is cancelled.
 */
package com.video.music.editor.maker.ui.fragment.media

import kotlinx.coroutines.CoroutineScope

/**
 * 收集 startPermitted Flow
 */
class InitFlowPermittedLauncher(private val fragment: SelectMediaPopupFragment){
    suspend operator fun invoke(scope: CoroutineScope){
        fragment.viewModel().startPermitted.collect(InitFlowPermittedCollector(fragment))
    }
}
