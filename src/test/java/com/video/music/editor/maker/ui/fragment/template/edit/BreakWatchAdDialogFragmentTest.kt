/*
 * Checks that the break dialog shows the title passed to newInstance. When confirm is clicked with
 * no rewarded ad cached, the retry row switches to the loading text and the retry ad icon is
 * removed from layout. YoloCache must be initialized before the activity and dialog are built.
 */
package com.video.music.editor.maker.ui.fragment.template.edit

import android.view.View
import android.widget.TextView
import com.bribeza.base.app.BaseApplication
import com.bribeza.cache.storage.YoloCache
import com.video.music.editor.maker.R
import com.video.music.editor.maker.ui.fragment.HostActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class BreakWatchAdDialogFragmentTest {

    @Test
    fun watchingWithNoRewardAdCachedShowsLoadingWhileItWaits() {
        YoloCache.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        // The editors show it before an export that needs a reward.
        val dialog = BreakWatchAdDialogFragment.newInstance("Watch an ad to export in 1080P", "ad_scenes_resolution")
        dialog.showNow(activity.supportFragmentManager, "break")
        val root = dialog.requireView()
        assertEquals("Watch an ad to export in 1080P", root.findViewById<TextView>(R.id.tv_title)!!.text.toString())

        root.findViewById<View>(R.id.confirm)!!.performClick()

        // The expected text comes from the activity's string resource, so the check follows the
        // configured locale, and iv_retry_ad must be GONE rather than only invisible.
        assertEquals(activity.getString(R.string.text_content_loading), root.findViewById<TextView>(R.id.tv_retry)!!.text.toString())
        assertEquals(View.GONE, root.findViewById<View>(R.id.iv_retry_ad)!!.visibility)
    }
}
