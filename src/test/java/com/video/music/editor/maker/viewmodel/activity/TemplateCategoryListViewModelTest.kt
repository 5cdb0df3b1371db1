/*
 * Checks that TemplateCategoryListViewModel.loadVideoTemplateList, for one category, emits the
 * server's templates on templateListFlow. It also checks that the same list is recorded in three
 * more places: the view model's own cache, TemplateLiveData's list and page, and TemplateCache's
 * preload entry. A collector records every emission, and awaitValue waits until the last
 * emission's ids are non-null before the checks run.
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
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
class TemplateCategoryListViewModelTest {

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        startTestServer(app)
    }

    @Test
    fun aCategoryLoadFillsTheListTheHolderAndThePreloadCache() {
        val viewModel = TemplateCategoryListViewModel(RuntimeEnvironment.getApplication())
        val category = Category("c1", "Celebration")
        val emitted = mutableListOf<List<TemplateResponse>>()
        // With Dispatchers.Unconfined, launch starts collecting on this thread right away, so the
        // collector is in place before the load below begins.
        val collector = CoroutineScope(Dispatchers.Unconfined).launch {
            viewModel.templateListFlow.collect { emitted.add(it) }
        }

        viewModel.loadVideoTemplateList(category, needLoading = false)

        val ids = listOf("t1001", "t1004")
        // t1001 and t1004 are category c1's templates on the server, in the order the flow is
        // expected to give them.
        assertEquals(ids, awaitValue({ emitted.lastOrNull()?.map { it.id } }) { it != null })
        // Cached items come back marked as from the cache.
        assertEquals(listOf(1, 1), viewModel.getCachedTemplates(category).map { it.from })
        // The category's only page is loaded: no more to fetch.
        assertFalse(viewModel.hasMore(category))
        // TemplateLiveData holds the same list for the category, which means the load writes
        // through to it, not only to the flow.
        assertEquals(ids, TemplateLiveData.getTemplates(category).map { it.id })
        // One load leaves the category's page counter at 1.
        assertEquals(1, TemplateLiveData.getPage(category).page)
        assertEquals(ids, TemplateCache.getPreloadTemplate("c1")?.list?.map { it.id })
        // The collecting coroutine belongs to a scope the test never closes, so it is cancelled
        // here to stop it outliving the test.
        collector.cancel()
    }
}
