/*
 * Checks that tapping the small option in the resolution dialog selects RESOLUTION_LOW and shows
 * its marker. Confirming writes 480 to ExportSettingsCache, emits 480 once on
 * SettingViewModel.resolutionFlow, and closes the dialog. Utils and YoloCache are initialized
 * before the activity. The collector starts before the dialog is shown, so the emission from the
 * confirm click is caught.
 */
package com.video.music.editor.maker.ui.view

import android.os.Looper
import android.view.View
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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class CameraVideoResolutionDialogTest {

    @Test
    fun choosing480AndConfirmingStoresAndSendsItThenCloses() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        YoloCache.init(app)
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val settings = ViewModelProvider(activity)[SettingViewModel::class.java]
        val sent = mutableListOf<Int>()
        // Dispatchers.Unconfined runs the collect body on the emitting thread straight away, so
        // sent fills without any looper idling.
        val collector = CoroutineScope(Dispatchers.Unconfined).launch { settings.resolutionFlow.collect { sent += it } }
        val dialog = CameraVideoResolutionDialog.newInstance()
        dialog.showNow(activity.supportFragmentManager, "resolution")
        shadowOf(Looper.getMainLooper()).idle()

        val view = dialog.requireView()
        view.findViewById<View>(R.id.btn_small_resolution)!!.performClick()
        // The selection changes as soon as the option is clicked, before confirm and without
        // idling.
        assertEquals(CameraVideoResolutionDialog.RESOLUTION_LOW, dialog.selectedResolution)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.small_select_view)!!.visibility)
        view.findViewById<View>(R.id.btn_base_confirm)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The collector is cancelled before the assertions, so nothing emitted afterwards can
        // change sent.
        collector.cancel()

        // The exact list [480] shows one value arrived through the flow, and the cache shows the
        // same value was stored.
        assertEquals(480, ExportSettingsCache.getExportResolution())
        assertEquals(listOf(480), sent)
        assertFalse(dialog.isAdded)
    }
}
