/*
 * Checks AdFrequencyLimiter's daily counters for ad shows and clicks, each kept in YoloCache with
 * its own timestamp. It also checks a volume lowering that initAdSdk undoes, and a per-placement
 * fast-click check. A counter reads as zero once its last timestamp is from an earlier day; the
 * tests move it two days back. tearDown turns the fast-click check off again, since the limiter is
 * called statically and the setting would otherwise carry into the next test.
 */
package com.telsavio.handler.handler

import android.app.Application
import android.media.AudioManager
import com.bribeza.cache.storage.YoloCache
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdFrequencyLimiterTest {

    @Before
    fun setUp() {
        // The limiter reads and writes its counters through YoloCache, so the cache is initialised
        // before every test.
        YoloCache.init(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        AdFrequencyLimiter.setFastClickCheckEnabled(false)
    }

    @Test
    fun showLimit_isThirtyADay_andResetsOnANewDay() {
        // MAX_SHOW_COUNT - 1 shows still allow one more; the next recordShow reaches the limit and
        // canShowAd turns false.
        repeat(AdFrequencyLimiter.MAX_SHOW_COUNT - 1) { AdFrequencyLimiter.recordShow() }
        assertTrue(AdFrequencyLimiter.canShowAd())
        AdFrequencyLimiter.recordShow()
        assertFalse(AdFrequencyLimiter.canShowAd())

        // Moving only the last show time two days back makes getShowCount report 0; the test never
        // touches the stored count itself.
        YoloCache.put(AdFrequencyLimiter.KEY_LAST_SHOW_TIME, System.currentTimeMillis() - 2 * AdFrequencyLimiter.ONE_DAY_MS)
        assertEquals(0, AdFrequencyLimiter.getShowCount())
        assertTrue(AdFrequencyLimiter.canShowAd())
    }

    @Test
    fun clickLimit_isReachedAtFiveClicksToday_only() {
        // The click limit is five: five clicks stamped now reach it, and four do not.
        YoloCache.put(AdFrequencyLimiter.KEY_CLICK_COUNT, 5)
        YoloCache.put(AdFrequencyLimiter.KEY_LAST_CLICK_TS, System.currentTimeMillis())
        assertTrue(AdFrequencyLimiter.isClickLimitReached())

        YoloCache.put(AdFrequencyLimiter.KEY_CLICK_COUNT, 4)
        assertFalse(AdFrequencyLimiter.isClickLimitReached())

        YoloCache.put(AdFrequencyLimiter.KEY_CLICK_COUNT, 5)
        // The same five clicks stamped two days back no longer count, and getClickCount reports 0.
        YoloCache.put(AdFrequencyLimiter.KEY_LAST_CLICK_TS, System.currentTimeMillis() - 2 * AdFrequencyLimiter.ONE_DAY_MS)
        assertFalse(AdFrequencyLimiter.isClickLimitReached())
        assertEquals(0, AdFrequencyLimiter.getClickCount())
    }

    @Test
    fun volumeLoweredTwiceForOneAd_isRestoredToTheUsersLevel() {
        val app = RuntimeEnvironment.getApplication()
        val audio = app.getSystemService(AudioManager::class.java)!!
        val max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        // Music volume starts at its maximum, so any lowering shows up as a value below max.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0)
        AdFrequencyLimiter.initAdSdk(app)

        AdFrequencyLimiter.preloadAds(app) // onShow
        AdFrequencyLimiter.preloadAds(app) // onStartPlay
        // Two lowerings for one ad leave the volume below max.
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) < max)
        AdFrequencyLimiter.initAdSdk(app)
        // The volume is back at max, the level before the first lowering, not at the level left
        // after one of the two lowerings.
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
    }

    @Test
    fun fastClicks_limitOnlyWhenTheCheckIsOn() {
        // Four fast clicks on the reward placement are recorded while the check is off.
        repeat(4) { AdFrequencyLimiter.recordFastClick("reward") }
        assertFalse(AdFrequencyLimiter.isFastClickLimited("reward"))

        AdFrequencyLimiter.setFastClickCheckEnabled(true)
        // Turning the check on makes the earlier clicks count, but only for the placement they
        // were recorded under.
        assertTrue(AdFrequencyLimiter.isFastClickLimited("reward"))
        assertFalse(AdFrequencyLimiter.isFastClickLimited("native"))
    }
}
