/*
 * Exercises the template video download dialog against the test server. download shows the dialog
 * for a TemplateResponse and pumps the looper until the dialog removes itself or 10 seconds pass.
 * The outcome is then read from the dialog's arguments bundle, where it records a success flag and
 * the file path. The tests cover a success followed by a failure, the panel's initial state, and a
 * repeated download of one URL under two names.
 */
package com.video.music.editor.maker.ui.fragment.template

import android.os.Looper
import com.blankj.utilcode.util.Utils
import com.bribeza.base.app.BaseApplication
import com.bribeza.cache.storage.YoloCache
import com.bribeza.repository.http.core.HttpConfig
import com.bribeza.repository.http.initializer.YoloRepositoryHttpInitializer
import com.bribeza.video.common.constants.Hosts
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.video.music.editor.maker.databinding.FragmentDownloadVideoBinding
import com.video.music.editor.maker.ui.fragment.HostActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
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
import java.net.URL
import com.video.music.editor.maker.startTestServer

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class DownloadVideoDialogFragmentTest {

    /**
     * The server is started before every test, since each one downloads from it.
     */
    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        startTestServer(app)
    }

    /**
     * Each call builds a new activity, so every dialog gets a fresh fragment manager. The loop
     * ends when the dialog is no longer added. A timeout is not reported here; the checks that
     * follow catch it.
     */
    private fun download(video: String, name: String = "Birthday"): DownloadVideoDialogFragment {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val dialog = DownloadVideoDialogFragment.newInstance(TemplateResponse(name = name, video = video))
        dialog.showNow(activity.supportFragmentManager, "download")
        val deadline = System.currentTimeMillis() + 10_000
        while (dialog.isAdded && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return dialog
    }

    @Test
    fun finishedDownloadIsSavedAndReportedAndAFailureJustCloses() {
        val url = AppServer.baseUrl() + "files/cover_red.png"
        val done = download(url)
        assertFalse(done.isAdded)
        // The arguments stay readable after dismissal because the fragment object keeps its
        // bundle.
        val args = done.requireArguments()
        assertTrue(args.getBoolean(DownloadVideoDialogFragment.KEY_DOWNLOAD_SUCCESS))
        val saved = File(args.getString(DownloadVideoDialogFragment.KEY_DOWNLOAD_FILE_PATH)!!)
        // The name is built from "catcut-", the template name and ".mp4", so "Birthday" gives
        // catcut-Birthday-….mp4 even though the source is a PNG.
        assertTrue(saved.name.startsWith("catcut-Birthday-") && saved.name.endsWith(".mp4"))
        // The URL is fetched again so that the saved bytes can be compared with what the server
        // serves.
        assertArrayEquals(URL(url).readBytes(), saved.readBytes())

        // The server has no such file. The dialog must still close, with the success flag false.
        val failed = download(AppServer.baseUrl() + "files/none.mp4")
        assertFalse(failed.isAdded)
        assertEquals(false, failed.requireArguments().getBoolean(DownloadVideoDialogFragment.KEY_DOWNLOAD_SUCCESS))
    }

    @Test
    fun opensOnItsPanelAtZeroPercent() {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        // Only the layout binding is inflated, without the fragment, to check the panel's state
        // before any progress.
        val binding = FragmentDownloadVideoBinding.inflate(activity.layoutInflater)
        assertNotNull(binding.root.background)
        assertEquals("0%", binding.percent.text.toString())
    }

    @Test
    fun aSecondDownloadOfTheSameVideoWritesItsFileToo() {
        val url = AppServer.baseUrl() + "files/preview.mp4"
        // The same URL is used under two names, and each must produce a file with the full
        // content.
        for (name in listOf("First", "Second")) {
            val path = download(url, name).requireArguments().getString(DownloadVideoDialogFragment.KEY_DOWNLOAD_FILE_PATH)!!
            assertArrayEquals(URL(url).readBytes(), File(path).readBytes())
        }
    }
}
