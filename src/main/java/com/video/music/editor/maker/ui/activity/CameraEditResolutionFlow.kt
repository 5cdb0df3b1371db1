/*
 * Mirrors resolution values from the settings flow into the activity's resolutionIndex, the label
 * in tsView and, for 1080, the export resolution.
 */
package com.video.music.editor.maker.ui.activity

internal suspend fun collectResolutionFlow(activity: CameraEditActivity) {
    activity.settingViewModel.resolutionFlow.collect { r ->
        if (r == 0) return@collect

        // Values other than 480, 720 and 1080 match no branch, so they keep index and export
        // unchanged and show "720p".
        var resolutionTip = "720p"

        // resolution index: 0 = 1080p, 1 = 720p, 2 = 480p
        when (r) {
            480 -> {
                if (activity.resolutionIndex == 2) return@collect
                activity.resolutionIndex = 2
                resolutionTip = "480p"
            }

            720 -> {
                if (activity.resolutionIndex == 1) return@collect
                activity.resolutionIndex = 1
            }

            1080 -> {
                if (activity.resolutionIndex == 0) return@collect
                activity.resolutionIndex = 0
                resolutionTip = "1080p"
            }
        }

        // With r = 500 and index -1, the index becomes 1 and "720p" is shown.
        if (activity.resolutionIndex == -1) {
            activity.resolutionIndex = 1
        }

        if (resolutionTip.isEmpty()) {
            return@collect
        }

        activity.binding.tsView.setText(resolutionTip)
        activity.binding.tsView.tag = resolutionTip

        if (r == 1080) {
            activity.cameraViewModel.exportResolution = 1080
        }
    }
}
