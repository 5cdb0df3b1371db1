package com.video.music.editor.maker.ui.activity

import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.bribeza.cache.storage.YoloCache
import com.bribeza.video.repository.data.reponse.Category
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.bribeza.base.app.BaseApplication
import com.bribeza.video.common.cloud.CloudConfigManager
import com.video.music.editor.maker.R
import com.video.music.editor.maker.model.SettingNormalItemBean
import com.video.music.editor.maker.purchase.VipInfoManager
import com.video.music.editor.maker.startTestServer
import com.video.music.editor.maker.ui.fragment.HostActivity
import com.video.music.editor.maker.ui.view.BottomListDialog
import com.video.music.editor.maker.viewmodel.activity.EditAETemplateViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class SettingItemViewNormalDelegateTest {

    @After
    fun tearDown() {
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList())
    }

    @Test
    fun theLanguageRowShowsTheLanguageChosenInTheLanguageDialog() {
        // an open screen, through which the app's language is read
        val context = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        // The tag the language dialog sets for Chinese (Simplified).
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags("zh-CN"))
        val delegate = SettingItemViewNormalDelegate()
        val holder = delegate.onCreateViewHolder(context, FrameLayout(context))
        delegate.onBindViewHolder(holder, SettingNormalItemBean(title = context.getString(R.string.setting_language)))
        assertEquals(context.getString(R.string.setting_language_zh_rcn), holder.value.text.toString())
    }

    @Test
    fun theListStartsUnderTheTitleBarAndEachRowsViewsLieSideBySide() {
        // the Pro header's Go Pro shine and diamond loop for ever
        ShadowChoreographer.setPaused(true)
        // the server stand-in and the cloud config, which the app loads at its start (the update row reads it)
        startTestServer(RuntimeEnvironment.getApplication())
        CloudConfigManager.getInstance().getCloudConfig()
        // the mine tab's setting button opens the screen this way
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val controller = Robolectric.buildActivity(SettingActivity::class.java, Intent(host, SettingActivity::class.java)).setup()
        val screen = controller.get()
        // with the Choreographer paused, layout passes run as the clock moves
        repeat(3) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        fun rect(v: View) = IntArray(2).also { v.getLocationInWindow(it) }.let { Rect(it[0], it[1], it[0] + v.width, it[1] + v.height) }
        val head = rect(screen.requireViewById(R.id.cl_head))
        val list = screen.requireViewById<ViewGroup>(R.id.rv_setting)
        assertEquals(head.bottom, rect(list.getChildAt(0)).top)
        for (row in (0 until list.childCount).map { list.getChildAt(it) }.filter { it.id == R.id.container }) {
            val shown = listOf(R.id.iv_logo, R.id.tv_title, R.id.tv_value, R.id.iv_next, R.id.iv_diamond, R.id.switch_compat)
                .map { row.requireViewById<View>(it) }.filter { it.visibility == View.VISIBLE }.map { rect(it) }
            for (i in shown.indices) for (j in i + 1 until shown.size) assertFalse("$i/$j overlap", Rect.intersects(shown[i], shown[j]))
        }
        // a screen left open keeps observing the VIP state, and its shine would loop in later tests
        controller.pause().stop().destroy()
    }

    @Test
    fun aVipsPickOf1080pInTheResolutionDialogIsReportedOnce() {
        YoloCache.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        // a screen whose video funnel has begun, as the editor's
        ViewModelProvider(activity)[EditAETemplateViewModel::class.java].initData(Category("c1"), TemplateResponse(id = "7"), emptyList(),
            mutableMapOf("create_former_page" to "template", "create_video_type" to "template", "template_id" to "7"))
        VipInfoManager.getInstance().updateVip(true)
        try {
            val dialog = BottomListDialog.newInstance(true)
            dialog.showNow(activity.supportFragmentManager, "resolution")
            shadowOf(Looper.getMainLooper()).idle()
            val rows = dialog.requireView().findViewById<RecyclerView>(R.id.rv)!!
            rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // Each event also goes to Adjust, which is not started here and logs each one it is handed.
            assertEquals(1, ShadowLog.getLogsForTag("Adjust").count { it.msg.contains("trackEvent") })
        } finally {
            VipInfoManager.getInstance().updateVip(false)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
