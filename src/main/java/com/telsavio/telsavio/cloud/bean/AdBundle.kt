/*
 * Holds one ad bundle read from cloud JSON by Gson and turns it into AdCloudMeta entries, one per
 * group. Each entry gets an AdMob placement code chosen from the bundle's format, plus the
 * bundle's tag and format. Equality and hashing look only at adTag, so bundles that differ in
 * everything else are still the same key in sets and maps.
 */
package com.telsavio.telsavio.cloud.bean

import com.google.gson.annotations.SerializedName
import com.telsavio.telsavio.ad.config.AdLoadConfig

data class AdBundle(
    @SerializedName("ad_bundle_id") var adBundleId: String = "",
    @SerializedName("ad_bundle_name") var adBundleName: String = "",
    @SerializedName("ad_max_cache_count") var adMaxCacheCount: Int = 3,
    @SerializedName("ad_format") var adFormat: String = "",
    @SerializedName("ad_tag") var adTag: String = "",
    @SerializedName("groups") var groups: List<AdGroup> = emptyList(),
    @SerializedName("is_format_default") var isFormatDefault: Boolean = false
) {

    fun buildCloudMetas(): List<AdCloudMeta> {
        val metas = mutableListOf<AdCloudMeta>()

        // An empty groups list gives an empty result.
        for (adGroup in groups) {
            // The type depends only on the bundle, so every group gets the same lookup.
            val adType = AdType.fromValue(adFormat)
            // AdMob placement codes per ad format; other networks get 0
            val platformCode = when {
                adGroup.mediationPlatform == "admob" -> when (adType) {
                    AdType.APP_OPEN -> AdLoadConfig.APP_OPEN_ADMOB_ID
                    AdType.INTERSTITIAL -> AdLoadConfig.INTERSTITIAL_ADMOB_ID
                    AdType.REWARDED -> AdLoadConfig.REWARDED_ADMOB_ID
                    AdType.REWARDED_INTERSTITIAL -> AdLoadConfig.REWARDED_INTERSTITIAL_ADMOB_ID
                    AdType.BANNER -> AdLoadConfig.BANNER_ADMOB_ID
                    AdType.NATIVE -> AdLoadConfig.NATIVE_ADMOB_ID
                    else -> 0
                }

                else -> 0
            }

            // The group's unit name becomes the meta's name while adTag and adFormat come from
            // the bundle.
            val meta = AdCloudMeta(adGroup.adUnitName, platformCode, adGroup.weight, adGroup.adUnitId)
            meta.adTag = adTag
            meta.adFormat = adFormat
            metas.add(meta)
        }

        // This returns a read-only copy, so callers cannot change the working list.
        return metas.toList()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (javaClass != other?.javaClass) {
            return false
        }

        other as AdBundle

        // Only adTag is compared, which matches hashCode below.
        return adTag == other.adTag
    }

    override fun hashCode(): Int {
        return adTag.hashCode()
    }

}
