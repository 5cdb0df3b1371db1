/*
 * Checks two paths of VideoTemplateDetailListViewModel. With nothing cached, selectCategory loads
 * the category's templates from the server into templateListFlow, templateList and the pager.
 * shareVideoFile downloads a template's video into the download folder as the template id plus
 * .mp4. The second test also checks that a share asked for after an earlier one is carried out. It
 * repeats the request until the second file has content.
 */
package com.video.music.editor.maker.viewmodel.activity

import android.os.Looper
import com.blankj.utilcode.util.Utils
import com.bribeza.base.app.BaseApplication
import com.bribeza.cache.storage.YoloCache
import com.bribeza.repository.http.core.HttpConfig
import com.bribeza.repository.http.initializer.YoloRepositoryHttpInitializer
import com.bribeza.video.common.constants.Hosts
import com.bribeza.video.repository.data.reponse.Category
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.server.AppServer
import java.io.File
import java.net.ServerSocket
import com.bribeza.video.repository.constants.PathConstants
import com.video.music.editor.maker.awaitValue
import com.video.music.editor.maker.startTestServer

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class VideoTemplateDetailListViewModelTest {

    @Test
    fun aCategoryWithNothingCachedIsLoadedFromTheServer() {
        val app = RuntimeEnvironment.getApplication()
        // Each test here prepares the server itself, as the class has no setup method.
        startTestServer(app)

        val viewModel = VideoTemplateDetailListViewModel(app)
        val emitted = mutableListOf<List<TemplateResponse>>()
        // Dispatchers.Unconfined starts the collector at once, so no emission from selectCategory
        // is missed.
        val collector = CoroutineScope(Dispatchers.Unconfined).launch {
            viewModel.templateListFlow.collect { emitted.add(it) }
        }

        // t1001 is passed as the selected template; it is one of c1's templates, t1001 and t1004.
        viewModel.selectCategory(Category("c1", "Celebration"), TemplateResponse(id = "t1001"))

        val end = System.currentTimeMillis() + 10_000
        // isNullOrEmpty keeps waiting both while nothing has been emitted and while only an empty
        // list has been, for up to 10 s in 20 ms steps.
        while (emitted.lastOrNull().isNullOrEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(listOf("t1001", "t1004"), emitted.last().map { it.id })
        assertEquals(listOf("t1001", "t1004"), viewModel.templateList.map { it.id })
        // The category's single page was the one loaded.
        assertEquals(1, viewModel.pager.page)
        // The collector's scope is never closed by the test, so it is cancelled here.
        collector.cancel()
    }

    @Test
    fun aSecondVideoIsSharedAfterTheFirstDownloadFinished() {
        val app = RuntimeEnvironment.getApplication()
        startTestServer(app)
        val viewModel = VideoTemplateDetailListViewModel(app)
        val video = AppServer.baseUrl() + "files/preview.mp4"
        // Any file left from an earlier run is deleted, so a length above 0 can only come from
        // this test's download; File.length gives 0 for a missing file.
        val file = { id: String -> File(PathConstants.getDownloadDir(app), "$id.mp4").apply { delete() } }
        val first = file("s1")
        val second = file("s2")

        viewModel.shareVideoFile(TemplateResponse(id = "s1", video = video))
        // Waits until the first share has written s1.mp4 with some bytes.
        assertTrue(awaitValue({ first.length() }) { it > 0 } > 0)
        // tapped again until the first download's job has ended: then the second video downloads
        val share = { viewModel.shareVideoFile(TemplateResponse(id = "s2", video = video)); second.length() }
        // awaitValue runs share on every poll, so shareVideoFile for s2 is asked again each time
        // until s2.mp4 has bytes.
        assertTrue(awaitValue(share) { it > 0 } > 0)
    }
}
