/*
 * Checks the clear-cache dialog against a real file in the app's cache folder: cancel closes it
 * and keeps the file, and confirm closes it and leaves the folder empty.
 */
package com.video.music.editor.maker.ui.fragment.mine

import android.app.Application
import android.os.Looper
import android.view.View
import com.blankj.utilcode.util.Utils
import com.bribeza.video.repository.constants.PathConstants
import com.video.music.editor.maker.R
import com.video.music.editor.maker.ui.fragment.HostActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
@Config(application = Application::class)
class ClearCacheDialogFragmentTest {

    /**
     * Runs the main looper every 20 ms until the check holds or 5 seconds pass; it does not fail
     * on timeout, so callers assert afterwards.
     */
    private fun waitUntil(check: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5_000
        while (!check() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun clearEmptiesTheCacheFolderAndCancelLeavesIt() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        val cache = File(PathConstants.getCacheDirPath(app))
        // The file gives confirm something to delete and cancel something to keep.
        File(cache, "old.tmp").writeText("x")
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()

        val cancel = ClearCacheDialogFragment.newInstance()
        cancel.showNow(activity.supportFragmentManager, "clear")
        cancel.requireView().findViewById<View>(R.id.cancel)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(cancel.isAdded)
        assertTrue(File(cache, "old.tmp").exists())

        val clear = ClearCacheDialogFragment.newInstance()
        clear.showNow(activity.supportFragmentManager, "clear")
        clear.requireView().findViewById<View>(R.id.confirm)!!.performClick()
        // Confirm's dismissal is waited for rather than taken from one idle, as it may follow work
        // that ends after the click returns.
        waitUntil { !clear.isAdded }
        assertFalse(clear.isAdded)
        // listFiles is non-null, so the folder itself still exists and only its contents are gone.
        assertEquals(0, cache.listFiles()!!.size)
    }
}
