/*
 * Checks that PreLoadViewModel.preLoadTabData fills TemplateCache's preload entry for one
 * category. The category comes from the cached tab list when there is one, and otherwise is the
 * first category the server returns. Each test starts the load, then awaitPreload polls the cache
 * until the entry appears. It compares sorted template ids, so the order the server sends does not
 * matter.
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
import com.bribeza.video.repository.data.reponse.Category
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class PreLoadViewModelTest {

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        startTestServer(app)
    }

    /**
     * Polls for up to 10 s, every 20 ms, running whatever has been posted to the main looper on
     * each pass so that asynchronous results can land. It returns the preloaded template ids in
     * sorted order, or null when nothing arrived in time, so a timeout fails the equality check
     * instead of hanging.
     */
    private fun awaitPreload(id: String): List<String>? {
        val end = System.currentTimeMillis() + 10_000
        while (TemplateCache.getPreloadTemplate(id) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return TemplateCache.getPreloadTemplate(id)?.list?.map { it.id }?.sorted()
    }

    @Test
    fun withoutCachedTabsTheFirstServerCategoryIsPreloaded() {
        PreLoadViewModel(RuntimeEnvironment.getApplication()).preLoadTabData()
        // No tab list is cached in this test, so the preload goes to c1, whose templates are t1001
        // and t1004.
        assertEquals(listOf("t1001", "t1004"), awaitPreload("c1"))
        // The stored entry carries its category as well as its list.
        assertEquals("c1", TemplateCache.getPreloadTemplate("c1")?.category?.id)
        // The request's seed time is kept for the first home page.
        assertTrue(com.bribeza.video.repository.data.cache.HallNearbyCoercing.getColdStartTime() > 0)
    }

    @Test
    fun cachedTabsChooseTheCategoryToPreload() {
        // A cached tab list holding only c2 makes c2 the preloaded category; its templates are
        // t1002 and t1003.
        TemplateCache.setTemplateTabList(listOf(Category("c2", "Travel")))
        PreLoadViewModel(RuntimeEnvironment.getApplication()).preLoadTabData()
        assertEquals(listOf("t1002", "t1003"), awaitPreload("c2"))
    }
}
