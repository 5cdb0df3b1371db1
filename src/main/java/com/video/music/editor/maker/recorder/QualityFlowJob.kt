package com.video.music.editor.maker.recorder

internal class QualityFlowJob(private val fragment: CameraMenuFragment) {
    suspend fun collect() {
        // Suspends for as long as the settings' resolution flow keeps emitting.
        fragment.settingViewModel.resolutionFlow.collect(QualityCollector(fragment))
    }
}
