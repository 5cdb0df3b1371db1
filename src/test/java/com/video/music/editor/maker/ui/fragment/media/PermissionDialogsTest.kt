/*
 * Shows the media and camera permission dialogs in a host activity and checks their buttons: grant
 * opens the app's settings page, close dismisses, and each dialog removes itself when shown while
 * its permission is already held. setUp runs before the lazily built activity exists, so Utils is
 * initialised and a settings activity is registered before any dialog is shown.
 */
package com.video.music.editor.maker.ui.fragment.media

import android.Manifest
import android.content.ComponentName
import android.content.IntentFilter
import com.bribeza.base.app.BaseApplication
import android.os.Looper
import android.provider.Settings
import android.graphics.Rect
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.blankj.utilcode.util.Utils
import com.video.music.editor.maker.R
import com.video.music.editor.maker.ui.fragment.HostActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class PermissionDialogsTest {

    /**
     * Built on first use, which happens inside show, after setUp.
     */
    private val activity by lazy { Robolectric.buildActivity(HostActivity::class.java).setup().get() }

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        // a settings screen that answers the app-details intent
        val settings = ComponentName("com.android.settings", "com.android.settings.AppDetails")
        shadowOf(app.packageManager).addActivityIfNotPresent(settings)
        shadowOf(app.packageManager).addIntentFilterForActivity(
            settings, IntentFilter(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply { addDataScheme("package"); addCategory(android.content.Intent.CATEGORY_DEFAULT) })
    }

    private fun <D : DialogFragment> show(dialog: D): D {
        // showNow commits at once, so the dialog is added and its view exists on return.
        dialog.showNow(activity.supportFragmentManager, "permission")
        return dialog
    }

    private fun click(dialog: DialogFragment, id: Int) {
        dialog.requireView().findViewById<View>(id)!!.performClick()
        // Runs posted work such as a dismissal before the caller checks isAdded.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun mediaDialogSendsToSettingsOrClosesAndClosesOnceGranted() {
        val skip = show(MediaPermissionDialogFragment.newInstance(skipSetting = true))
        click(skip, R.id.grant)
        // The grant button's start is recorded with the app-details action; the dialog stays up
        // afterwards and only close removes it.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.action)
        assertTrue(skip.isAdded)
        click(skip, R.id.close)
        assertFalse(skip.isAdded)

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val granted = show(MediaPermissionDialogFragment.newInstance())
        // With the permission held, the new dialog removes itself once the queued work runs.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(granted.isAdded)
    }

    @Test
    fun cameraDialogClosesOnCancelAndOnceTheCameraIsGranted() {
        val cancel = show(CameraPermissionDialogFragment.newInstance(CameraPermissionDialogFragment.FUN_CREATE_SAME))
        assertTrue(cancel.isAdded)
        // its window shows the message and both buttons
        shadowOf(Looper.getMainLooper()).idle()
        val content = cancel.requireView().findViewById<TextView>(R.id.content)!!
        assertEquals(activity.getString(R.string.camera_access_permission), content.text.toString())
        for (id in listOf(R.id.title, R.id.content, R.id.grant, R.id.close)) {
            val view = cancel.requireView().findViewById<View>(id)!!
            // Each view's local visible rect equals its full size and the size is non-zero, so the
            // title, message and both buttons lie wholly inside the window.
            assertEquals(Rect(0, 0, view.width, view.height), Rect().also { view.getLocalVisibleRect(it) })
            assertTrue(view.width > 0 && view.height > 0)
        }
        click(cancel, R.id.close)
        assertFalse(cancel.isAdded)

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val granted = show(CameraPermissionDialogFragment.newInstance())
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(granted.isAdded)
    }
}
