/*
 * Drives the filter picker dialog against the local test server, with a filter category list put
 * into TemplateCache beforehand. Each test starts the server, seeds the cache, shows the dialog
 * through HostActivity.show, and then reads the activity-scoped MusicAlbumViewModel that the
 * dialog shares. Event flows from that view model are collected on an Unconfined coroutine into
 * plain lists. waitFor then pumps the main looper until the expected emission arrives. The first
 * test covers tab creation, download and apply. The second covers a category list that arrives a
 * second time.
 */
package com.video.music.editor.maker.ui.fragment.musicalbum

import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.alvaza.models.VisualFilterConfig
import com.blankj.utilcode.util.Utils
import com.bribeza.base.app.BaseApplication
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
import com.video.music.editor.maker.viewmodel.activity.MusicAlbumViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.server.AppServer
import java.io.File
import java.net.ServerSocket
import com.video.music.editor.maker.startTestServer

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class FilterListDialogFragmentTest {

    /**
     * Polls for up to 10 seconds, draining the main looper queue and sleeping 20 ms each round so
     * that background work can post its results. It returns quietly on timeout, so the assertion
     * that follows is what reports a failure.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun cachedCategoryIsTabbedAndADownloadedFilterIsAppliedWithTheSlider() {
        val app = RuntimeEnvironment.getApplication()
        startTestServer(app)
        // the server's filter, not downloaded yet
        val url = AppServer.baseUrl() + "files/filter_sunset.png"
        // This one category becomes the dialog's first tab. The filter's url points at the server,
        // so applying the filter requires a download first.
        TemplateCache.setFilterCategory(PreFilterCategory(mutableListOf(
            FilterCategory("warm", "Warm", mutableListOf(FilterBean(id = "sun", name = "Sun", url = url)))
        )))

        val fragment = HostActivity.show(FilterListDialogFragment.newInstance())
        val viewModel = ViewModelProvider(fragment.requireActivity())[MusicAlbumViewModel::class.java]
        val applied = mutableListOf<VisualFilterConfig>()
        // Unconfined runs the collector body in the emitting thread at once, so `applied` fills
        // during the click chain without needing another dispatcher.
        val collector = CoroutineScope(Dispatchers.Unconfined).launch { viewModel.filterLookupEvent.collect { applied += it } }
        val tabs = fragment.requireView().findViewById<TabLayout>(R.id.filter_tab_layout)!!
        waitFor { tabs.tabCount > 0 }
        assertEquals("Warm", tabs.getTabAt(0)!!.contentDescription)

        val list = fragment.childFragmentManager.fragments.filterIsInstance<FilterFragment>().single()
            .requireView().findViewById<RecyclerView>(R.id.rv_filter_list)!!
        // measure and layout are called directly so the RecyclerView binds holders for its visible
        // positions. findViewHolderForAdapterPosition returns null for a position that has not
        // been laid out.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 400)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor { applied.isNotEmpty() }
        collector.cancel()

        assertEquals("sun", viewModel.currentFilterBean?.id)
        // A single event shows that the tap applies the filter once, and only after the file is on
        // disk.
        assertEquals(1, applied.size)
        // the lookup image the server serves, downloaded into the filter folder
        val served = AppServer::class.java.getResourceAsStream("/stub/server/data/files/filter_sunset.png")!!.readBytes()
        // The filter file path carried by the event must hold exactly the bytes of the classpath
        // resource the server serves.
        assertArrayEquals(served, File(applied[0].filterFilePath).readBytes())
        // The intensity slider's container becomes visible once a filter is applied.
        assertEquals(View.VISIBLE, fragment.requireView().findViewById<View>(R.id.cl_seek_control)!!.visibility)
    }

    /**
     * After the first tabs appear, the category list is sent again through loadFilterList, and the
     * tab names must stay free of repeats.
     */
    @Test
    fun categoriesSentAgainReplaceTheTabsInsteadOfAddingMore() {
        startTestServer(RuntimeEnvironment.getApplication())
        TemplateCache.setFilterCategory(PreFilterCategory(mutableListOf(FilterCategory("warm", "Warm", mutableListOf()))))
        val fragment = HostActivity.show(FilterListDialogFragment.newInstance())
        val viewModel = ViewModelProvider(fragment.requireActivity())[MusicAlbumViewModel::class.java]
        val tabs = fragment.requireView().findViewById<TabLayout>(R.id.filter_tab_layout)!!
        waitFor { tabs.tabCount > 0 }

        // the list comes again, as the server's answer follows the cached one
        var sent = 0
        // The collector is subscribed before loadFilterList so that the re-sent list is not
        // missed.
        val collector = CoroutineScope(Dispatchers.Unconfined).launch { viewModel.filterCategoriesEvent.collect { sent++ } }
        viewModel.loadFilterList()
        waitFor { sent > 0 }
        collector.cancel()
        // This last idle lets the tab rebuild, posted by the second emission, run before the tab
        // names are read.
        shadowOf(Looper.getMainLooper()).idle()

        val names = (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.contentDescription.toString() }
        // Any repeated name fails this check. For example, ["Warm", "Warm"] does not equal its
        // distinct list ["Warm"].
        assertEquals(names.distinct(), names)
    }
}
