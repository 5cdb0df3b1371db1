/*
 * Loads an inline adaptive AdMob banner into a caller's container and reports its clicks and paid
 * events. load checks SDK initialization and the unit id, builds an AdView with a listener and a
 * paid-event hook, starts the load, and shows the container. The banner is attached later, when
 * BannerAdListener.onAdLoaded puts it into the container.
 */
package com.bribeza.video.common.ad

import android.view.View
import android.view.ViewGroup

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.telsavio.telsavio.TelsavioSdk
import com.telsavio.telsavio.ad.report.AdReportUtils
import com.telsavio.telsavio.ad.report.AdRevenueReporter
import com.telsavio.telsavio.constants.AdEventParamConstants
import com.telsavio.telsavio.util.AdUnitUtils
import com.bribeza.base.app.BaseApplication

object BannerAd {

    const val TAG = "Telsavio_ad_banner"

    class BannerAdListener(
        private val adUnitId: String,
        private val adScenes: String,
        private val placement: String,
        private val adView: AdView,
        private val container: ViewGroup
    ) : AdListener() {

        /**
         * This is zero until onAdLoaded stores the load time, and click reports subtract it: a
         * load at 1000 ms and a click at 4500 ms report showTimeMs 3500.
         */
        private var loadedAt = 0L

        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            super.onAdFailedToLoad(loadAdError)
        }

        override fun onAdLoaded() {
            // Clearing the container first leaves this banner as its only child, replacing any
            // earlier banner.
            container.removeAllViews()
            container.addView(adView)
            super.onAdLoaded()
            loadedAt = System.currentTimeMillis()
        }

        override fun onAdClicked() {
            super.onAdClicked()
            AdReportUtils.reportAdActionImpression(
                BaseApplication.appContext,
                AdEventParamConstants.AD_ACTION.AD_CLICK,
                "banner",
                "telsavio",
                "admob",
                adUnitId,
                AdMobConfig.BannerAdUnits.bannerPlacements[adUnitId],
                showTimeMs = System.currentTimeMillis() - loadedAt,
                scenes = adScenes,
                adPlacement = placement
            )
        }
    }

    /**
     * Forwards a paid event to the revenue reporter, with bannerReqScene sent as adRequestId; load
     * passes "no_cache" there with the group "common_banner".
     */
    fun reportPaidEvent(
        adUnitId: String,
        adScenes: String,
        adView: AdView,
        groupBundleName: String,
        bannerReqScene: String,
        adValue: AdValue
    ) {
        AdRevenueReporter.reportBannerImpression(
            BaseApplication.appContext,
            network = "admob",
            placement = AdMobConfig.BannerAdUnits.bannerPlacements[adUnitId],
            adUnitId = adUnitId,
            sourceTag = adScenes,
            adValue = adValue,
            info = adView.responseInfo,
            groupBundleName = groupBundleName,
            adRequestId = bannerReqScene
        )
    }

    fun load(viewGroup: ViewGroup, adScenes: String, adUnitId: String, width: Int? = null) {
        if (!TelsavioSdk.isInitialized()) {
            viewGroup.visibility = View.GONE
            return
        }
        val adView = AdView(BaseApplication.appContext)
        val adSize = adaptiveSize(width)
        adView.adSize = adSize
        adView.adUnitId = adUnitId
        // An invalid id ends the call here without a load, and the container keeps whatever
        // visibility it had.
        if (!AdUnitUtils.isValidUnitId(adView.adUnitId)) {
            return
        }

        val bannerAdListener = BannerAdListener(
            adUnitId, adScenes, "common_banner", adView, viewGroup
        )
        adView.adListener = bannerAdListener
        val adRequest = AdRequest.Builder().build()
        adView.setOnPaidEventListener { adValue: AdValue ->
            reportPaidEvent(
                adUnitId, adScenes, adView, "common_banner", "no_cache", adValue
            )
        }
        // Loading is asynchronous, so the view reaches the container only through onAdLoaded.
        adView.loadAd(adRequest)

        if (adView.parent != null) {
            (adView.parent as ViewGroup).removeView(adView)
        }
        // The container is shown before the ad arrives, and nothing in this object hides it again
        // if the load fails.
        viewGroup.visibility = View.VISIBLE
    }

    const val maxBannerHeight = 100

    /**
     * 按给定宽度取内联自适应横幅尺寸，宽度为空时使用全宽
     */
    fun adaptiveSize(width: Int? = null): AdSize {
        // For example, a width of 320 asks for a banner 320 dp wide and at most 100 dp tall; load
        // passes its own width argument here.
        return AdSize.getInlineAdaptiveBannerAdSize(width ?: AdSize.FULL_WIDTH, maxBannerHeight)
    }

}
