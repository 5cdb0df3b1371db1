/*
 * Checks that when no rewarded ad is ready, the reward box dialog's unlock button switches to a
 * loading state: disabled, with loading_bar shown and its word hidden. Before the click, it checks
 * layout: tv_ad_stars carries the watch_ad_video string, and its visible area lies wholly inside
 * the unlock button's visible area. Frames are paused for the whole test so the repeating
 * animation is held back while the clock moves.
 */
package com.video.music.editor.maker.ui.fragment.template.dialog

import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.bribeza.base.app.BaseApplication
import com.bribeza.cache.storage.YoloCache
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
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class RewardBoxDialogTest {

    @Test
    fun unlockWithNoRewardAdReadyShowsLoadingOnTheButton() {
        // the box picture's scale animation repeats for ever
        ShadowChoreographer.setPaused(true)
        // YoloCache is initialized before the activity and the dialog are built.
        YoloCache.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        // The home screen shows the box from its recommend list.
        val dialog = RewardBoxDialog.newInstance()
        dialog.showNow(activity.supportFragmentManager, "box")
        val root = dialog.requireView()
        val unlock = root.findViewById<View>(R.id.extract_button_a)!!
        assertEquals(View.VISIBLE, unlock.visibility)
        // the shown unlock button carries its word, inside the button and the window
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val word = root.findViewById<TextView>(R.id.tv_ad_stars)!!
        assertEquals(activity.getString(R.string.watch_ad_video), word.text.toString())
        val wordArea = Rect()
        // getGlobalVisibleRect returns false when nothing of the word is visible; contains then
        // requires the word's visible rect to sit inside the button's.
        assertTrue(word.getGlobalVisibleRect(wordArea) && Rect().also { unlock.getGlobalVisibleRect(it) }.contains(wordArea))

        unlock.performClick()

        // INVISIBLE rather than GONE, so the hidden word still takes its place in the button's
        // layout while loading_bar shows.
        assertFalse(unlock.isEnabled)
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.loading_bar)!!.visibility)
        assertEquals(View.INVISIBLE, root.findViewById<View>(R.id.tv_ad_stars)!!.visibility)
    }
}
