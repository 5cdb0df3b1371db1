/*
 * Prepares a template's editing preview in two guarded stages. The first loads template data,
 * resets the fragment's video and preview, builds the video into the player view, restores any
 * saved seek position and fades out the cover. The second renders a snapshot at the template's
 * size from a separate VirtualVideo and caches it as a soft-referenced bitmap. Each stage swallows
 * its own errors, so the snapshot stage still runs when the preview stage fails.
 */
package com.video.music.editor.maker.ui.fragment.template.edit

import android.graphics.Bitmap
import android.view.animation.DecelerateInterpolator
import androidx.core.view.ViewCompat
import com.alvaza.VirtualVideo
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import java.lang.ref.SoftReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun prepareTemplatePreview(fragment: EditTemplateForBFragment) {
    withContext(Dispatchers.Main) {
        fragment.loadTemplateData()
    }
    // isTemplateReady works as a one-shot skip: when it is set, the IO load is skipped and the
    // flag is cleared, so the next call loads again.
    if (!fragment.viewModel.isTemplateReady) {
        withContext(Dispatchers.IO) {
            fragment.loadTemplateDataOnIo()
        }
    } else {
        fragment.viewModel.isTemplateReady = false
    }
    fragment.virtualVideo?.reset()
    withContext(Dispatchers.Main) {
        fragment.resetPreview()
    }
    fragment.attachVideo(
        fragment.virtualVideo,
        false
    )
    try {
        withContext(Dispatchers.Main) {
            fragment.loadingDialog?.onComplete()
            fragment.virtualVideo?.build(fragment.binding.playerView)
            val seekPosition: Float = fragment.seekPosition
            // A position of 0 or less means no seek is needed; otherwise the view seeks, the
            // preview refreshes and the position is reset to 0, so a later run starts from the
            // beginning.
            if (seekPosition > 0.0f) {
                fragment.binding.playerView.seekTo(
                    fragment.seekPosition,
                    1
                )
                fragment.viewModel.refreshPreview()
                fragment.applySeekPosition(0.0f)
            }
            // Reached only when build and the seek steps did not throw, so the flag stays unset if
            // the preview fails to build.
            fragment.setPlaybackPrepared(true)
            ViewCompat.animate(fragment.binding.coverView)
                .alpha(0.0f)
                .setInterpolator(DecelerateInterpolator())
                .setDuration(1000L)
                .start()
        }
    } catch (e: Throwable) {
        // Preview setup failures are ignored.
    }
    // Renders a cover snapshot at the template's size from a fresh VirtualVideo.
    try {
        // This video is separate from fragment.virtualVideo and is released at the end of this
        // stage.
        val virtualVideo = VirtualVideo()
        fragment.attachVideo(
            virtualVideo,
            false
        )
        if (fragment.viewModel.template != null) {
            val template: TemplateResponse? = fragment.viewModel.template
            val width = template!!.width
            val currentTemplate: TemplateResponse? = fragment.viewModel.template
            val height = currentTemplate!!.height
            // The old bitmap is recycled only if the soft reference still holds it, and the cache
            // is then cleared.
            if (fragment.cachedBitmap != null) {
                val softReference: SoftReference<Bitmap>? = fragment.cachedBitmap
                if (softReference != null) {
                    val bitmap = softReference.get()
                    bitmap?.recycle()
                }
                fragment.cachedBitmap = null
            }
            val snapshot = Bitmap.createBitmap(
                width,
                height,
                Bitmap.Config.ARGB_8888
            )
            // The new bitmap is cached only when getSnapshot returns true; otherwise the cache
            // remains null.
            if (virtualVideo.getSnapshot(
                    fragment.context,
                    1.0f,
                    snapshot,
                    true
                )
            ) {
                fragment.cachedBitmap = SoftReference(snapshot)
            }
        }
        virtualVideo.release()
    } catch (e: Throwable) {
        // Snapshot failures are ignored.
    }
}
