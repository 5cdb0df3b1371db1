package com.video.music.editor.maker.ui.fragment.template.dialog

import android.view.View
import com.bribeza.base.app.BaseApplication
import com.bribeza.cache.storage.YoloCache
import com.video.music.editor.maker.R
import com.video.music.editor.maker.ui.fragment.HostActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class RewardBoxDialogTest {

    @Test
    fun unlockWithNoRewardAdReadyShowsLoadingOnTheButton() {
        YoloCache.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        // The home screen shows the box from its recommend list.
        val dialog = RewardBoxDialog.newInstance()
        dialog.showNow(activity.supportFragmentManager, "box")
        val root = dialog.requireView()
        val unlock = root.findViewById<View>(R.id.extract_button_a)!!
        assertEquals(View.VISIBLE, unlock.visibility)

        unlock.performClick()

        assertFalse(unlock.isEnabled)
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.loading_bar)!!.visibility)
        assertEquals(View.INVISIBLE, root.findViewById<View>(R.id.tv_ad_stars)!!.visibility)
    }
}
