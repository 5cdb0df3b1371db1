package com.video.music.editor.maker.recorder

import android.Manifest
import android.hardware.Camera
import android.os.Looper
import android.os.SystemClock
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alvaza.AlvaZa
import com.bribeza.base.app.BaseApplication
import com.bribeza.video.repository.data.reponse.recorder.RecorderTemplateBean
import com.google.android.material.tabs.TabLayout
import com.video.music.editor.maker.R
import com.video.music.editor.maker.startTestServer
import com.video.music.editor.maker.viewmodel.activity.RecorderViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowCamera
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class RecorderTemplateFragmentTest {

    private fun waitUntil(check: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5_000
        while (!check() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun serverTemplatesAreListedAndATapFetchesAndUnpacksOne() {
        val app = RuntimeEnvironment.getApplication()
        startTestServer(app)
        // The engine's working folder, where AE templates are unpacked.
        AlvaZa.initialize(app, app.filesDir.absolutePath, "key", "secret", "licence", false)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().also { it.facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        // The engine stamps an unpacked template folder with System.currentTimeMillis and later trusts
        // it only if the folder's file time is not newer; here that clock is Robolectric's (from near
        // 0), so it is set a minute past the real time the files get.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + 60_000)
        val recorder = Robolectric.buildActivity(RecorderActivity::class.java).setup().get()
        val viewModel = recorder.recorderViewModel

        // The camera menu's template button opens the panel over the recorder.
        recorder.findViewById<View>(R.id.aeTempletMenu)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val panel = recorder.supportFragmentManager.fragments.filterIsInstance<RecorderTemplateFragment>().single()
        val view = panel.requireView()
        val row = { view.findViewById<RecyclerView>(R.id.template_list)?.findViewHolderForAdapterPosition(0)?.itemView }
        // The server's recorder category becomes a tab; its template is not on the device yet.
        waitUntil { row() != null }
        assertEquals(1, view.findViewById<TabLayout>(R.id.template_tab_layout)!!.tabCount)
        assertEquals(View.VISIBLE, row()!!.findViewById<View>(R.id.iv_download)!!.visibility)

        // A tap downloads the package and unpacks it; the row then shows it as selected and local.
        row()!!.performClick()
        waitUntil { viewModel.selectedTemplate?.localPath?.isNotBlank() == true && row()?.findViewById<View>(R.id.iv_download)?.visibility == View.GONE }
        val template = viewModel.selectedTemplate!!
        assertTrue(File(template.localPath, "config.json").exists())
        assertNull(viewModel.downloadingTemplate)
        assertEquals(View.GONE, row()!!.findViewById<View>(R.id.iv_download)!!.visibility)
        assertEquals(View.VISIBLE, row()!!.findViewById<View>(R.id.iv_select_background)!!.visibility)

        // The unpacked template is loaded into the recorder: its 6 s become the recording limit.
        waitUntil { recorder.maxRecordMs == 6000 }
        assertEquals(6000, recorder.maxRecordMs)
    }

    @Test
    fun aTemplateUnpackedBeforeIsTakenFromItsFolderAgain() {
        val app = RuntimeEnvironment.getApplication()
        AlvaZa.initialize(app, app.filesDir.absolutePath, "key", "secret", "licence", false)
        val zip = File(app.filesDir, "t1.zip")
        ZipOutputStream(zip.outputStream()).use { it.putNextEntry(ZipEntry("t1/config.json")); it.closeEntry() }
        // the unpack is stamped with the test clock, which lags the files' real times by the test run's age
        SystemClock.setCurrentTimeMillis(zip.lastModified() + 60_000)
        val viewModel = RecorderViewModel(app)

        val first = RecorderTemplateBean(id = "t1").also { viewModel.downloadingTemplate = it }
        viewModel.handleDownloadedFile(app, zip)
        assertTrue(File(first.localPath, "config.json").exists())

        // The same package handed over again finds its unpacked folder.
        val again = RecorderTemplateBean(id = "t1").also { viewModel.downloadingTemplate = it }
        viewModel.handleDownloadedFile(app, zip)
        assertEquals(first.localPath, again.localPath)
    }
}
