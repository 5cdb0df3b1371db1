/*
 * Reads the active Remote Config value for DEEP_EDIT_EXPORT_KEY and, when it holds text, stores
 * the parsed config.pageType through setMusicAlbumSaveAb. No fetch happens here, and a blank value
 * leaves the stored setting as it was.
 */
package com.video.music.editor.maker.remoteconfig

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.get
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.gson.Gson
import com.bribeza.video.repository.data.cache.HallNearbyCoercing
import com.bribeza.video.repository.data.reponse.model.PurchaseVipConfigBean

object DeepEditConfigSync {

    const val DEEP_EDIT_EXPORT_KEY = "deep_edit_page_click_export"

    fun sync() {
        val remoteConfig = Firebase.remoteConfig
        val configValue = remoteConfig[DEEP_EDIT_EXPORT_KEY]
        if (configValue.asString().isNotBlank()) {
            // The same string is read twice. Malformed JSON makes Gson throw, and sync does not
            // catch it.
            val purchaseVipConfigBean = Gson().fromJson(configValue.asString(), PurchaseVipConfigBean::class.java)
            HallNearbyCoercing.setMusicAlbumSaveAb(purchaseVipConfigBean.config.pageType)
        }
    }
}
