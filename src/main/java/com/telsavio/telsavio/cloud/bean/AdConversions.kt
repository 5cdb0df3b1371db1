package com.telsavio.telsavio.cloud.bean

/**
 * The source unit keeps its id, name, platform and weight; "id" and "ad_unit_action" are dropped.
 */
fun SourceAdGroup.toAdGroup(): AdGroup {
    return AdGroup(
        adUnitId = this.adUnitId,
        adUnitName = this.adUnitName,
        mediationPlatform = this.mediationPlatform,
        weight = this.weight
    )
}

/**
 * True once any known type has a non-empty bundle list; a missing key counts as empty.
 */
fun AdConfig.hasAnyAdType(): Boolean {
    for (adType in AdType.values()) {
        val bundles = this[adType.value()]
        if (!bundles.isNullOrEmpty()) {
            return true
        }
    }
    return false
}
