/*
 * Checks that VipInfoManager starts non-VIP and that its LiveData reports each change once.
 */
package com.video.music.editor.maker.purchase

import android.app.Application
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VipInfoManagerTest {

    @Test
    fun unpaidUntilASourceReportsVipAndObserversHearOnlyChanges() {
        val manager = VipInfoManager.getInstance()
        assertFalse(manager.isVip())

        val seen = ArrayList<Boolean>()
        // observeForever delivers the current false at once, and the repeated updateVip(true) adds
        // nothing, so the three values listed at the end come from four updates; idling the main
        // looper lets posted values through before each check.
        manager.vipLiveData.observeForever { seen.add(it) }
        manager.updateVip(true)
        manager.updateVip(true)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(manager.isVip())

        manager.updateVip(false)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(manager.isVip())
        assertEquals(listOf(false, true, false), seen)
    }
}
