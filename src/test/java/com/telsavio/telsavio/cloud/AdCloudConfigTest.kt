/*
 * Plain JVM tests of the cloud ad configuration, run with no Android runtime. They cover how Gson
 * reads the server's JSON into AdCloudResponse and CloudAdConfig, including their fallbacks. They
 * also cover how an AdBundle turns its groups into cloud metas, how bundles are matched, and how
 * the repository's config request fails before its hosts are set.
 */
package com.telsavio.telsavio.cloud

import com.google.gson.Gson
import com.telsavio.telsavio.api.source.AdRepository
import com.telsavio.telsavio.cloud.bean.AdBundle
import com.telsavio.telsavio.cloud.bean.AdCloudResponse
import com.telsavio.telsavio.cloud.bean.AdGroup
import com.telsavio.telsavio.cloud.bean.AdType
import com.telsavio.telsavio.cloud.bean.CloudAdConfig
import com.telsavio.telsavio.cloud.bean.SourceAdGroup
import com.telsavio.telsavio.cloud.bean.hasAnyAdType
import com.telsavio.telsavio.cloud.bean.toAdGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.runBlocking

class AdCloudConfigTest {

    private val gson = Gson()

    @Test
    fun buildCloudMetas_givesAdmobPlatformCodePerFormat_andZeroOtherwise() {
        val groups = listOf(
            AdGroup("unit-1", "common_adb_i_h", "admob", 60),
            AdGroup("unit-2", "common_is_i", "ironsource", 40)
        )
        val interstitial = AdBundle("b1", "bundle", 3, "interstitial", "home", groups)
        // Gives one meta per group, in group order, each carrying the group's unit, name and
        // weight and the bundle's tag and format.
        val metas = interstitial.buildCloudMetas()
        assertEquals(2, metas.size)
        assertEquals(200002, metas[0].id)
        assertEquals("common_adb_i_h", metas[0].name)
        assertEquals("unit-1", metas[0].unit)
        assertEquals(60, metas[0].weight)
        assertEquals("home", metas[0].adTag)
        assertEquals("interstitial", metas[0].adFormat)
        // Only the admob group gets a platform code, and that code depends on the bundle's format;
        // the ironsource group gets 0.
        assertEquals(0, metas[1].id)

        assertEquals(200003, AdBundle(adFormat = "rewarded", groups = groups).buildCloudMetas()[0].id)
        assertEquals(200006, AdBundle(adFormat = "native", groups = groups).buildCloudMetas()[0].id)
        // A bundle with no groups yields no metas.
        assertTrue(AdBundle(adFormat = "native").buildCloudMetas().isEmpty())
    }

    @Test
    fun bundlesAreFoundByTagAlone() {
        val bundles = listOf(
            AdBundle("default", "d", 3, "native", "", emptyList(), true),
            AdBundle("tagged", "t", 3, "native", "editor", emptyList(), false)
        )
        // indexOf relies on AdBundle equality, which compares adTag alone. The probes differ from
        // the listed bundles in every other field yet match by tag: the empty tag finds the
        // default bundle, and an unknown tag gives -1.
        assertEquals(1, bundles.indexOf(AdBundle(adTag = "editor")))
        assertEquals(0, bundles.indexOf(AdBundle(adTag = "")))
        assertEquals(-1, bundles.indexOf(AdBundle(adTag = "share")))
    }

    @Test
    fun adConfigResponse_isValidOnlyWithAKnownFormatHoldingBundles() {
        val valid = gson.fromJson(
            "{\"ad_config\":{\"interstitial\":[{\"ad_bundle_id\":\"i1\",\"ad_format\":\"interstitial\"," +
                "\"groups\":[{\"ad_unit_id\":\"u1\",\"ad_unit_name\":\"n1\",\"mediation_platform\":\"admob\",\"weight\":60}]}]}}",
            AdCloudResponse::class.java
        )
        assertTrue(valid.adConfig.hasAnyAdType())
        val bundle = valid.adConfig[AdType.INTERSTITIAL.value()]!![0]
        assertEquals("u1", bundle.groups[0].adUnitId)
        assertEquals("admob", bundle.groups[0].mediationPlatform)
        // The JSON sets no ad_max_cache_count on the bundle, so the 3 read here is the bundle's
        // own fallback.
        assertEquals(3, bundle.adMaxCacheCount)

        val missing = gson.fromJson("{}", AdCloudResponse::class.java)
        assertFalse(missing.adConfig.hasAnyAdType())
        // splash is not a known AdType and the native list is empty, so neither counts as an ad
        // type. AdType.fromValue is case-sensitive, so "Interstitial" gives null.
        val unknownOrEmpty = gson.fromJson(
            "{\"ad_config\":{\"splash\":[{\"ad_bundle_id\":\"s\"}],\"native\":[]}}",
            AdCloudResponse::class.java
        )
        assertFalse(unknownOrEmpty.adConfig.hasAnyAdType())
        assertNull(AdType.fromValue("Interstitial"))
    }

    @Test
    fun adConfigRequestBeforeTheHostsAreSet_failsIntoTheCollectorsCatch() {
        // as the startup provider's fetch may run before the application's onCreate sets the hosts
        val request = AdRepository.getInstance().getAdConfig()
        var caught: Throwable? = null
        // The exception surfaces while collecting, so the flow's catch operator receives it and
        // runBlocking returns normally.
        runBlocking { request.catch { caught = it }.collect {} }
        assertTrue(caught is UninitializedPropertyAccessException)
    }

    @Test
    fun sourceUnit_keepsIdNamePlatformAndWeight() {
        // Of the six source fields, the first and the fourth are dropped; unit id, name, platform
        // and weight carry over.
        val group = SourceAdGroup("load", "u9", "name9", 7, "pangle", 25).toAdGroup()
        assertEquals(AdGroup("u9", "name9", "pangle", 25), group)
    }

    @Test
    fun cloudAdConfig_fallsBackOnAbsentOrZeroValues() {
        // An empty object leaves every field absent: the cache time takes the class constant,
        // adMaxCacheCount is 2 and the interstitial cloud stays null.
        val absent = gson.fromJson("{\"default_ad_config\":{}}", AdCloudResponse::class.java).defaultAdConfig
        assertEquals(CloudAdConfig.DEFAULT_ADMOB_CACHE_AVAILABLE_TIME, absent.admobCacheAvailableTime)
        assertEquals(2, absent.adMaxCacheCount)
        assertNull(absent.commonInterstitialAdCloud)

        val zero = gson.fromJson(
            "{\"admob_cache_available_time\":0,\"ad_max_cache_count\":0,\"ad_native_max_cache_count\":0," +
                "\"reward_max_cache_count\":0}",
            CloudAdConfig::class.java
        )
        // Zeros are not kept as they are for every field. The cache time becomes 3600 × 1000 ms
        // and the two cache counts become 3, not the 2 used when absent, while the reward count
        // stays 0.
        assertEquals(3600 * 1000L, zero.admobCacheAvailableTime)
        assertEquals(3, zero.adMaxCacheCount)
        assertEquals(3, zero.adNativeMaxCacheCount)
        assertEquals(0, zero.rewardMaxCacheCount)

        val special = gson.fromJson(
            "{\"special_ad_config_list\":[{\"country\":[\"US\",\"BR\"],\"ad_config\":{\"ad_max_cache_count\":5}}]}",
            AdCloudResponse::class.java
        ).specialAdConfigList[0]
        // The JSON key "country" fills countries.
        assertEquals(listOf("US", "BR"), special.countries)
        assertEquals(5, special.adConfig.adMaxCacheCount)
    }
}
