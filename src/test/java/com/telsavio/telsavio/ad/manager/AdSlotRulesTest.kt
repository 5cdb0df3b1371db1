/*
 * Tests how the ad managers size, prune and tag their caches, rebuild per-slot platform lists from
 * cloud bundles, and load ads of each format, against a local server that serves the cloud ad
 * config. setUp runs before every test: it points the HTTP layer at that server, fetches the
 * config and waits until it is current. The managers keep process-wide singletons and registries,
 * so tests that load or prune ads reset them. ad, bundle and managerOf build fixtures without a
 * network round trip.
 */
package com.telsavio.telsavio.ad.manager

import android.app.Activity
import android.widget.FrameLayout
import com.blankj.utilcode.util.Utils
import com.bribeza.base.app.BaseApplication
import com.bribeza.cache.storage.YoloCache
import com.bribeza.repository.http.core.HttpConfig
import com.bribeza.repository.http.initializer.YoloRepositoryHttpInitializer
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.telsavio.handler.handler.NativeAdBase
import com.telsavio.handler.handler.FullNativeAdHelper
import com.telsavio.handler.handler.SpecialNativeAdHelper
import com.telsavio.handler.handler.NativeAdHelper
import com.telsavio.telsavio.AppSettings
import com.telsavio.telsavio.ad.bean.IAdObject
import com.telsavio.telsavio.ad.platform.admob.nativead.NativeAdRegistry
import com.telsavio.telsavio.ad.platform.admob.interstitial.AdmobInterstitialAd
import com.telsavio.telsavio.cloud.AdConfigNewServerManager
import com.telsavio.telsavio.cloud.bean.AdBundle
import com.telsavio.telsavio.cloud.bean.AdGroup
import com.telsavio.telsavio.ad.platform.AdBasePlatform
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import com.video.music.editor.maker.awaitValue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stub.server.AppServer
import java.net.ServerSocket
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class AdSlotRulesTest {

    @Before
    fun setUp() {
        if (System.getProperty(AppServer.SETTING) == null) {
            // Port 0 lets the OS pick a free port, and the socket is closed at once so the server
            // can bind to it; the property is set only once per JVM, so later tests reuse the same
            // address.
            val port = ServerSocket(0).use { it.localPort }
            System.setProperty(AppServer.SETTING, "http://127.0.0.1:$port/")
        }
        AppServer.start()
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        YoloCache.init(app)
        YoloRepositoryHttpInitializer().create(app)
        // The config fetch below goes through this HTTP setup, so it must come after the
        // initializer and HttpConfig.
        HttpConfig.setConfig("", AppServer.baseUrl(), "", 0, AppServer.baseUrl(), "", 0)
        AppSettings.isDebug = false
        AdConfigNewServerManager.instance.setApplication(app)
        // the cloud ad config comes from the server stand-in
        AdConfigNewServerManager.instance.updateCloudConfig()
        val end = System.currentTimeMillis() + 10_000
        // The fetch is waited on by polling every 20 ms for up to 10 s; the assert after the loop
        // fails the setup if the config never became current.
        while (AdConfigNewServerManager.instance.isConfigExpired() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
        }
        assertFalse(AdConfigNewServerManager.instance.isConfigExpired())
    }

    private fun ad(unit: String, createdAgoMs: Long = 0) = AdmobInterstitialAd().apply {
        setAdObject(object : InterstitialAd(unit) {}, unit, "", 60)
        // Subtracting createdAgoMs backdates the ad, so age-based checks see it as that old
        // without the test having to wait.
        createTime = System.currentTimeMillis() - createdAgoMs
        platformCacheType = 100001
    }

    @Test
    fun aSlotsOwnBundleSetsItsCacheSizeElseTheDefaultBundle() {
        val manager = RewardAdCommonManager<IAdObject<*, *>>()
        // The export slot's own bundle gives 1, while an empty tag takes the default bundle's 2,
        // the same as home.
        assertEquals(1, manager.getAdMaxCacheCount("export"))
        assertEquals(2, manager.getAdMaxCacheCount("home"))
        assertEquals(2, manager.getAdMaxCacheCount(""))
    }

    @Test
    fun expiredAdsArePrunedAndDoNotFillTheCache() {
        val manager = RewardAdCommonManager<IAdObject<*, *>>()
        manager.mCacheAdList = mutableListOf(ad("u1", createdAgoMs = 61 * 60 * 1000L), ad("u2"))
        // With a size of 2, one live ad does not fill the cache; the check also drops the expired
        // u1, leaving only u2.
        assertFalse(manager.isCacheFull(""))
        assertEquals(1, manager.mCacheAdList.size)

        manager.mCacheAdList.add(ad("u3"))
        // u2 and u3 now reach the size of 2, so the cache is full and an ad can be shown.
        assertTrue(manager.isCacheFull(""))
        assertTrue(manager.isAdAvailable(""))

        // an hour and a minute later the ads have expired: none is left to show
        manager.mCacheAdList.forEach { ad -> (ad as IAdObject<*, *>).createTime -= 61 * 60 * 1000L }
        assertFalse(manager.isAdAvailable(""))
        assertTrue(manager.mCacheAdList.isEmpty())
        // the pruned test ads went to the process-wide expired manager: none is left for later tests' screens
        InterstitialAdExpiredManager.instance = null
    }

    @Test
    fun theFirstLoadedAdOfATagKeepsTheUntaggedCache() {
        val manager = InterstitialAdCommonManager()
        val untagged = ad("u1").apply { adUnitId = "u1" }
        manager.mCacheAdList = mutableListOf(untagged)
        manager.adTagAdPlatformListMap = mutableMapOf<Any?, Any?>()
        manager.adTagCacheAdListMap = mutableMapOf<Any?, Any?>()
        val tagged = ad("u2").apply { adUnitId = "u2"; adTag = "export" }

        manager.onLoadSuccess(tagged, "", 0)

        // Both maps start empty, so export has no list of its own yet, and the tagged ad joins the
        // untagged cache after the ad already there.
        assertEquals(listOf(untagged, tagged), manager.mCacheAdList)
        // assertSame rather than assertEquals: the map holds the very cache list, so an ad added
        // through either one is seen by both.
        assertSame(manager.mCacheAdList, manager.adTagCacheAdListMap["export"])
    }

    @Test
    fun askingAgainForASlotWithNoPlatformsKeepsOneRefreshPerNewCloudConfig() {
        com.telsavio.telsavio.TelsavioSdk.init(RuntimeEnvironment.getApplication(), false)
        val refreshes = AtomicInteger()
        val manager = object : RewardAdCommonManager<IAdObject<*, *>>() {
            // Counting calls replaces the real platform refresh, so only how often a refresh is
            // asked for is measured.
            override fun updatePlatformList() {
                refreshes.incrementAndGet()
            }
        }
        // A slot with no platforms is asked for three times before any new config arrives.
        repeat(3) { manager.loadAdAvailable("no_such_slot") }
        // the stored config is out of date: the next update fetches it and hands it to the managers
        YoloCache.put("file_key_cloud_app_new_config_update_time", 0L)
        val server = AdConfigNewServerManager.instance
        // Zeroing the stored update time makes the config expired, so updateCloudConfig fetches
        // again; the value handed to awaitValue turns false once the new config is in.
        awaitValue({ server.updateCloudConfig(); server.isConfigExpired() }) { !it }
        // The three asks and the new config together must come to a single refresh.
        assertEquals(1, refreshes.get())
    }

    private fun bundle(tag: String, vararg units: String) =
        AdBundle(adFormat = "rewarded", adTag = tag, groups = units.map { AdGroup(it, "n_$it", "admob", 10) })

    /** A manager that reads [bundles] as its cloud config. */
    private fun managerOf(bundles: () -> List<AdBundle>) = object : RewardAdCommonManager<IAdObject<*, *>>() {
        // The lambda is called on every read, so a test can change what it returns between builds.
        override fun getAdBundleList(): List<AdBundle> = bundles()
    }.apply { adTagAdPlatformListMap = ConcurrentHashMap<Any?, Any?>() }

    /**
     * Gives the unit ids of the platforms built for a tag, or null when the tag has no list.
     */
    private fun units(manager: BaseAdManager<*>, tag: String) =
        (manager.adTagAdPlatformListMap[tag] as List<*>?)?.map { (it as AdBasePlatform<*>).adUnitId }

    @Test
    fun aRefreshedConfigUpdatesTheSlotsAfterABundleWithNoUnits() {
        val manager = managerOf { listOf(bundle("empty"), bundle("export", "ca-app-pub-1/1")) }
        // A bundle with no groups comes first, so the export bundle after it must still get its
        // platform list.
        manager.buildAdTagPlatformLists()
        assertEquals(listOf("ca-app-pub-1/1"), units(manager, "export"))
    }

    @Test
    fun aRefreshedConfigUpdatesTheSlotsAfterAnUnchangedOne() {
        var exportUnit = "ca-app-pub-1/1"
        val manager = managerOf { listOf(bundle("home", "ca-app-pub-1/0"), bundle("export", exportUnit)) }
        manager.buildAdTagPlatformLists()
        // Only export's unit changes; home's bundle is the same on both builds and comes before
        // export.
        exportUnit = "ca-app-pub-1/2"
        // The second build must replace export's list even though the bundle before it is
        // unchanged.
        manager.buildAdTagPlatformLists()
        assertEquals(listOf("ca-app-pub-1/2"), units(manager, "export"))
    }

    @Test
    fun anAdOfEachFormatTheManagersReadLoadsFromTheServedConfig() {
        val app = RuntimeEnvironment.getApplication()
        com.telsavio.telsavio.TelsavioSdk.init(app, false)
        val managers = listOf<BaseAdManager<*>>(InterstitialAdCommonManager(), RewardAdCommonManager<IAdObject<*, *>>(),
            RewardInterstitialManager<IAdObject<*, *>>(), NativeAdCommonManager())
        // All four managers load under the same placement tag, and each one is then polled until
        // it has an ad.
        managers.forEach { it.loadAd(app, "test") }
        managers.forEach { manager -> assertTrue(awaitValue({ manager.isAdAvailable("") }) { it }) }
    }

    @Test
    fun aCommonNativeOfATaggedPlacementLoadsBesideTheColdStartsFullScreenNativeAndShowsInAContainer() {
        val app = RuntimeEnvironment.getApplication()
        com.telsavio.telsavio.TelsavioSdk.init(app, false)
        // a fresh process: no native managers, ads or loads that earlier tests of this JVM left
        NativeAdCommonManager.instance = null
        NativeAdExtraManager.instance = null
        NativeFullScreenManager.instance = null
        NativeAdRegistry.loaders = null
        NativeAdBase.lastNormalLoadTime = 0L
        NativeAdHelper.lastRequestTime = 0L
        // a full-screen native takes the default native unit
        NativeFullScreenManager.getInstance().loadAd(app, "ad_req_scenes_cold_start_app", "")
        // The full-screen native is loaded and shown to be available first, so the list's load
        // below happens while it still holds its ad.
        assertTrue(awaitValue({ NativeFullScreenManager.getInstance().isAdAvailable("") }) { it })

        // the list's placement has its own native unit
        NativeAdBase.loadNativeByPreference(app, "no_cache", "small_list_native")
        assertTrue(awaitValue({ NativeAdBase.isNormalAdAvailable("small_list_native") }) { it })
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The container is placed inside another FrameLayout so that it has a parent, as a slot in
        // a real layout would.
        val container = FrameLayout(activity).also { FrameLayout(activity).addView(it) }
        NativeAdHelper.showNative(activity, container, "small_list_native", "ad_scenes_test", null)
        assertTrue(container.getChildAt(0) is NativeAdView)
        // The list's own load must not have taken the full-screen native's ad.
        assertTrue(NativeFullScreenManager.getInstance().isAdAvailable(""))
        NativeFullScreenManager.instance = null // no full-screen native left for later tests' screens
    }

    @Test
    fun afterTheColdStartsFullScreenNativeTheListsSmallCardAndTheDetailListsFullPageBothShowAnAd() {
        val app = RuntimeEnvironment.getApplication()
        com.telsavio.telsavio.TelsavioSdk.init(app, false)
        NativeAdCommonManager.instance = null
        NativeAdExtraManager.instance = null
        NativeFullScreenManager.instance = null
        NativeAdRegistry.loaders = null
        // a full-screen native takes the default native unit
        NativeFullScreenManager.getInstance().loadAd(app, "ad_req_scenes_cold_start_app", "")
        assertTrue(awaitValue({ NativeFullScreenManager.getInstance().isAdAvailable("") }) { it })
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        fun slot() = FrameLayout(activity).also { FrameLayout(activity).addView(it) }
        val card = slot()
        val page = slot()
        fun askCard() {
            if (card.getChildAt(0) is NativeAdView) return // the delegates ask no more once their ad is shown
            // Zeroing the helper's last load and show times before each ask keeps the times of an
            // earlier ask from holding the next one back.
            SpecialNativeAdHelper.lastSpecialLoadTime = 0L
            SpecialNativeAdHelper.lastSpecialShowTime = 0L
            SpecialNativeAdHelper.loadOrShowNative(activity, card, com.bribeza.video.common.R.layout.card_admob_native_unified,
                "ad_scenes_native_templates_list", "small_list_native", null)
        }
        fun askPage() {
            if (page.getChildAt(0) is NativeAdView) return
            FullNativeAdHelper.lastLoadAdTime = 0L
            FullNativeAdHelper.lastFullShowTime = 0L
            FullNativeAdHelper.showNativeWithChecks(activity, page, com.bribeza.video.common.R.layout.full_admob_native_unified,
                "ad_scenes_preview_full_template", "", null)
        }
        try {
            // For You's small card asks first, then the detail list's full native page
            val cardShown = awaitValue({ askCard(); card.getChildAt(0) is NativeAdView }) { it }
            val pageShown = awaitValue({ askPage(); page.getChildAt(0) is NativeAdView }) { it }
            // card is checked again after the page is shown, so showing the full page must not
            // have removed the card's ad.
            assertTrue(cardShown && pageShown && card.getChildAt(0) is NativeAdView)
            // The cold start's full-screen native must still be available after both slots have
            // taken ads.
            assertTrue(NativeFullScreenManager.getInstance().isAdAvailable(""))
        } finally {
            // no native ads or loads left for later tests
            NativeAdExtraManager.instance = null
            NativeFullScreenManager.instance = null
            NativeAdRegistry.loaders = null
        }
    }
}
