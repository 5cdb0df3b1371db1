/*
 * Checks AdHandler.showInterstitial and AdShowManager.showAdByMode against interstitial caches
 * filled by hand with AdmobInterstitialAd objects. setUp resets the shared singletons: the extra,
 * common and expired managers get empty cache lists and lastShowTime goes to zero, so each test
 * sees only the ads it adds. The listener records the event id of each show, which for ads made by
 * ad() is the unit name. show() idles the main looper, so callbacks posted there have run before
 * the asserts.
 */
package com.telsavio.handler.handler

import android.app.Activity
import android.app.Application
import android.os.Looper
import com.bribeza.cache.storage.YoloCache
import com.bribeza.video.common.ad.AdShowManager
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.telsavio.telsavio.ad.bean.IAdObject
import com.telsavio.telsavio.ad.manager.InterstitialAdCommonManager
import com.telsavio.telsavio.ad.manager.InterstitialAdExpiredManager
import com.telsavio.telsavio.ad.manager.InterstitialAdExtraManager
import com.telsavio.telsavio.ad.platform.admob.interstitial.AdmobInterstitialAd
import com.telsavio.telsavio.listener.IAdShowListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InterstitialShowRulesTest {

    private val shown = mutableListOf<String>()
    private val listener = object : IAdShowListener() {
        override fun onShow(adPlacementId: String?, adNetworkPlacementId: String?, eventId: String?) {
            shown.add(eventId.orEmpty())
        }
        override fun onClick(adPlacementId: String?, adNetworkPlacementId: String?, eventId: String?) {}
        override fun onDismiss(adPlacementId: String?, adNetworkPlacementId: String?, eventId: String?) {}
    }

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        YoloCache.init(app)
        com.telsavio.telsavio.TelsavioSdk.init(app, false)
        AdHandler.lastShowTime = 0L
        InterstitialAdExtraManager.getInstance().mCacheAdList = mutableListOf<IAdObject<*, *>>()
        InterstitialAdCommonManager.getInstance().mCacheAdList = mutableListOf<IAdObject<*, *>>()
        // ads another test handed to the expiry manager would count as available here
        InterstitialAdExpiredManager.getInstance().mCacheAdList = mutableListOf<IAdObject<*, *>>()
    }

    private fun ad(unit: String): IAdObject<*, *> = AdmobInterstitialAd().apply {
        // An anonymous InterstitialAd subclass gives the wrapper an ad object without any network
        // load; the unit name comes back as the event id that the listener records.
        setAdObject(object : InterstitialAd(unit) {}, unit, "", 60)
        // Stamped with the current time, so the ad is fresh when the show rules look at it.
        createTime = System.currentTimeMillis()
        platformCacheType = 100001
        groupBundleName = "default"
    }

    private fun show(activity: Activity) {
        AdHandler.showInterstitial(activity, "export", "", listener)
        // Runs everything posted to the main looper, so the show and its onShow callback have
        // happened by the time this returns.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun showFallsBackToTheNormalSource_thenWaitsFiveSeconds_andStopsAtTheDailyLimit() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // no special ad cached: the normal source serves the show, and the show is counted
        InterstitialAdCommonManager.getInstance().mCacheAdList.add(ad("normal-1"))
        show(activity)
        assertEquals(listOf("normal-1"), shown)
        // A show through the normal source is also counted by AdFrequencyLimiter.
        assertEquals(1, AdFrequencyLimiter.getShowCount())

        // a special ad comes first, but not within five seconds of the last show
        InterstitialAdExtraManager.getInstance().mCacheAdList.add(ad("special-1"))
        show(activity)
        // The first show set lastShowTime moments ago, so this show is refused and the list stays
        // at one.
        assertEquals(1, shown.size)

        // Moving lastShowTime six seconds back clears the five-second gap, and the special ad is
        // the one shown.
        AdHandler.lastShowTime = System.currentTimeMillis() - 6000
        show(activity)
        assertEquals(listOf("normal-1", "special-1"), shown)

        // thirty shows a day: nothing more is shown although an ad is cached
        YoloCache.put(AdFrequencyLimiter.KEY_SHOW_COUNT, AdFrequencyLimiter.MAX_SHOW_COUNT)
        AdHandler.lastShowTime = 0L
        InterstitialAdCommonManager.getInstance().mCacheAdList.add(ad("normal-2"))
        show(activity)
        // Still two shows: the daily count blocks this show even though normal-2 is cached.
        assertEquals(2, shown.size)
        // The blocked show leaves the cached ad in place, still available.
        assertTrue(AdHandler.isNormalAdAvailable(""))
    }

    @Test
    fun everyOtherSceneMode_showsOnOddCounts_andRetriesTheSameCountWhenNoAdIsReady() {
        var blocks = 0
        // Mode 2 keeps its count under the given YoloCache key. The lambda counts how often the
        // scene's own block runs; a true result means the ad path was taken and the block did not
        // run.
        fun scene() = AdShowManager.showAdByMode(2, "sp_test_scene_count", "") { blocks++ }

        // no ad cached: the scene goes on (its block runs) and the count is not used up
        assertFalse(scene())
        assertEquals(1, blocks)
        // Without an ad the stored count stays at 0, so the next call tries the same count again.
        assertEquals(0, YoloCache.getInt("sp_test_scene_count", 0))

        InterstitialAdCommonManager.getInstance().mCacheAdList.add(ad("normal-1"))
        assertTrue(scene())
        assertFalse(scene())
        assertEquals(2, blocks)
        assertTrue(scene())
        // Three calls with an ad took the count to 1, 2 and 3; the odd counts returned true, and
        // count 2 ran the block instead.
        assertEquals(3, YoloCache.getInt("sp_test_scene_count", 0))
    }
}
