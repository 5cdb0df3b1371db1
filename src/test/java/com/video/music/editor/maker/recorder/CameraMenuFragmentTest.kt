/*
 * Shows CameraMenuFragment in the test HostActivity with a listener that counts calls, then drives
 * it two ways. Taps on its buttons must reach the listener. The RecorderViewModel, shared through
 * the activity, switches the menu between its recording and idle looks with its showMenu flag.
 */
package com.video.music.editor.maker.recorder

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.bribeza.cache.storage.YoloCache
import com.video.music.editor.maker.R
import com.video.music.editor.maker.ui.fragment.HostActivity
import com.video.music.editor.maker.viewmodel.activity.RecorderViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CameraMenuFragmentTest {

    @Test
    fun recordButtonAsksTheScreenAndTheMenuFollowsTheRecordingState() {
        YoloCache.init(RuntimeEnvironment.getApplication())
        val menu = CameraMenuFragment.newInstance()
        var recordClicks = 0
        var filterClicks = 0
        menu.setCameraMenuListener(object : CameraMenuListener {
            override fun onRecordClicked(): Boolean { recordClicks++; return false }
            override fun getSceneCount() = 0
            override fun getDefaultFilterIndex() = -1
            override fun onTemplateClicked() {}
            override fun onBeautyClicked() {}
            // The filter button reports through onHideFragment, so that call is what filterClicks
            // counts.
            override fun onHideFragment() { filterClicks++ }
        })
        HostActivity.show(menu)
        // Idling runs the pending fragment transaction, so the view exists before requireView.
        shadowOf(Looper.getMainLooper()).idle()
        val view = menu.requireView()

        // Each tap goes straight through performClick, and one tap each must give exactly one
        // listener call.
        view.findViewById<View>(R.id.btnRecorder)!!.performClick()
        view.findViewById<View>(R.id.filter_button)!!.performClick()
        assertEquals(1, recordClicks)
        assertEquals(1, filterClicks)

        // The screen reports a clip running: the red dot turns into the recording dot and the
        // menu's other buttons step aside; stopping brings them back.
        val viewModel = ViewModelProvider(menu.requireActivity())[RecorderViewModel::class.java]
        // The view model comes from the activity's ViewModelProvider, the same instance the
        // fragment observes; idling delivers the value before the visibility checks.
        viewModel.showMenu(true)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.iv_recordering_dot)!!.visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.iv_red_dot)!!.visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.filter_button)!!.visibility)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.tvTime)!!.visibility)

        // false restores the idle look: the recording dot goes and the filter button comes back.
        viewModel.showMenu(false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, view.findViewById<View>(R.id.iv_recordering_dot)!!.visibility)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.filter_button)!!.visibility)
    }
}
