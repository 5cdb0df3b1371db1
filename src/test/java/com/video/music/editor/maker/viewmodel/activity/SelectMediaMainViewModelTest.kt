/*
 * Checks SelectMediaMainViewModel.maxCountResId. It returns the string resource for the limit that
 * one more item would break, or 0 when the item still fits. The viewModel helper sets the limits
 * through updateFunnelData and then puts the given items straight into selectedMedia, so each case
 * starts from a known selection and limits.
 */
package com.video.music.editor.maker.viewmodel.activity

import android.app.Application
import com.bribeza.video.repository.data.model.media.LocalMedia
import com.bribeza.video.repository.data.model.media.MediaLimit
import com.video.music.editor.maker.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SelectMediaMainViewModelTest {

    /**
     * The two kinds differ only in path and MIME type; maxCountResId tells them apart for the
     * per-kind limits.
     */
    private fun image() = LocalMedia(path = "a.jpg", mineType = "image/jpeg")
    private fun video() = LocalMedia(path = "b.mp4", mineType = "video/mp4")

    private fun viewModel(images: Int, videos: Int, vararg selected: LocalMedia) =
        SelectMediaMainViewModel(RuntimeEnvironment.getApplication()).apply {
            // Only the MediaLimit matters for these checks; the other arguments are left null or
            // empty.
            updateFunnelData(MediaLimit(videoNeed = videos, imageNeed = images), null, emptyMap(), null, null)
            selectedMedia.addAll(selected)
        }

    @Test
    fun limitsAreCheckedPerKindAndInTotal() {
        // Video cap reached: a third video is refused, an image still fits.
        val twoVideos = viewModel(3, 2, video(), video())
        assertEquals(R.string.video_max_count, twoVideos.maxCountResId(video()))
        assertEquals(0, twoVideos.maxCountResId(image()))
        // Images only: the fifth image gets the image message.
        assertEquals(R.string.image_max_count, viewModel(4, 0, image(), image(), image(), image()).maxCountResId(image()))
        // Mixed caps full in total: an image gets the combined message.
        assertEquals(R.string.media_max_count, viewModel(1, 1, image(), video()).maxCountResId(image()))
        // Videos not allowed: no video message, room left for images.
        assertEquals(0, viewModel(2, 0).maxCountResId(video()))
    }
}
