package com.video.music.editor.maker.ui.activity

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.Utils
import com.bribeza.base.app.BaseApplication
import com.bribeza.cache.storage.YoloCache
import com.bribeza.video.repository.data.cache.ExportSettingsCache
import com.video.music.editor.maker.R
import com.video.music.editor.maker.model.SettingNormalItemBean
import com.video.music.editor.maker.ui.view.BottomListDialog
import com.bribeza.adapter.YoloAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class SettingActivityTest {

    @Test
    fun theResolutionRowOpensTheListAndStoresThePick() {
        // the Go Pro view's shine loops for ever
        ShadowChoreographer.setPaused(true)
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        YoloCache.init(app)
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val rows = activity.findViewById<RecyclerView>(R.id.rv_setting)!!
        rows.measure(0, 0); rows.layout(0, 0, 1080, 4000)
        val resolution = (rows.adapter as YoloAdapter).items
            .indexOf(SettingNormalItemBean(title = activity.getString(R.string.setting_resolution)))
        rows.findViewHolderForAdapterPosition(resolution)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<BottomListDialog>().single()
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.recycler_view)!!
        list.measure(0, 0); list.layout(0, 0, 1080, 1000)
        val labels = (0 until list.adapter!!.itemCount).map {
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tv_value)!!.text.toString()
        }
        assertEquals(listOf("1080p", "720p", "480p"), labels)

        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<android.view.View>(R.id.root)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(720, ExportSettingsCache.getExportResolution())
        assertNull(activity.supportFragmentManager.fragments.filterIsInstance<BottomListDialog>().firstOrNull())
    }
}
