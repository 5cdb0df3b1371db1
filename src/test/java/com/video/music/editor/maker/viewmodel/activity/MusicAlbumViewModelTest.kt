/*
 * Checks how MusicAlbumViewModel loads transition and filter categories from the local test server
 * and keeps them in TemplateCache. Transitions are emitted on transitionCategoriesEvent once
 * loaded and can then be searched by category name. Filters behave differently. A cached list is
 * emitted first. The server's list then replaces both the cache and the view model's search data
 * without being emitted again.
 */
package com.video.music.editor.maker.viewmodel.activity

import android.os.Looper
import com.blankj.utilcode.util.Utils
import com.bribeza.base.app.BaseApplication
import com.bribeza.cache.storage.YoloCache
import com.bribeza.repository.http.core.HttpConfig
import com.bribeza.repository.http.initializer.YoloRepositoryHttpInitializer
import com.bribeza.video.common.constants.Hosts
import com.bribeza.video.repository.data.cache.TemplateCache
import com.bribeza.video.repository.data.model.media.PreFilterCategory
import com.bribeza.video.repository.data.reponse.FilterCategory
import com.bribeza.video.repository.data.reponse.musicalbum.TransitionCategory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.server.AppServer
import java.net.ServerSocket
import com.video.music.editor.maker.startTestServer
import com.video.music.editor.maker.awaitValue

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class MusicAlbumViewModelTest {

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        startTestServer(app)
    }

    @Test
    fun transitionListLoadsFromTheServerAndIsCached() {
        val viewModel = MusicAlbumViewModel(RuntimeEnvironment.getApplication())
        val emitted = mutableListOf<List<TransitionCategory>>()
        val collector = CoroutineScope(Dispatchers.Unconfined).launch {
            // Collection starts on Unconfined before the load, so every emission lands in emitted.
            viewModel.transitionCategoriesEvent.collect { emitted.add(it) }
        }

        viewModel.loadTransitionList()

        assertEquals(listOf("tr1"), awaitValue({ emitted.lastOrNull()?.map { it.id } }) { it != null })
        assertEquals(listOf("tr1"), awaitValue({ TemplateCache.getTransitionCategory()?.list?.map { it.id } }) { it != null })
        // Searching by the category name Basic returns that category's three transitions.
        assertEquals(listOf("tr1a", "tr1b", "tr1c"), viewModel.searchTransitionByName("Basic").map { it.id })
        collector.cancel()
    }

    @Test
    fun cachedFiltersShowFirstAndTheServerListReplacesThemWithoutASecondEmission() {
        // Seeds the cache with one old filter category so the view model has something to publish
        // before the server answers.
        TemplateCache.setFilterCategory(PreFilterCategory(mutableListOf(FilterCategory("old", "Old"))))
        val viewModel = MusicAlbumViewModel(RuntimeEnvironment.getApplication())
        val emitted = mutableListOf<List<FilterCategory>>()
        val collector = CoroutineScope(Dispatchers.Unconfined).launch {
            viewModel.filterCategoriesEvent.collect { emitted.add(it) }
        }

        viewModel.loadFilterList()

        // Waits until the cache no longer holds only old; the server's f1 and f2 replace the old
        // entry rather than join it.
        assertEquals(listOf("f1", "f2"), awaitValue({ TemplateCache.getFilterCategory()?.list?.map { it.id } }) { it != listOf("old") })
        // Only the cached list was published; the refreshed one waits in the view model.
        assertEquals(listOf(listOf("old")), emitted.map { list -> list.map { it.id } })
        // searchFilterByName already sees the server's list even though that list was never
        // emitted.
        assertEquals(listOf("f1a"), viewModel.searchFilterByName("Warm").map { it.id })
        collector.cancel()
    }
}
