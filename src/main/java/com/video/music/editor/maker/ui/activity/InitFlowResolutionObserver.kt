/*
 * Turns each emitted resolution height into a label, which is shown in tsView and also stored as
 * its tag.
 */
package com.video.music.editor.maker.ui.activity

/*
    MusicAlbumActivity 的小 helper
    - 只显示 480p / 720p / 1080p，其余高度忽略
*/
internal class InitFlowResolutionObserver(private val activity: MusicAlbumActivity) {

    suspend fun run() {
        activity.settingViewModel.resolutionFlow.collect {
            val resolutionText = when (it) {
                480 -> {
                    "480p"
                }

                720 -> {
                    "720p"
                }

                1080 -> {
                    "1080p"
                }

                else -> {
                    ""
                }
            }

            // An empty label marks any other height, such as 540, so the view, the tag and the
            // viewModel are all left unchanged.
            if (resolutionText.isEmpty()) {
                return@collect
            }

            activity.binding.tsView.setText(resolutionText)
            activity.binding.tsView.tag = resolutionText
            // Only 1080 is copied into viewModel.resolution; 480 and 720 change the label but
            // leave that field as it was.
            if (it == 1080) {
                activity.viewModel.resolution = 1080
            }
        }
    }
}
