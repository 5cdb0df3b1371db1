/*
 * Collects the view model's takePhotoFlow with a CameraPermissionCollector and suspends until that
 * flow completes or the coroutine is cancelled.
 */
package com.video.music.editor.maker.ui.fragment.media

import kotlinx.coroutines.CoroutineScope

/**
 * 收集 requestCameraPermitted Flow
 */
class InitFlowCameraLauncher(private val fragment: SelectMediaPopupFragment){
    suspend operator fun invoke(scope: CoroutineScope){
        fragment.viewModel.takePhotoFlow.collect(CameraPermissionCollector(fragment))
    }
}
