/*
 * Reads the active Firebase Remote Config string for BOX_POPUP_UNLOCK_KEY and, when it is not
 * blank, parses it as a PurchaseVipConfigBean and keeps only config.pageType. sync does not fetch,
 * so it sees whatever values were last activated.
 */
package com.video.music.editor.maker.remoteconfig

import com.blankj.utilcode.util.GsonUtils
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.get
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.bribeza.video.repository.data.cache.HallNearbyCoercing
import com.bribeza.video.repository.data.reponse.model.PurchaseVipConfigBean

/**
 * Same shape as DeepEditConfigSync, but for BOX_POPUP_UNLOCK_KEY. It parses through
 * GsonUtils and stores the result through a different HallNearbyCoercing setter.
 */
object BoxPopupConfigSync {

    const val BOX_POPUP_UNLOCK_KEY = "box_popup_click_unlock"

    fun sync() {
        val remoteConfig = Firebase.remoteConfig
        val configValue = remoteConfig[BOX_POPUP_UNLOCK_KEY]
        val remoteConfigString = configValue.asString()
        // A blank value, which Remote Config gives for a key it has no value for, leaves the
        // stored setting unchanged.
        if (remoteConfigString.isNotBlank()) {
            val purchaseVipConfigBean = GsonUtils.fromJson(
                remoteConfigString,
                PurchaseVipConfigBean::class.java
            )
            HallNearbyCoercing.setRewardBoxAb(purchaseVipConfigBean.config.pageType)
        }
    }
}
