package com.video.music.editor.maker.recorder

import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps emitted resolution heights 1080, 720 and 480 to indexes 0, 1 and 2; other heights keep the
 * current index.
 */
class QualityCollector(private val fragment: CameraMenuFragment) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // Map the resolution height to its quality index; skip if already selected
        when (value) {
            1080 -> {
                if (fragment.selectedIndex == 0) return
                fragment.selectedIndex = 0
            }

            720 -> {
                if (fragment.selectedIndex == 1) return
                fragment.selectedIndex = 1
            }

            480 -> {
                if (fragment.selectedIndex == 2) return
                fragment.selectedIndex = 2
            }
        }
        // The value came from the settings' resolution flow itself, which the recorder collects
        // too; it is not emitted there again.
        // An index past the end of previewUrls is swallowed here, leaving the label untouched.
        try {
            val previewUrls = fragment.resolutionLabels
            if (previewUrls != null && previewUrls[fragment.selectedIndex].length > 0) {
                val videoUrl = previewUrls[fragment.selectedIndex]
                if (!videoUrl.isBlank()) {
                    fragment.binding.tvResolution.text = videoUrl
                }
            }
        } catch (e: Throwable) {
        }
    }
}
