/*
 * Reads the main_page_vip_click_preview_index remote config JSON, parses it as
 * PurchaseVipConfigBean and stores config.pageType through HallNearbyCoercing.setVideoListVipAb.
 */
package com.video.music.editor.maker.remoteconfig

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.get
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.gson.Gson
import com.bribeza.video.repository.data.cache.HallNearbyCoercing
import com.bribeza.video.repository.data.reponse.model.PurchaseVipConfigBean

object MainPageRemoteConfig {

    const val MAIN_PAGE_VIP_CLICK_PREVIEW_INDEX = "main_page_vip_click_preview_index"

    fun fetchMainPageVipPreviewIndex() {
        val config = Firebase.remoteConfig[MAIN_PAGE_VIP_CLICK_PREVIEW_INDEX]
        val jsonVersionConfig = config.asString()
        // A blank value skips parsing, so the stored setting stays as it was. Invalid JSON makes
        // Gson throw to the caller.
        if (jsonVersionConfig.isNotBlank()) {
            val bean = Gson().fromJson(
                config.asString(),
                PurchaseVipConfigBean::class.java
            )
            HallNearbyCoercing.setVideoListVipAb(bean.config.pageType)
        }
    }
}
