package com.video.music.editor.maker.recorder

internal class QualityFlowJob(private val fragment: CameraMenuFragment) {
    suspend fun collect() {
        // Suspends for as long as qualityFlow keeps emitting.
        fragment.settingViewModel.getResolutionFromCache().collect(QualityCollector(fragment))
    }
}
