/*
 * Opens MusicVideoPreActivity with a LocalMedia in SELECT_MEDIA. It checks that the import button
 * stays disabled until the select control is tapped, and that the activity then finishes with the
 * same media as an OK result. The tap is a down/up pair sent through the decor view, so layout
 * decides which view receives it.
 */
package com.video.music.editor.maker.ui.activity

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import com.bribeza.video.repository.data.model.media.LocalMedia
import com.video.music.editor.maker.databinding.ActivityPreMusicVideoBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MusicVideoPreActivityTest {

    @Test
    fun importIsEnabledOnlyWhileSelectedAndHandsTheMediaBack() {
        val media = LocalMedia(id = 7, path = "/sdcard/DCIM/clip.mp4", mineType = "video/mp4", duration = 3000)
        // As MusicAlbumMediaActivity starts it for a media that is not the selected one.
        val intent = Intent(RuntimeEnvironment.getApplication(), MusicVideoPreActivity::class.java)
            .putExtra("SELECT_MEDIA", media)
        val activity = Robolectric.buildActivity(MusicVideoPreActivity::class.java, intent).setup().get()
        // The content frame's first child is the activity's inflated root, so binding it gives
        // typed access to the same views the activity shows.
        val binding = ActivityPreMusicVideoBinding.bind(activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, binding.video.currentState)
        assertFalse(binding.btnAdd.isEnabled)

        // a tap on the word "Select" toggles the choice (it lies inside btn_select); the video takes the free height
        val at = IntArray(2).also { binding.tvSelect.getLocationInWindow(it) }
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // Both events share one timestamp and target the centre of tvSelect's rectangle in
            // window coordinates.
            activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(time, time, action, at[0] + binding.tvSelect.width / 2f, at[1] + binding.tvSelect.height / 2f, 0))
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(binding.btnAdd.isEnabled)
        // More than half the decor view's height: for a window 1920 tall, the video must be over
        // 960.
        assertTrue(binding.video.height > activity.window.decorView.height / 2)
        binding.btnAdd.performClick()

        assertTrue(activity.isFinishing)
        val result = shadowOf(activity).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(media, result.getParcelableExtra<LocalMedia>("SELECT_MEDIA"))
    }
}
