/*
 * Checks that showing the watermark removal dialog uses one of three free removals counted by
 * HallNearbyCoercing. Its tv_pro click goes to the ad listener while free removals remain, and to
 * the limit listener once three are used. Each test builds its own host activity and dialog
 * through open(). The calls list records which listeners ran and in what order.
 */
package com.video.music.editor.maker.ui.fragment.template.dialog

import com.bribeza.base.app.BaseApplication
import android.view.View
import android.widget.TextView
import com.bribeza.cache.storage.YoloCache
import com.bribeza.video.repository.data.cache.HallNearbyCoercing
import com.video.music.editor.maker.R
import com.video.music.editor.maker.ui.fragment.HostActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class RemoveWaterMarkDialogTest {

    /**
     * JUnit makes a new instance for each test, so this list starts empty in every test, and the
     * assertions compare its order exactly.
     */
    private val calls = mutableListOf<String>()

    @Before
    fun setUp() {
        // YoloCache is initialized before any dialog is opened in either test.
        YoloCache.init(RuntimeEnvironment.getApplication())
    }

    private fun open(): RemoveWaterMarkDialog {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        // The editors set the listeners before showing it.
        val dialog = RemoveWaterMarkDialog.newInstance().apply {
            setOnWatermarkRemoveAd { calls.add("ad") }
            setOnWatermarkRemoveLimit { calls.add("limit") }
            setOnUpdated { calls.add("updated") }
        }
        dialog.showNow(activity.supportFragmentManager, "remove")
        return dialog
    }

    @Test
    fun openingUsesAFreeRemovalAndRemoveAsksForTheAd() {
        val dialog = open()
        // The count is 1 after opening, so the text reads 3 minus 1, that is "2 of 3", free
        // removals left.
        assertEquals(1, HallNearbyCoercing.PressReusedAccessible())
        assertEquals("2 of 3 free watermark removals left",
            dialog.requireView().findViewById<TextView>(R.id.tv_desc_info)!!.text.toString())
        dialog.requireView().findViewById<View>(R.id.tv_pro)!!.performClick()
        // The click reports "updated" before "ad", and calls neither the limit listener nor
        // anything else.
        assertEquals(listOf("updated", "ad"), calls)
    }

    @Test
    fun afterThreeRemovalsOnlyTheLimitIsOffered() {
        // The count is preset to 3 before opening. It reads 3, not 4, afterwards, so opening at
        // the limit uses no removal, and the click reports only "limit", with no "updated".
        HallNearbyCoercing.ApplyClientPrioritizes(3)
        val dialog = open()
        assertEquals(3, HallNearbyCoercing.PressReusedAccessible())
        dialog.requireView().findViewById<View>(R.id.tv_pro)!!.performClick()
        assertEquals(listOf("limit"), calls)
    }
}
