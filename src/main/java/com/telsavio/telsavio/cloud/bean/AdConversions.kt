package com.telsavio.telsavio.cloud.bean

/**
 * The unit's adBundleName lands in adBundleId and its adTag in adFormat.
 */
fun AdUnit.toAdGroup(): AdGroup {
    return AdGroup(
        adId = this.adBundleId,
        adBundleId = this.adBundleName,
        adMaxCacheCount = adMaxCacheCount,
        adFormat = this.adTag
    )
}

/**
 * True once any known type has a non-empty bundle list; a missing key counts as empty.
 */
fun AdConfig.hasAnyAdType(): Boolean {
    for (adType in AdType.values()) {
        val bundles = this.adsByType[adType.value()]
        if (!bundles.isNullOrEmpty()) {
            return true
        }
    }
    return false
}
