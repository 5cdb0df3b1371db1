/*
 * Checks the interstitial display counter kept in YoloCache. With an attribution network set,
 * action 31 counts displays up to four, and the fifth sets a one-time reported flag instead of
 * raising the count.
 */
package com.telsavio.telsavio.ad.report

import android.app.Application
import com.bribeza.cache.storage.YoloCache
import com.telsavio.telsavio.util.InstallAttribution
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
class AdReportUtilsTest {
    private val countKey = "file_key_ad_interstitial_display_count"
    private val reportedKey = "file_key_ad_interstitial_display_5_report"

    @Before
    fun setUp() {
        YoloCache.init(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        // The attribution singleton outlives the test, so its network is cleared for the next one.
        InstallAttribution.getInstance().network = null
    }

    private fun showInterstitial(action: Int = 31) =
        AdReportUtils.reportAdActionImpression(RuntimeEnvironment.getApplication(), action, "interstitial", "telsavio")

    @Test
    fun fifthInterstitialDisplay_isReportedOnce_andCountStopsAtFour() {
        InstallAttribution.getInstance().network = "organic"
        repeat(4) { showInterstitial() }
        assertEquals(4, YoloCache.getInt(countKey, 0))
        assertFalse(YoloCache.getBoolean(reportedKey, false))

        // The fifth call sets the flag and a sixth changes nothing, so the count stays at 4.
        showInterstitial()
        showInterstitial()
        assertTrue(YoloCache.getBoolean(reportedKey, false))
        assertEquals(4, YoloCache.getInt(countKey, 0))
    }

    @Test
    fun displaysAreNotCounted_withoutAttribution_orForOtherActions() {
        // This call comes before any network is set, and the next uses action 32, so neither is
        // counted.
        showInterstitial()
        InstallAttribution.getInstance().network = "organic"
        showInterstitial(action = 32)
        assertEquals(0, YoloCache.getInt(countKey, 0))
    }
}
