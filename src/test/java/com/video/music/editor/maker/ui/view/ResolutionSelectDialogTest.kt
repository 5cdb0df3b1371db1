/*
 * Checks the export-resolution bottom sheet shown over HostActivity. The first test opens the
 * sheet with newInstance(true), preselects 1080p, turns the reward ad off and then confirms. The
 * choice must reach SettingViewModel.resolutionFlow and be written into the dialog's arguments
 * under KEY_CLICK_CONFIRM. The sheet must close, while ExportSettingsCache keeps its earlier 720.
 * The second test opens the sheet with default arguments, measures the three option rows inside
 * the sheet's window, and taps the small option to move the outline and the hint. Both tests
 * initialise Utils and YoloCache before the activity is built.
 */
package com.video.music.editor.maker.ui.view

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.Utils
import com.bribeza.base.app.BaseApplication
import com.bribeza.cache.storage.YoloCache
import com.bribeza.video.repository.data.cache.ExportSettingsCache
import com.video.music.editor.maker.R
import com.video.music.editor.maker.ui.fragment.HostActivity
import com.video.music.editor.maker.viewmodel.activity.SettingViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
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
@Config(application = BaseApplication::class)
class ResolutionSelectDialogTest {

    @Test
    fun fullHdIsMarkedForAnAdAndWithoutTheAdIsSentAtOnceWithoutBeingStored() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        YoloCache.init(app)
        // Stores 720 first so the last checks can show that confirming 1080 left the stored value
        // unchanged.
        ExportSettingsCache.setExportResolution(720)
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        // Taking the view model from the activity's provider gives the instance the dialog
        // publishes to, so its flow sees the confirm.
        val settings = ViewModelProvider(activity)[SettingViewModel::class.java]
        val sent = mutableListOf<Int>()
        // An Unconfined collector runs on the calling thread, so each emission is appended to sent
        // as it happens, with no idling needed.
        val collector = CoroutineScope(Dispatchers.Unconfined).launch { settings.resolutionFlow.collect { sent += it } }
        // As the recorder opens it for a 1080 preview of a user the ad is not asked from.
        val dialog = ResolutionSelectDialog.newInstance(true)
        // Selection and the ad flag are set before showNow so the view is first built from them.
        dialog.selectResolution(ResolutionSelectDialog.RESOLUTION_1080P)
        dialog.useRewardAd = false
        dialog.showNow(activity.supportFragmentManager, "resolution")
        shadowOf(Looper.getMainLooper()).idle()
        val view = dialog.requireView()

        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.big_select_view)!!.visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.mid_select_view)!!.visibility)
        // The ad badge on the 1080 option still shows although useRewardAd is false; the confirm
        // below then goes through without any ad.
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.iv_resolution_ad)!!.visibility)
        assertEquals(app.getString(R.string.hint3), view.findViewById<TextView>(R.id.tv_hint)!!.text.toString())

        view.findViewById<View>(R.id.btn_base_confirm)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        collector.cancel()

        assertEquals(listOf(1080), sent)
        assertEquals(720, ExportSettingsCache.getExportResolution())
        // The confirmed choice is also left in the arguments; -1 as the default makes a missing
        // key fail the check.
        assertEquals(ResolutionSelectDialog.RESOLUTION_1080P, dialog.arguments!!.getInt(ResolutionSelectDialog.KEY_CLICK_CONFIRM, -1))
        assertFalse(dialog.isAdded)
    }

    @Test
    fun eachOptionShowsItsResolutionAndHintInsideTheSheetAndATapOutlinesIt() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        YoloCache.init(app)
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        // As the template editor opens it, on 720p.
        val dialog = ResolutionSelectDialog()
        // Calling selectResolution with no argument picks the mid option, as the outline check
        // below shows.
        dialog.selectResolution()
        dialog.showNow(activity.supportFragmentManager, "resolution")
        shadowOf(Looper.getMainLooper()).idle()
        // Views are looked up from the dialog window's decor view, so positions and height are
        // measured within the sheet itself.
        val sheet = dialog.dialog!!.window!!.decorView
        val options = listOf(
            Triple(R.id.btn_big_resolution, R.string.big_resolution_value, R.string.hint3),
            Triple(R.id.btn_mid_resolution, R.string.mid_resolution_value, R.string.hint2),
            Triple(R.id.btn_small_resolution, R.string.small_resolution_value, R.string.hint1)
        )
        for ((button, resolution, hint) in options) {
            val option = sheet.findViewById<ViewGroup>(button)!!
            val at = IntArray(2).also { option.getLocationInWindow(it) }
            // Each option row must lie wholly inside the sheet vertically, and the sheet itself
            // must stay at most 470 pixels tall.
            assertTrue(at[1] >= 0 && at[1] + option.height <= sheet.height && sheet.height <= 470)
            // the words shown within the option
            val words = option.children.filterIsInstance<TextView>().filter { it.isShown && it.width > 0 }.map { it.text.toString() }.toList()
            assertTrue(words.toString(), words.containsAll(listOf(app.getString(resolution), app.getString(hint))))
        }
        val mid = sheet.findViewById<View>(R.id.mid_select_view)!!
        val small = sheet.findViewById<View>(R.id.small_select_view)!!
        // At the start the mid outline is shown and is exactly as wide as its option row.
        assertTrue(mid.isShown && mid.width == sheet.findViewById<View>(R.id.btn_mid_resolution)!!.width)

        sheet.findViewById<View>(R.id.btn_small_resolution)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // A tap on the small row moves the outline to it and switches the dialog's resolution and
        // the hint to the 480p values.
        assertTrue(small.isShown && !mid.isShown)
        assertEquals(ResolutionSelectDialog.RESOLUTION_480P, dialog.resolution)
        assertEquals(app.getString(R.string.hint1), sheet.findViewById<TextView>(R.id.tv_hint)!!.text.toString())
    }
}
