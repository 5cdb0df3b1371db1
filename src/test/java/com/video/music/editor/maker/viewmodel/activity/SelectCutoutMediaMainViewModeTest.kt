/*
 * Checks SelectCutoutMediaMainViewMode.downLoadBackground. A URL ending in a .zip name is not
 * saved. An image URL is saved into the segment folder under the last part of its URL, with the
 * same bytes the server serves. The download ends asynchronously, so the test polls for the saved
 * file while idling the main looper.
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
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertFalse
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
import java.net.URL
import com.video.music.editor.maker.startTestServer

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class SelectCutoutMediaMainViewModeTest {

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        startTestServer(app)
    }

    @Test
    fun aBackgroundIsSavedUnderItsNameAndPackagesAreSkipped() {
        val app = RuntimeEnvironment.getApplication()
        val viewModel = SelectCutoutMediaMainViewMode(app)
        val folder = PathConstants.getSegmentDirPath(app)
        val url = AppServer.baseUrl() + "files/cover_red.png"
        val saved = File(folder, "cover_red.png")

        // The zip is requested first, so the check that no t1001.zip exists runs only after the
        // later image download has already ended.
        viewModel.downLoadBackground(AppServer.baseUrl() + "files/t1001.zip")
        viewModel.downLoadBackground(url)
        val end = System.currentTimeMillis() + 10_000
        // Waits up to 10 s in 20 ms steps; if the image never appears, readBytes on the missing
        // file throws and the test fails.
        while (!saved.exists() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // The expected bytes are fetched afresh from the same URL, so the check does not depend on
        // the image's content.
        assertArrayEquals(URL(url).readBytes(), saved.readBytes())
        assertFalse(File(folder, "t1001.zip").exists())
    }
}
