/*
 * Each of the four fetch functions reads one remote config key. When the value is not blank, it
 * parses the JSON as PurchaseVipConfigBean and passes config.pageType to its own
 * HallNearbyCoercing setter. The functions share no state besides that cache and need no call
 * order. A blank value leaves the matching stored setting untouched, and malformed JSON makes Gson
 * throw to the caller.
 */
package com.video.music.editor.maker.remoteconfig

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.get
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.gson.Gson
import com.bribeza.video.repository.data.cache.HallNearbyCoercing
import com.bribeza.video.repository.data.reponse.model.PurchaseVipConfigBean

object ExportRemoteConfig {

    const val CLICK_EXPORT = "click_export"
    const val RESULT_PAGE_CLICK_CREATE = "result_page_click_create"
    const val VM_RESULT_PAGE_CLICK_SPECIAL_EXPORT = "vm_result_page_click_special_export"
    const val CLICK_SPECIAL_EXPORT = "click_special_export"

    /**
     * The click_export key feeds setVideoEditSaveAb.
     */
    fun fetchClickExport() {
        val config = Firebase.remoteConfig[CLICK_EXPORT]
        val jsonVersionConfig = config.asString()
        if (jsonVersionConfig.isNotBlank()) {
            val bean = Gson().fromJson(
                config.asString(),
                PurchaseVipConfigBean::class.java
            )
            HallNearbyCoercing.setVideoEditSaveAb(bean.config.pageType)
        }
    }

    /**
     * The vm_result_page_click_special_export key feeds setVideoEditResultSpExportAb.
     */
    fun fetchVmResultPageClickSpecialExport() {
        val config = Firebase.remoteConfig[VM_RESULT_PAGE_CLICK_SPECIAL_EXPORT]
        val jsonVersionConfig = config.asString()
        if (jsonVersionConfig.isNotBlank()) {
            val bean = Gson().fromJson(
                config.asString(),
                PurchaseVipConfigBean::class.java
            )
            HallNearbyCoercing.setVideoEditResultSpExportAb(bean.config.pageType)
        }
    }

    /**
     * The result_page_click_create key feeds setVideoEditResultCreateMoreAb.
     */
    fun fetchResultPageClickCreate() {
        val config = Firebase.remoteConfig[RESULT_PAGE_CLICK_CREATE]
        val jsonVersionConfig = config.asString()
        if (jsonVersionConfig.isNotBlank()) {
            val bean = Gson().fromJson(
                config.asString(),
                PurchaseVipConfigBean::class.java
            )
            HallNearbyCoercing.setVideoEditResultCreateMoreAb(bean.config.pageType)
        }
    }

    /**
     * The click_special_export key feeds setVideoEditSpExportAb.
     */
    fun fetchClickSpecialExport() {
        val config = Firebase.remoteConfig[CLICK_SPECIAL_EXPORT]
        val jsonVersionConfig = config.asString()
        if (jsonVersionConfig.isNotBlank()) {
            val bean = Gson().fromJson(
                config.asString(),
                PurchaseVipConfigBean::class.java
            )
            HallNearbyCoercing.setVideoEditSpExportAb(bean.config.pageType)
        }
    }
}
