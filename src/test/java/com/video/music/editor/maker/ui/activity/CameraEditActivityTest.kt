/*
 * Drives the camera editor under Robolectric from a recorded clip. openEditor starts the local
 * server and the engine, caches a 720 export resolution, writes a small clip, and starts the
 * editor from a host activity as the recorder would. It then waits for the editor's video to load.
 * The tests click through the export and resolution controls and poll the main looper, sleeping
 * between idles so background work can post back, until fragment callbacks or view state show the
 * expected outcome.
 */
package com.video.music.editor.maker.ui.activity

import android.Manifest
import android.content.Context
import android.graphics.Rect
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import android.view.View
import com.alvaza.AlvaZa
import com.bribeza.base.app.BaseApplication
import com.bribeza.video.repository.constants.PathConstants
import com.bribeza.video.repository.data.cache.ExportSettingsCache
import com.video.music.editor.maker.R
import com.video.music.editor.maker.startTestServer
import com.video.music.editor.maker.ui.fragment.template.edit.CameraExportFragment
import com.video.music.editor.maker.ui.fragment.HostActivity
import com.video.music.editor.maker.ui.view.CameraVideoResolutionDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class CameraEditActivityTest {

    /**
     * Runs every task on the main looper that is already due, without moving its clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Gives the view's bounds in window coordinates, so boxes of views with different parents can
     * be compared.
     */
    private fun View.box() = IntArray(2).also { getLocationInWindow(it) }.let { Rect(it[0], it[1], it[0] + width, it[1] + height) }

    private fun openEditor(): CameraEditActivity {
        val app = RuntimeEnvironment.getApplication()
        startTestServer(app)
        AlvaZa.initialize(app, app.filesDir.absolutePath, "key", "secret", "licence", false)
        // This cached 720 is why the editor first shows "720p" and why the resolution dialog opens
        // on the medium choice.
        ExportSettingsCache.setExportResolution(720)
        val clip = File(PathConstants.getRecordDir(app), "VID_1.mp4").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(16)) }
        // The recorder hands its clip on with the frame size it recorded.
        val recorder = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        // A 1080 by 1920 frame gives the size ratio 1080 / 1920 = 0.5625 that the second test
        // expects.
        CameraEditActivity.start(recorder, clip.absolutePath, 1080, 1920, 0)
        // The editor is built from the intent the host just started, so it receives the clip path
        // and frame size as extras.
        val edit = Robolectric.buildActivity(CameraEditActivity::class.java, shadowOf(recorder).nextStartedActivity).setup().get()
        val end = System.currentTimeMillis() + 5_000
        // Waits up to five seconds for virtualVideo; the sleep gives worker threads time, and idle
        // delivers what they post to the main thread.
        while (edit.virtualVideo == null && System.currentTimeMillis() < end) { Thread.sleep(20); idle() }
        return edit
    }

    @Test
    fun noLogoSaveWithNoRewardAdCachedFallsBackToTheExport() {
        val edit = openEditor()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // the export sheet may come and go (the licence refuses at once) within one idle
        var exportStarted = false
        edit.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            // The flag is ORed, so a later attach of some other fragment cannot clear it once the
            // export sheet has been seen.
            override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) { exportStarted = exportStarted || f is CameraExportFragment }
        }, false)
        edit.binding.export.performClick()
        // The loading dialog stays while the check waits for an ad; after its tries the normal
        // export starts, at 1080p without the logo.
        val end = System.currentTimeMillis() + 12_000
        while (!exportStarted && System.currentTimeMillis() < end) { Thread.sleep(20); idle() }
        // After the no-logo path gives up waiting for an ad, the resolution index still stays on
        // 1080p.
        assertEquals(CameraEditActivity.RESOLUTION_1080P, edit.resolutionIndex)
        assertTrue(exportStarted)
    }

    @Test
    fun aRecordedClipOpensForEditingAndTheChosenResolutionIsShown() {
        val edit = openEditor()
        // This start time limits the wait at the end of the test to ten seconds from here.
        val end = System.currentTimeMillis()

        assertFalse(edit.isFinishing)
        assertNotNull(edit.virtualVideo)
        assertEquals(0.5625f, edit.sizeRatio)
        assertEquals("720p", edit.binding.tsView.tag)
        // The no-logo save's word stands on its violet button, clear of the ad-load icon at its start.
        val word = edit.binding.tvNoWatermark.box()
        // The message carries the word's box, so a failure shows where the word landed.
        assertTrue("$word", edit.binding.flExportBg.box().contains(word) && word.left >= edit.binding.ivAdLoad.box().right)

        // The resolution button opens the dialog on the shown resolution; 480 chosen there is shown.
        edit.binding.btnResolution.performClick()
        idle()
        val dialog = edit.supportFragmentManager.fragments.filterIsInstance<CameraVideoResolutionDialog>().single()
        // The dialog starts on the medium choice, which matches the cached 720.
        assertEquals(CameraVideoResolutionDialog.RESOLUTION_MEDIUM, dialog.selectedResolution)
        dialog.requireView().findViewById<View>(R.id.btn_small_resolution)!!.performClick()
        dialog.requireView().findViewById<View>(R.id.btn_base_confirm)!!.performClick()
        // The confirm exports: the export sheet is taken as it is added, since the engine may
        // refuse the export (-401) and close the sheet within the next idle.
        edit.supportFragmentManager.executePendingTransactions()
        // Pending transactions are executed first, so the sheet is already in the fragment list
        // before the next idle can remove it.
        val export = edit.supportFragmentManager.fragments.filterIsInstance<CameraExportFragment>().single()
        idle()
        assertEquals("480p", edit.binding.tsView.tag)
        assertEquals(CameraEditActivity.RESOLUTION_480P, edit.resolutionIndex)

        // The licence's refusal closes the export sheet without a failure notice and opens no result.
        while (export.isAdded && System.currentTimeMillis() < end + 10_000) { Thread.sleep(20); idle() }
        assertFalse(export.isAdded)
        assertFalse(edit.isFinishing)
        // A null nextStartedActivity means the refused export opened no result screen.
        assertNull(shadowOf(edit).nextStartedActivity)
    }
}
