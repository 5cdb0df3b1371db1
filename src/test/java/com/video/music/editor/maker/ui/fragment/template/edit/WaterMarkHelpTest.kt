/*
 * Checks that WaterMarkHelp.addWatermark puts exactly one watermark view into the given preview
 * layout and shows it only after the main looper runs. For a non-free user the close button stays
 * invisible, and a tap on the watermark is forwarded to onAdClickListener.
 */
package com.video.music.editor.maker.ui.fragment.template.edit

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.RelativeLayout
import com.bribeza.cache.storage.YoloCache
import com.video.music.editor.maker.ui.fragment.HostActivity
import com.video.music.editor.maker.ui.fragment.template.edit.watermark.WaterMarkHelp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WaterMarkHelpTest {

    @Test
    fun watermarkShowsOverThePreviewAndATapGoesToTheAdListener() {
        YoloCache.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val preview = RelativeLayout(activity)
        activity.setContentView(preview)
        var adClicks = 0
        // The listener is set before addWatermark, so the watermark view's click already has a
        // target when it is created.
        val help = WaterMarkHelp().apply { onAdClickListener = { adClicks++ } }

        // The default export configuration names a watermark, so one view goes into the preview.
        help.addWatermark(activity, preview, isFreeUser = false)
        assertEquals(1, preview.childCount)
        // The watermark is INVISIBLE right after it is added and VISIBLE only after the idle, so
        // the switch to VISIBLE is posted to the main looper.
        assertEquals(View.INVISIBLE, help.mWatermark.visibility)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, help.mWatermark.visibility)
        // A paying user gets no close button on it.
        assertEquals(View.INVISIBLE, help.closeBtn.visibility)

        help.mWatermark.performClick()
        // One click gives exactly one call, so the tap is forwarded once and not twice.
        assertEquals(1, adClicks)
    }
}
