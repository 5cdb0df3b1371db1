/*
 * Checks MusicSelectViewModel against the local test server. updateMusicList fetches one
 * category's songs and publishes them on that category's flow. downLoadMusic then fetches one song
 * and reports progress on downloadProgressFlow. The test waits for progress 100, checks that the
 * progress carries the category id, and checks that the file at the song's music path is not
 * empty.
 */
package com.video.music.editor.maker.viewmodel.activity

import android.os.Looper
import com.blankj.utilcode.util.Utils
import com.bribeza.base.app.BaseApplication
import com.bribeza.cache.storage.YoloCache
import com.bribeza.repository.http.core.HttpConfig
import com.bribeza.repository.http.initializer.YoloRepositoryHttpInitializer
import com.bribeza.video.common.constants.Hosts
import com.bribeza.video.repository.constants.PathConstants
import com.bribeza.video.repository.data.reponse.Category
import com.bribeza.video.repository.data.reponse.MusicBean
import com.video.music.editor.maker.model.DownLoadBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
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
import java.io.File
import java.net.ServerSocket
import com.video.music.editor.maker.startTestServer
import com.video.music.editor.maker.awaitValue

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class MusicSelectViewModelTest {

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        startTestServer(app)
    }

    @Test
    fun aCategoryListLoadsAndADownloadReportsProgressToTheEnd() {
        val app = RuntimeEnvironment.getApplication()
        val viewModel = MusicSelectViewModel(app)
        val category = Category("a2", "Bright")
        val lists = mutableListOf<List<MusicBean>>()
        val progress = mutableListOf<DownLoadBean>()
        val collectors = listOf(
            CoroutineScope(Dispatchers.Unconfined).launch { viewModel.getCategoryFlow(category).collect { lists.add(ArrayList(it)) } },
            CoroutineScope(Dispatchers.Unconfined).launch { viewModel.downloadProgressFlow.collect { progress.add(it) } }
        )

        viewModel.updateMusicList(category)

        val music = awaitValue({ lists.lastOrNull() }) { it != null }!!
        // Ids are sorted before comparison, so the order in which songs arrive is not part of the
        // check.
        assertEquals(listOf("m2", "m3"), music.map { it.id }.sorted())
        val first = music.first()
        viewModel.downLoadMusic(app, first, 0)

        assertEquals(100, awaitValue({ progress.lastOrNull()?.process }) { it == 100 })
        assertEquals("a2", progress.last().categoryId)
        // The downloaded file is looked up at the path PathConstants.getMusicPath gives for that
        // song.
        assertTrue(File(PathConstants.getMusicPath(app, first)).length() > 0)
        collectors.forEach { it.cancel() }
    }
}
