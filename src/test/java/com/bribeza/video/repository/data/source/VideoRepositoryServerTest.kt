/*
 * Runs the video repositories against the stub AppServer that startTestServer sets up. The tests
 * cover music paging and categories, usage reporting, magic pictures, file download, event posting
 * and the liked-template store. Flows are read with first() inside runBlocking, so each call waits
 * for its first emission. What reached the server is read back through AppServer.posted or by
 * fetching the URL directly.
 */
package com.bribeza.video.repository.data.source

import android.os.Bundle
import com.blankj.utilcode.util.Utils
import com.bribeza.base.app.BaseApplication
import com.bribeza.cache.storage.YoloCache
import com.bribeza.repository.http.core.HttpConfig
import com.bribeza.repository.http.initializer.YoloRepositoryHttpInitializer
import com.bribeza.video.common.constants.Hosts
import com.bribeza.video.repository.data.cache.TemplateCache
import com.bribeza.video.repository.data.livedata.DownloadFileManager
import com.bribeza.video.repository.data.livedata.TemplateLikeListLiveData
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.bribeza.video.repository.data.request.CategoryIdParams
import com.bribeza.video.repository.data.request.MusicCategoryIdOrAudioIdParams
import com.bribeza.video.repository.data.source.repository.MagicPictureRepository
import com.bribeza.video.repository.data.source.repository.MusicRepository
import com.bribeza.video.repository.util.report.EventReportUtil
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import org.robolectric.annotation.Config
import stub.server.AppServer
import java.io.File
import java.net.ServerSocket
import java.net.URL
import com.video.music.editor.maker.startTestServer

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class VideoRepositoryServerTest {

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        startTestServer(app)
    }

    @Test
    fun musicPagesFollowThePageParamsAndCategoriesComeWhole() = runBlocking {
        val repository = MusicRepository.getInstance()
        // A page size of 1 means a second page exists whenever the category holds two or more
        // items.
        val page = com.bribeza.repository.http.model.common.Page(page = 1, size = 1)

        val first = repository.getMusicPage(CategoryIdParams("a2"), page).first()
        assertEquals(1, first.list.size)
        assertTrue(first.pageInfo.hasNext)
        // nextPage keeps the size and moves to page 2, whose single item must differ from page
        // 1's.
        val second = repository.getMusicPage(CategoryIdParams("a2"), page.nextPage()).first()
        assertEquals(2, second.pageInfo.currentPage)
        assertFalse(first.list[0].id == second.list[0].id)

        // Categories arrive in the server's order, all in one call.
        assertEquals(listOf("Calm", "Bright"), repository.getCategories().first().map { it.name })
    }

    @Test
    fun usageOfAnUnknownAudioFailsTheFlow() = runBlocking {
        val repository = MusicRepository.getInstance()
        repository.reportUsage(MusicCategoryIdOrAudioIdParams("a1", "m1")).first()
        // A known audio id completes; "nope" makes the flow throw, which runCatching turns into a
        // failure.
        val failure = runCatching { repository.reportUsage(MusicCategoryIdOrAudioIdParams("a1", "nope")).first() }
        assertTrue(failure.isFailure)
    }

    @Test
    fun magicPictureListIsUnwrappedFromItsPage() = runBlocking {
        // getMagicPictures emits the list itself, already taken out of its page.
        val pictures = MagicPictureRepository.getInstance().getMagicPictures().first()
        assertEquals(2, pictures.size)
        assertTrue(pictures.all { it.origin.isNotEmpty() })
    }

    @Test
    fun downloadWritesTheFileAndAFailedOneLeavesNone() = runBlocking {
        // The download source is taken from the server's own picture list.
        val url = MagicPictureRepository.getInstance().getMagicPictures().first()[0].origin
        val dir = RuntimeEnvironment.getApplication().cacheDir
        val target = File(dir, "picture.png")
        DownloadFileManager.download(url, target.absolutePath)
        val done = withTimeout(10_000) {
            // Waits for the first update that is either complete or failed; withTimeout fails the
            // test after ten seconds.
            DownloadFileManager.getDownloadFlow(url).first { it.percent == 100 || it.exception != null }
        }
        assertEquals(null, done.exception)
        // The saved file must hold the same bytes as a direct read of the URL.
        assertArrayEquals(URL(url).readBytes(), target.readBytes())

        val missing = AppServer.baseUrl() + "files/none.png"
        val broken = File(dir, "none.png")
        DownloadFileManager.download(missing, broken.absolutePath)
        val failed = withTimeout(10_000) {
            DownloadFileManager.getDownloadFlow(missing).first { it.percent == 100 || it.exception != null }
        }
        assertNotNull(failed.exception)
        // A failed download leaves no partial file at the target path.
        assertFalse(broken.exists())
    }

    @Test
    fun postedEventReachesTheServerAsOneEvent() {
        // Earlier events are counted so that only the new one is checked.
        val before = AppServer.posted("event").size
        EventReportUtil.postEvent("template_click", Bundle().apply { putString("template_id", "t1001") })
        val end = System.currentTimeMillis() + 10_000
        // Polls every 20 ms for up to ten seconds until the server's event count grows.
        while (AppServer.posted("event").size == before && System.currentTimeMillis() < end) Thread.sleep(20)
        // single() fails if the call produced more than one event.
        val event = AppServer.posted("event").drop(before).single()
        assertEquals("template_click", event.get("event_name").asString)
        // event_params arrives as a string that contains the bundle's template id.
        assertTrue(event.get("event_params").asString.contains("t1001"))
    }

    @Test
    fun aLikedTemplateIsStoredOnceAndRemovedOnlyWhenPresent() {
        val template = TemplateResponse(id = "t1001", name = "Birthday Wishes")
        TemplateLikeListLiveData.addTemplateLike(template)
        // A second add with the same id and a different name makes no second entry.
        TemplateLikeListLiveData.addTemplateLike(template.copy(name = "again"))
        // Removing an id that was never liked changes nothing.
        TemplateLikeListLiveData.removeTemplateLike(TemplateResponse(id = "t9999"))
        // Lets updates posted to the main looper finish before the cache is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("t1001"), TemplateCache.getMyFavoriteTemplates().map { it.id })
        // Liked status goes by id: a fresh TemplateResponse with the same id counts as liked.
        assertTrue(TemplateLikeListLiveData.isTemplateLiked(TemplateResponse(id = "t1001")))

        TemplateLikeListLiveData.removeTemplateLike(template)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(TemplateCache.getMyFavoriteTemplates().isEmpty())
        assertFalse(TemplateLikeListLiveData.isTemplateLiked(template))
    }
}
