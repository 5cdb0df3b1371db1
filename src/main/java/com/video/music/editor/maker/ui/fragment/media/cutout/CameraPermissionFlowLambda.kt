/*
 * Suspends while collecting takePhotoFlow, passing each emission to CameraPermissionCollector
 * until the flow ends or is cancelled.
 */
package com.video.music.editor.maker.ui.fragment.media.cutout

/**
 * 对应 initFlow 里收集 cameraPermissionFlow() 的 lambda。
 */
internal class CameraPermissionFlowLambda(private val fragment: SelectCutoutMediaPopupFragment) {

    suspend fun run() {
        fragment.viewModel.takePhotoFlow.collect(CameraPermissionCollector(fragment))
    }
}
