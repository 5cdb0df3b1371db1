package com.video.music.editor.maker.ui.activity

import android.graphics.Bitmap
import com.telsavio.telsavio.listener.IAdShowListener
import com.bribeza.video.repository.util.report.ReportUtils
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeepEditActivity {
    class AdDismissListener : IAdShowListener() {
        override fun onShow(adId: String?, placement: String?, extra: String?) {
        }

        override fun onDismiss(adId: String?, placement: String?, extra: String?) {
            ReportUtils.reportEvent(111)
        }

        override fun onClick(adId: String?, placement: String?, extra: String?) {
        }
    }

    private suspend fun exportCoverAndRender() {
        val coverVideo = buildVirtualVideo()
        val coverSize = coverSize(
            viewModel.previewSize(),
            outputRatio(),
        )
        val bitmap = Bitmap.createBitmap(
            coverSize.first,
            coverSize.second,
            Bitmap.Config.ARGB_8888,
        )
        // The snapshot is taken at 0.1 into the timeline into the preallocated bitmap; a false
        // return leaves coverBitmap null and the export proceeds without a cover.
        val coverBitmap = if (coverVideo.getSnapshot(
                applicationContext,
                0.1f,
                bitmap,
                true,
            )
        ) {
            // Held weakly, so the bitmap may be reclaimed before saveExportedVideo reads it;
            // callers must handle a cleared reference.
            WeakReference(bitmap)
        } else {
            null
        }
        // Released before a second virtual video is built, so the cover and the export never hold
        // one instance at the same time.
        coverVideo.release()

        val exportVirtualVideo = buildVirtualVideo()
        withContext(Dispatchers.Main) {
            saveExportedVideo(exportVirtualVideo, coverBitmap)
        }
    }

    private suspend fun collectEditState() {
        viewModel.editState.collect { state ->
            setLoading(false)
            updateState(state.info)
        }
    }

    private suspend fun collectResolution() {
        resolutionViewModel.resolutionState.collect { resolution ->
            val name = when (resolution) {
                480 -> "480p"
                720 -> "720p"
                1080 -> "1080p"
                else -> ""
            }
            // Resolutions other than 480, 720 and 1080 are ignored, leaving the label and tag
            // unchanged.
            if (name.isEmpty()) return@collect

            binding.resolutionText.setText(name)
            binding.resolutionText.tag = name
            // Only 1080 is pushed back to the view model; 480 and 720 update the label alone.
            if (resolution == 1080) {
                viewModel.setResolution(1080)
            }
        }
    }

    private suspend fun collectMedia() {
        viewModel.mediaList.collect { list ->
            refreshMediaAds(forceShow = true)
        }
    }
}
