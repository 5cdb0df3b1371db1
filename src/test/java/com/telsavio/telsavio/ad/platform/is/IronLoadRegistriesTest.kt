/*
 * Starts an interstitial load and a reward load on their platforms, then checks what each load
 * registry records for the unit right after doLoad returns. Each test first empties its registry
 * by nulling the registry's backing field. The listener does nothing, so only the registry state
 * is checked.
 */
package com.telsavio.telsavio.ad.platform.`is`

import android.app.Activity
import android.app.Application
import com.telsavio.telsavio.ad.bean.IAdObject
import com.telsavio.telsavio.ad.platform.`is`.intersitial.InterstitialCache
import com.telsavio.telsavio.ad.platform.`is`.intersitial.IronInterstitialPlatform
import com.telsavio.telsavio.ad.platform.`is`.reward.IronRewardPlatform
import com.telsavio.telsavio.ad.platform.`is`.reward.RewardRegistry
import com.telsavio.telsavio.listener.IAdLoadListener
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IronLoadRegistriesTest {

    private val listener = object : IAdLoadListener {
        override fun onLoadSuccess(adObject: IAdObject<*, *>?, adPlacementId: String?, code: Int) {}
        override fun onLoadFailed(a: String?, b: String?, code: Int, msg: String?, extra: String?) {}
    }

    @Test
    fun aStartedLoadKeepsItsUnitActiveAndNotLoaded() {
        // Clearing entries first means no unit state left by an earlier test can make this unit
        // look active or loaded.
        InterstitialCache.entries = null
        val platform = IronInterstitialPlatform().apply { mAdUnitId = "is-inter-unit" }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        platform.doLoad(activity, listener, "export")

        assertTrue(InterstitialCache.isActive("is-inter-unit"))
        // Right after doLoad the unit counts as active, but no ad has arrived, so it is not
        // loaded.
        assertFalse(InterstitialCache.isLoaded("is-inter-unit"))
    }

    @Test
    fun aStartedRewardLoadIsPendingAndNotReady() {
        RewardRegistry.records = null
        val platform = IronRewardPlatform().apply { mAdUnitId = "is-reward-unit" }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        platform.doLoad(activity, listener, "export")

        assertTrue(RewardRegistry.isLoading("is-reward-unit"))
        // The reward registry keeps the same split: straight after doLoad the unit is pending, and
        // ready stays false.
        assertFalse(RewardRegistry.isReady("is-reward-unit"))
    }
}
