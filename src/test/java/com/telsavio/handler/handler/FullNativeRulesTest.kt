/*
 * Checks that FullNativeAdHelper.showNativeAd starts no ad load once the daily click limit is
 * reached. Below the limit, with nothing cached, it starts one. lastLoadAdTime serves as the sign
 * of a load: setUp zeroes it along with lastShowTime, so any non-zero value afterwards was set by
 * showNativeAd.
 */
package com.telsavio.handler.handler

import android.app.Application
import android.widget.FrameLayout
import com.bribeza.cache.storage.YoloCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FullNativeRulesTest {

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        YoloCache.init(app)
        com.telsavio.telsavio.TelsavioSdk.init(app, false)
        FullNativeAdHelper.lastShowTime = 0L
        FullNativeAdHelper.lastLoadAdTime = 0L
    }

    @Test
    fun pastTheDailyClickLimitNothingLoads_otherwiseAnEmptyCacheStartsALoad() {
        val app = RuntimeEnvironment.getApplication()
        // Five clicks stamped now reach AdFrequencyLimiter's daily click limit.
        YoloCache.put(AdFrequencyLimiter.KEY_CLICK_COUNT, 5)
        YoloCache.put(AdFrequencyLimiter.KEY_LAST_CLICK_TS, System.currentTimeMillis())
        FullNativeAdHelper.showNativeAd(app, FrameLayout(app), 0, "preview", "full", null)
        assertEquals(0L, FullNativeAdHelper.lastLoadAdTime)

        YoloCache.put(AdFrequencyLimiter.KEY_CLICK_COUNT, 0)
        // lastShowTime is zeroed again, so the second call starts from the same helper state as
        // the first, with only the click count changed.
        FullNativeAdHelper.lastShowTime = 0L
        FullNativeAdHelper.showNativeAd(app, FrameLayout(app), 0, "preview", "full", null)
        assertTrue(FullNativeAdHelper.lastLoadAdTime > 0L)
    }
}
