/*
 * Checks that the unlock dialog, created without an ad type, skips the ad when unlock is tapped:
 * the skip listener runs once and the dialog closes. It is created with an entrance, a title and a
 * description. The listener is attached before showNow, and the title text and both logos are
 * checked before the click.
 */
package com.video.music.editor.maker.ui.fragment.template

import com.bribeza.base.app.BaseApplication
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.video.music.editor.maker.R
import com.video.music.editor.maker.ui.fragment.HostActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class UnlockVipDialogFragmentTest {

    @Test
    fun unlockWithoutAnAdTypeSkipsTheAdAndCloses() {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        var skipped = 0
        // The template detail list shows it with the entrance, title and description.
        val dialog = UnlockVipDialogFragment.newInstance("template_detail", "Unlock", "Watch or join")
            .apply { setOnSkipAdListener { skipped++ } }
        dialog.showNow(activity.supportFragmentManager, "unlock")
        assertEquals("Unlock", dialog.requireView().findViewById<TextView>(R.id.tv_unlock)!!.text.toString())
        // the Pro logos show
        assertNotNull(dialog.requireView().findViewById<ImageView>(R.id.iv_pro_logo)!!.drawable)
        assertNotNull(dialog.requireView().findViewById<ImageView>(R.id.iv_pro_vip_logo)!!.drawable)

        // The expected count of 1 shows this click reports the skip once, not twice.
        dialog.requireView().findViewById<View>(R.id.btn_unlock)!!.performClick()

        // idle runs the posted work, both the listener call and the dismissal, before the results
        // are checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, skipped)
        assertFalse(dialog.isAdded)
    }
}
