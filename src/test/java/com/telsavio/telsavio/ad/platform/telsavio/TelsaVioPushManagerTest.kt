/*
 * Checks the push manager's show gate and its config lookup. canShow decides from values kept in
 * YoloCache under the buildKey key plus the suffixes _last_show_time, _show_count and
 * _click_count. recordShow updates these values, and the tests also write them directly to move
 * the time or the counts. matchPushBeans returns one platform's beans, built from that platform's
 * sense config, or null.
 */
package com.telsavio.telsavio.ad.platform.telsavio

import android.app.Application
import com.bribeza.cache.storage.YoloCache
import com.google.gson.Gson
import com.telsavio.telsavio.cloud.bean.TelsaVioConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TelsaVioPushManagerTest {

    private val manager = TelsaVioPushManager()

    @Before
    fun setUp() {
        // YoloCache has to be initialised before canShow or recordShow reads or writes it.
        YoloCache.init(RuntimeEnvironment.getApplication())
    }

    @Test
    fun canShow_needsTheIntervalAndStaysUnderTheShowAndClickLimits() {
        val key = manager.buildKey(7, "c1")
        assertTrue(manager.canShow(7, "c1", 10.0, 3, 2))

        manager.recordShow(key)
        assertFalse(manager.canShow(7, "c1", 10.0, 3, 2))

        // Moving the last show 11 minutes back puts it past the 10.0 interval, as the next assert
        // shows.
        YoloCache.put(key + "_last_show_time", System.currentTimeMillis() - 11 * 60 * 1000L)
        assertTrue(manager.canShow(7, "c1", 10.0, 3, 2))

        YoloCache.put(key + "_show_count", 3)
        assertFalse(manager.canShow(7, "c1", 10.0, 3, 2))

        YoloCache.put(key + "_show_count", 0)
        // With the show count back at 0, a click count of 2 alone reaches the click limit of 2.
        YoloCache.put(key + "_click_count", 2)
        assertFalse(manager.canShow(7, "c1", 10.0, 3, 2))
    }

    @Test
    fun eachRecordedShowCounts_soAPushShownItsMaximumIsNotShownAgain() {
        val key = manager.buildKey(7, "c2")
        manager.recordShow(key)
        YoloCache.put(key + "_last_show_time", System.currentTimeMillis() - 11 * 60 * 1000L)
        assertTrue(manager.canShow(7, "c2", 10.0, 2, 2))

        manager.recordShow(key)
        YoloCache.put(key + "_last_show_time", System.currentTimeMillis() - 11 * 60 * 1000L)
        // The second show brings the count to 2, which equals the show limit, so the push is
        // refused even though the interval has passed.
        assertFalse(manager.canShow(7, "c2", 10.0, 2, 2))
    }

    @Test
    fun pushedAdsOfAPlatform_comeFromItsSenseConfig_withItsWeights() {
        val config = Gson().fromJson(
            "{\"app_push_config\":[{\"cid\":\"a\",\"weight\":1},{\"cid\":\"b\",\"weight\":1}]," +
                "\"telsavio_sense_config\":[{\"platform_id\":5,\"platform_configs\":[{\"ad_id\":\"b\",\"weight\":40}]}]}",
            TelsaVioConfig::class.java
        )
        manager.updateConfig(config)

        val beans = manager.matchPushBeans(5)!!
        assertEquals(1, beans.size)
        assertEquals("b", beans[0].cid)
        // The weight 40 comes from the sense config, not from the 1 in app_push_config. A platform
        // with no sense entry gives null.
        assertEquals(40, beans[0].weight)
        assertNull(manager.matchPushBeans(6))

        manager.updateConfig(null)
        assertNull(manager.matchPushBeans(5))
    }
}
