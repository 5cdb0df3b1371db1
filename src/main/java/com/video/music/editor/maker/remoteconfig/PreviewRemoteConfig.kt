/*
 * Each of the two fetch functions reads one preview remote config key. A value that is not blank
 * is parsed as PurchaseVipConfigBean, and its config.pageType goes to its own HallNearbyCoercing
 * setter. A blank value leaves the stored setting unchanged.
 */
package com.video.music.editor.maker.remoteconfig

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.get
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.gson.Gson
import com.bribeza.video.repository.data.cache.HallNearbyCoercing
import com.bribeza.video.repository.data.reponse.model.PurchaseVipConfigBean

object PreviewRemoteConfig {

    const val VIP_PREVIEW_PAGE_CLICK_USE = "vip_preview_page_click_use"
    const val HOT_PREVIEW_PAGE_CLICK_USE = "hot_preview_page_click_use"

    /**
     * The vip_preview_page_click_use key feeds setPreviewVipAb, and malformed JSON throws from
     * Gson.
     */
    fun fetchVipPreviewClickUse() {
        val config = Firebase.remoteConfig[VIP_PREVIEW_PAGE_CLICK_USE]
        val jsonVersionConfig = config.asString()
        if (jsonVersionConfig.isNotBlank()) {
            val bean = Gson().fromJson(
                config.asString(),
                PurchaseVipConfigBean::class.java
            )
            HallNearbyCoercing.setPreviewVipAb(bean.config.pageType)
        }
    }

    /**
     * The hot_preview_page_click_use key feeds setPreviewHotAb independently of the VIP preview
     * setting.
     */
    fun fetchHotPreviewClickUse() {
        val config = Firebase.remoteConfig[HOT_PREVIEW_PAGE_CLICK_USE]
        val jsonVersionConfig = config.asString()
        if (jsonVersionConfig.isNotBlank()) {
            val bean = Gson().fromJson(
                config.asString(),
                PurchaseVipConfigBean::class.java
            )
            HallNearbyCoercing.setPreviewHotAb(bean.config.pageType)
        }
    }
}
