/*
 * Collects the resolution flow and maps 1080, 720 and 480 to resolutionIndex 0, 1 and 2, then
 * shows that index's label and plays the resolution animation. A value of 0, or a value whose
 * index is already current, ends that emission early. Any other value leaves the index unchanged,
 * with -1 falling back to 1.
 */
package com.video.music.editor.maker.ui.fragment.template.edit

import android.view.View

internal class PageIndexFlowBlock(private val fragment: EditTemplateForBFragment) {
    suspend fun run() {
        with(fragment) {
            settingViewModel.resolutionFlow.collect {
                when (it) {
                    0 -> {
                        return@collect
                    }
                    1080 -> {
                        // Example: 720 arriving while resolutionIndex is already 1 returns early,
                        // so the label and animation are not replayed.
                        if (resolutionIndex != 0) {
                            resolutionIndex = 0
                        } else return@collect
                    }
                    720 -> {
                        if (resolutionIndex != 1) {
                            resolutionIndex = 1
                        } else return@collect
                    }
                    480 -> {
                        if (resolutionIndex != 2) {
                            resolutionIndex = 2
                        } else return@collect
                    }
                }

                if (resolutionIndex == -1) {
                    resolutionIndex = 1
                }

                try {
                    if (resolutionLabels[resolutionIndex].isEmpty().not() && resolutionLabels[resolutionIndex].isBlank()
                            .not()
                    ) binding.tsView.setText(resolutionLabels[resolutionIndex])
                } catch (e: Throwable) {
                    // a missing or out-of-range title is ignored
                }

                binding.lavResolution.visibility = View.VISIBLE
                binding.lavResolution.playAnimation()

                // Only 1080 is forwarded to editViewModel.setResolution; 720 and 480 change just
                // the index and label.
                if (it == 1080) {
                    editViewModel.setResolution(1080)
                }
            }
        }
    }
}
