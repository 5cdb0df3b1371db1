package com.video.music.editor.maker.ui.view

import android.os.Looper
import android.view.View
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
        ExportSettingsCache.setExportResolution(720)
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val settings = ViewModelProvider(activity)[SettingViewModel::class.java]
        val sent = mutableListOf<Int>()
        val collector = CoroutineScope(Dispatchers.Unconfined).launch { settings.resolutionFlow.collect { sent += it } }
        // As the recorder opens it for a 1080 preview of a user the ad is not asked from.
        val dialog = ResolutionSelectDialog.newInstance(true)
        dialog.selectResolution(ResolutionSelectDialog.RESOLUTION_1080P)
        dialog.useRewardAd = false
        dialog.showNow(activity.supportFragmentManager, "resolution")
        shadowOf(Looper.getMainLooper()).idle()
        val view = dialog.requireView()

        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.big_select_view)!!.visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.mid_select_view)!!.visibility)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.iv_resolution_ad)!!.visibility)
        assertEquals(app.getString(R.string.hint3), view.findViewById<TextView>(R.id.tv_hint)!!.text.toString())

        view.findViewById<View>(R.id.btn_base_confirm)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        collector.cancel()

        assertEquals(listOf(1080), sent)
        assertEquals(720, ExportSettingsCache.getExportResolution())
        assertEquals(ResolutionSelectDialog.RESOLUTION_1080P, dialog.arguments!!.getInt(ResolutionSelectDialog.KEY_CLICK_CONFIRM, -1))
        assertFalse(dialog.isAdded)
    }
}
