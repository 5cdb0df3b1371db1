/*
 * Shows the update dialog on HostActivity in its optional and forced settings. It checks the close
 * button, whether the dialog can be cancelled, the recorded first-show time and where the update
 * button leads. YoloCache is initialized before each test because the first-show time is kept in
 * it. The host activity is built lazily, on first use, after that setup.
 */
package com.video.music.editor.maker.ui.fragment.common

import android.content.Intent
import android.os.Looper
import android.view.View
import com.bribeza.base.app.BaseApplication
import com.bribeza.cache.storage.YoloCache
import com.bribeza.video.repository.data.cache.HallNearbyCoercing
import com.video.music.editor.maker.ui.fragment.HostActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class AppUpdateDialogFragmentTest {

    private val activity by lazy { Robolectric.buildActivity(HostActivity::class.java).setup().get() }
    private val url = "https://play.google.com/store/apps/details?id=com.video.music.editor.maker"

    @Before
    fun setUp() {
        YoloCache.init(RuntimeEnvironment.getApplication())
    }

    private fun show(dialog: AppUpdateDialogFragment): AppUpdateDialogFragment {
        dialog.showNow(activity.supportFragmentManager, "update")
        return dialog
    }

    private fun clickUpdate(dialog: AppUpdateDialogFragment) {
        dialog.binding.btnUpdateNow.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun optionalUpdateOpensTheBrowserRecordsTheTimeAndCloses() {
        // The first argument is false here for the optional dialog and true in the forced test.
        val dialog = show(AppUpdateDialogFragment.newInstance(false, 1, url, "New", "Fixes"))
        assertEquals(View.VISIBLE, dialog.binding.imgClose.visibility)
        assertEquals("Fixes", dialog.binding.tvUpdateInfo.text.toString())
        // Showing the optional dialog stores the time it first appeared, so the value is above
        // zero.
        assertTrue(HallNearbyCoercing.getFirstShowUpdateTime() > 0L)
        clickUpdate(dialog)
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(url, opened.dataString)
        // No package is set, so any app that handles the link may open it.
        assertNull(opened.`package`)
        assertFalse(dialog.isAdded)
    }

    @Test
    fun forcedUpdateGoesToThePlayStoreAndStaysOpen() {
        // The stored time is reset to 0 first, so the later check shows the forced dialog leaves
        // it unwritten.
        YoloCache.put("file_key_first_show_update_time", 0L)
        val dialog = show(AppUpdateDialogFragment.newInstance(true, 0, url, "New", "Fixes"))
        assertEquals(View.GONE, dialog.binding.imgClose.visibility)
        // Not cancelable means back and outside touches cannot dismiss it.
        assertFalse(shadowOf(dialog.requireDialog()).isCancelable)
        assertEquals(0L, HallNearbyCoercing.getFirstShowUpdateTime())
        clickUpdate(dialog)
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("com.android.vending", opened.`package`)
        // Still added after the click, so the forced dialog stays up.
        assertTrue(dialog.isAdded)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun titleInfoAndButtonStandInTheWindowTitleAboveInfo() {
        val b = show(AppUpdateDialogFragment.newInstance(false, 1, url, "New version", AppUpdateDialogFragment.DEFAULT_UPDATE_INFO)).binding
        shadowOf(Looper.getMainLooper()).idle()
        val window = b.root.rootView
        for (v in listOf(b.tvUpdateTitle, b.tvUpdateInfo, b.btnUpdateNow, b.imgClose)) {
            val at = IntArray(2).also { v.getLocationInWindow(it) }
            // On failure the message names the view and gives its window position and size.
            assertTrue("${v.resources.getResourceEntryName(v.id)} at ${at.toList()} ${v.width}x${v.height}",
                at[0] >= 0 && at[1] >= 0 && at[0] + v.width <= window.width && at[1] + v.height <= window.height)
        }
        assertTrue(b.tvUpdateTitle.bottom <= b.tvUpdateInfo.top)
    }
}
