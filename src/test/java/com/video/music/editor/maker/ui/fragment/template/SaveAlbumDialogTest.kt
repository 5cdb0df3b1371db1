/*
 * Checks that the save confirmation dialog shows the message it was given and an image, then
 * dismisses itself after about two seconds of main looper time.
 */
package com.video.music.editor.maker.ui.fragment.template

import android.app.Application
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import com.video.music.editor.maker.R
import com.video.music.editor.maker.ui.fragment.HostActivity
import com.video.music.editor.maker.ui.fragment.template.dialog.SaveAlbumDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SaveAlbumDialogTest {

    @Test
    fun showsTheMessageAndClosesItselfAfterTwoSeconds() {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val dialog = SaveAlbumDialog.newInstance("Saved to album")
        dialog.showNow(activity.supportFragmentManager, "save")
        // The message passed to newInstance lands in the view with id percent.
        assertEquals("Saved to album", dialog.requireView().findViewById<TextView>(R.id.percent)!!.text.toString())
        // its picture shows
        assertNotNull(dialog.requireView().findViewById<ImageView>(R.id.lottie_view)!!.drawable)

        // idleFor advances the looper's clock instead of waiting in real time. 1900 ms comes
        // before the close, and 1900 + 200 = 2100 ms comes after it, bracketing a two-second
        // delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900))
        assertTrue(dialog.isAdded)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertFalse(dialog.isAdded)
    }
}
