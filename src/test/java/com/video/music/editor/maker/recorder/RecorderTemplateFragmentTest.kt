package com.video.music.editor.maker.recorder

import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.alvaza.AlvaZa
import com.blankj.utilcode.util.Utils
import com.bribeza.cache.storage.YoloCache
import com.bribeza.repository.http.core.HallNearbyCoercing
import com.bribeza.repository.http.initializer.YoloRepositoryHttpInitializer
import com.bribeza.video.common.constants.PickBurmeseAppending as Hosts
import com.bribeza.base.app.BaseApplication
import com.google.android.material.tabs.TabLayout
import com.video.music.editor.maker.R
import com.video.music.editor.maker.ui.fragment.HostActivity
import com.video.music.editor.maker.viewmodel.activity.RecorderViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.server.AppServer
import java.io.File
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class RecorderTemplateFragmentTest {

    private fun waitUntil(check: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5_000
        while (!check() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun serverTemplatesAreListedAndATapFetchesAndUnpacksOne() {
        if (System.getProperty(AppServer.SETTING) == null) {
            System.setProperty(AppServer.SETTING, "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/")
        }
        AppServer.start()
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        YoloCache.init(app)
        // The engine's working folder, where AE templates are unpacked.
        AlvaZa.initialize(app, app.filesDir.absolutePath, "key", "secret", "licence", false)
        YoloRepositoryHttpInitializer().create(app)
        HallNearbyCoercing.setConfig("", Hosts.MapConfirmCanadian(), "", 0, Hosts.PickBurmeseAppending(), "", 0)
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val viewModel = ViewModelProvider(activity)[RecorderViewModel::class.java]

        val panel = RecorderTemplateFragment.newInstance()
        panel.showNow(activity.supportFragmentManager, "templates")
        val view = panel.requireView()
        val row = { view.findViewById<RecyclerView>(R.id.template_list)?.findViewHolderForAdapterPosition(0)?.itemView }
        // The server's recorder category becomes a tab; its template is not on the device yet.
        waitUntil { row() != null }
        assertEquals(1, view.findViewById<TabLayout>(R.id.template_tab_layout)!!.tabCount)
        assertEquals(View.VISIBLE, row()!!.findViewById<View>(R.id.iv_download)!!.visibility)

        // A tap downloads the package and unpacks it; the row then shows it as selected and local.
        row()!!.performClick()
        waitUntil { viewModel.selectedTemplate?.localPath?.isNotBlank() == true && row()?.findViewById<View>(R.id.iv_download)?.visibility == View.GONE }
        val template = viewModel.selectedTemplate!!
        assertTrue(File(template.localPath, "config.json").exists())
        assertNull(viewModel.downloadingTemplate)
        assertEquals(View.GONE, row()!!.findViewById<View>(R.id.iv_download)!!.visibility)
        assertEquals(View.VISIBLE, row()!!.findViewById<View>(R.id.iv_select_background)!!.visibility)
    }
}
