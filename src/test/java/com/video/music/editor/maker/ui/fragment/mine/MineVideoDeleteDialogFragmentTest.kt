/*
 * Checks the delete-video dialog: confirm runs its listener once and closes, and cancel closes
 * without running it. Each dialog gets its own freshly built host activity.
 */
package com.video.music.editor.maker.ui.fragment.mine

import android.app.Application
import android.os.Looper
import com.video.music.editor.maker.ui.fragment.HostActivity
import com.video.music.editor.maker.ui.fragment.mine.minevideo.MineVideoDeleteDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MineVideoDeleteDialogFragmentTest {

    /**
     * showNow adds the dialog at once, so its binding is ready for the clicks.
     */
    private fun showDialog(): MineVideoDeleteDialogFragment {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val dialog = MineVideoDeleteDialogFragment.newInstance()
        dialog.showNow(activity.supportFragmentManager, "delete")
        return dialog
    }

    @Test
    fun confirmRunsTheListenerAndCancelDoesNot() {
        var confirmed = 0
        val confirm = showDialog()
        // The listener is set after showing and before the click, so confirm has it when pressed.
        confirm.assignConfirmListenerNotNull { confirmed++ }
        confirm.binding.confirm.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, confirmed)
        assertFalse(confirm.isAdded)

        val cancel = showDialog()
        cancel.assignConfirmListenerNotNull { confirmed++ }
        cancel.binding.cancel.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Still 1: the shared counter shows cancel's click never ran the second listener.
        assertEquals(1, confirmed)
        assertFalse(cancel.isAdded)
    }
}
