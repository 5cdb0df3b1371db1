/*
 * Checks MainViewModel's template loading against the local test server started before each test.
 * Home templates are published on homeTemplatesUpdateFlow and saved as TemplateCache home data.
 * Each recommendation's list is kept as a preload for its category and is returned by
 * getTemplateList. Category lists arrive through getTemplateFlow and TemplateLiveData, and
 * hasMoreData turns false once the last page is in; the for-you category needs a second, preload
 * request. Collectors run on Dispatchers.Unconfined and results are awaited with awaitValue,
 * because requests finish off the test thread.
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
import com.bribeza.video.repository.data.livedata.TemplateLiveData
import com.bribeza.video.repository.data.reponse.Category
import com.bribeza.video.repository.data.reponse.template.HomeTemplateResponse
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.video.music.editor.maker.ui.fragment.main.TemplatesFragment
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
class MainViewModelTest {

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        // Every test sends requests to the local server, so it is started before each one.
        startTestServer(app)
    }

    @Test
    fun homeTemplatesLoadIsPublishedCachedAndSplitByCategory() {
        val viewModel = MainViewModel(RuntimeEnvironment.getApplication())
        val updates = mutableListOf<HomeTemplateResponse>()
        // Subscribing before loadHomeTemplates is called keeps the update from being missed.
        val collector = CoroutineScope(Dispatchers.Unconfined).launch {
            viewModel.homeTemplatesUpdateFlow.collect { updates.add(it) }
        }

        viewModel.loadHomeTemplates()

        val response = awaitValue({ updates.firstOrNull() }) { it != null }!!
        val first = response.recommendations.first()
        // The next start shows the cached response before asking again.
        assertEquals(response, awaitValue({ TemplateCache.getTemplateHomeData() }) { it != null })
        val ids = first.list.map { it.id }
        // The first category's preload must hold the same ids in the same order as the published
        // recommendation.
        assertEquals(ids, awaitValue({ TemplateCache.getPreloadTemplate(first.category.id)?.list?.map { it.id } }) { it != null })
        assertEquals(ids, viewModel.getTemplateList(first.category).map { it.id })
        collector.cancel()
    }

    @Test
    fun aCategoryPageIsMergedIntoItsListAndHolder() {
        val viewModel = MainViewModel(RuntimeEnvironment.getApplication())
        val category = Category("c1", "Celebration")
        val emitted = mutableListOf<List<TemplateResponse>>()
        // The flow is fetched and collected before loading, so each merged list it emits is
        // recorded.
        val flow = viewModel.getTemplateFlow(category)
        val collector = CoroutineScope(Dispatchers.Unconfined).launch {
            flow.collect { emitted.add(it) }
        }

        // A category not loaded yet may load its first page.
        assertTrue(viewModel.hasMoreData(category))
        viewModel.loadVideoTemplateList(category, loading = false)

        val ids = listOf("t1001", "t1004")
        // Waits until the last emitted list is exactly t1001 then t1004, the category's single
        // page from the server.
        assertEquals(ids, awaitValue({ emitted.lastOrNull()?.map { it.id } }) { it == ids })
        // The same list must also be merged into the shared TemplateLiveData holder for that
        // category.
        assertEquals(ids, TemplateLiveData.getTemplates(category).map { it.id })
        // The category's only page is loaded: no more to fetch.
        assertFalse(viewModel.hasMoreData(category))
        collector.cancel()
    }

    @Test
    fun theForYouListComesInTwoPages() {
        val viewModel = MainViewModel(RuntimeEnvironment.getApplication())
        val forYou = TemplatesFragment.forYouCategory
        val emitted = mutableListOf<List<TemplateResponse>>()
        val collector = CoroutineScope(Dispatchers.Unconfined).launch { viewModel.getTemplateFlow(forYou).collect { emitted.add(it) } }

        viewModel.loadVideoTemplateList(forYou, loading = false)
        // The first page holds 10 templates, and more remain to fetch.
        assertEquals(10, awaitValue({ emitted.lastOrNull()?.size }) { it == 10 })
        assertTrue(viewModel.hasMoreData(forYou))
        // a preload (the list scrolled near its end, the refresh layout idle) asks for the next page
        viewModel.loadVideoTemplateList(forYou, refresh = SmartRefreshLayout(RuntimeEnvironment.getApplication()), loading = false, isPreLoad = true)
        // Waits for a list longer than 10. Ids must stay unique, so the second page is appended
        // without repeating the first, and every item carries category 0002.
        val all = awaitValue({ emitted.lastOrNull() }) { it != null && it.size > 10 }!!
        assertEquals(all.map { it.id }.distinct(), all.map { it.id })
        assertTrue(all.all { it.categoryId == "0002" })
        // After the second page the for-you list reports that no data remains.
        assertFalse(viewModel.hasMoreData(forYou))
        collector.cancel()
    }
}
