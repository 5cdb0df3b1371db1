/*
 * Shows FiltersListDialog over HostActivity with one cached filter category. It checks that
 * picking that filter sends a filter config through LutFilterViewModel, and that the cancel button
 * sends a config with id 0 and clears the selection. The HTTP stack, the caches and AppServer come
 * up first, and the category is placed in TemplateCache. The view model's configFlow is collected
 * before the dialog appears, so it sees every config the dialog sends.
 */
package com.video.music.editor.maker.recorder.dialog

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.alvaza.models.VisualFilterConfig
import com.blankj.utilcode.util.Utils
import com.bribeza.cache.storage.YoloCache
import com.bribeza.repository.http.core.HttpConfig
import com.bribeza.repository.http.initializer.YoloRepositoryHttpInitializer
import com.bribeza.video.common.constants.Hosts
import com.bribeza.video.repository.data.cache.TemplateCache
import com.bribeza.video.repository.data.model.media.PreFilterCategory
import com.bribeza.video.repository.data.reponse.FilterBean
import com.bribeza.video.repository.data.reponse.FilterCategory
import com.google.android.material.tabs.TabLayout
import com.video.music.editor.maker.R
import com.video.music.editor.maker.ui.fragment.HostActivity
import com.video.music.editor.maker.viewmodel.activity.LutFilterViewModel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
@Config(application = Application::class)
class FiltersListDialogTest {

    /**
     * Polls for up to 5 s of real time, sleeping 20 ms and draining the main looper each round,
     * and returns without failing on timeout.
     */
    private fun waitUntil(check: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5_000
        while (!check() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun aPickedFilterReachesTheRecorderAndCancelTakesItOff() {
        // The dialog also refreshes the list from the server stand-in.
        if (System.getProperty(AppServer.SETTING) == null) {
            // A free port from the system, used only if no earlier test set the server address.
            System.setProperty(AppServer.SETTING, "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/")
        }
        AppServer.start()
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        YoloCache.init(app)
        YoloRepositoryHttpInitializer().create(app)
        HttpConfig.setConfig("", Hosts.businessHost(), "", 0, Hosts.commonHost(), "", 0)
        // The LUT file only has to exist at a path; its content is a few bytes of text.
        val lut = File(app.filesDir, "warm.png").apply { writeText("lut") }
        TemplateCache.setFilterCategory(PreFilterCategory(mutableListOf(
            FilterCategory("1", "Warm", mutableListOf(FilterBean("f1", "Warm 1", localPath = lut.path, categoryId = "1"))))))
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val viewModel = ViewModelProvider(activity)[LutFilterViewModel::class.java]
        val configs = mutableListOf<VisualFilterConfig>()
        // Collected on the activity's lifecycleScope, which runs on the main thread, so new
        // configs arrive as the waits idle the main looper.
        activity.lifecycleScope.launch { viewModel.configFlow.collect { configs.add(it) } }

        val dialog = FiltersListDialog.newInstance()
        // showNow commits at once, so the dialog's view exists on the next line.
        dialog.showNow(activity.supportFragmentManager, "filters")
        val view = dialog.requireView()
        // The cached category becomes a tab, and its page lists the filter.
        waitUntil { view.findViewById<RecyclerView>(R.id.rv_filter_list)?.findViewHolderForAdapterPosition(0) != null }
        assertEquals(1, view.findViewById<TabLayout>(R.id.filter_tab_layout)!!.tabCount)

        view.findViewById<RecyclerView>(R.id.rv_filter_list)!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitUntil { configs.isNotEmpty() }
        assertEquals(lut.path, configs.last().filterFilePath)
        // The picked filter's config carries its file path and a default strength of 0.6, and the
        // seek control appears.
        assertEquals(0.6f, configs.last().defaultValue)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.cl_seek_control)!!.visibility)

        view.findViewById<View>(R.id.recover_button)!!.performClick()
        // Cancel sends a second config, with id 0, and leaves no filter selected.
        waitUntil { configs.size == 2 }
        assertEquals(0, configs.last().id)
        assertNull(viewModel.selectedFilter)
    }
}
