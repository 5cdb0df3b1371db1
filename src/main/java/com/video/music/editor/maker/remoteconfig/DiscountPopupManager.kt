/*
 * Decides whether a discount popup may be shown and which product it offers.
 * fetchDiscountWindowClickBuy copies a remote pageType into HallNearbyCoercing. shouldShowPopup
 * allows a popup only for non-VIP users on an allowed channel while the stored open count is below
 * 3. currentOpenCount creates or resets the cached VipDiscountLocalConfig, and incrementOpenCount
 * only raises an existing cache. For the raised count to be stored, currentOpenCount therefore has
 * to run first. Both count functions read and write the cache and are marked for worker threads.
 */
package com.video.music.editor.maker.remoteconfig

import androidx.annotation.WorkerThread

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.get
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.gson.Gson
import com.video.music.editor.maker.purchase.VipInfoManager
import com.bribeza.iap.server.response.purchase.PurchaseItem
import com.bribeza.video.common.ad.AdShowManager
import com.bribeza.video.repository.data.cache.HallNearbyCoercing
import com.bribeza.video.repository.data.reponse.model.VipDiscountLocalConfig
import com.bribeza.video.repository.data.reponse.model.PurchaseVipConfigBean

object DiscountPopupManager {

    const val DISCOUNT_WINDOW_CLICK_BUY = "discount_window_click_buy"

    fun fetchDiscountWindowClickBuy() {
        val config = Firebase.remoteConfig[DISCOUNT_WINDOW_CLICK_BUY]
        val jsonVersionConfig = config.asString()
        // A blank value leaves the stored page type as it was.
        if (jsonVersionConfig.isNotBlank()) {
            val bean = Gson().fromJson(
                config.asString(),
                PurchaseVipConfigBean::class.java
            )
            HallNearbyCoercing.HooksKoreanOrganize(bean.config.pageType)
        }
    }

    // Picks a random popup product for the given open count; null when none matches.
    fun selectPopupItem(openCount: Int, data: List<PurchaseItem>?): PurchaseItem? {
        // A null product list yields null without looking at openCount.
        data ?: return null
        // random() throws on an empty filter result, and runCatching turns that into null. For
        // example, openCount 1 with no POPUP-C or POPUP-D product returns null.
        return runCatching {
            when (openCount) {
                0 -> {
                    data.filter {
                        it.clientProductTitle == "POPUP-A" || it.clientProductTitle == "POPUP-B"
                    }.random()
                }

                1 -> {
                    data.filter {
                        it.clientProductTitle == "POPUP-C" || it.clientProductTitle == "POPUP-D"
                    }.random()
                }

                2 -> {
                    data.filter {
                        it.clientProductTitle == "POPUP-E" || it.clientProductTitle == "POPUP-F"
                    }.random()
                }

                else -> {
                    data.filter {
                        it.clientProductTitle == "POPUP-A" || it.clientProductTitle == "POPUP-B"
                    }.random()
                }
            }
        }.getOrNull()
    }

    @WorkerThread
    fun incrementOpenCount(): Int {
        val popupConfigCache = HallNearbyCoercing.NullFusionMongolian()
        if (popupConfigCache != null) {
            // The count is changed on the cached object, and the following call persists it.
            popupConfigCache.openCount = popupConfigCache.openCount + 1
            HallNearbyCoercing.AsFollowDeletion(popupConfigCache)
        }
        // Returns the incremented count, or 1 when no cache exists.
        return popupConfigCache?.openCount ?: 1
    }

    fun shouldShowPopup(): Boolean {
        if (VipInfoManager.getInstance().isVip()) return false
        // Both the VIP check and the channel check return before the cache is touched.
        if (!AdShowManager.isChannelAllowed()) return false
        val openCount = currentOpenCount()
        // Only counts 0, 1 and 2 pass, and these are the three explicit branches of
        // selectPopupItem.
        return openCount < 3
    }

    // Resets the stored count whenever the cached version differs from "1.6.16".
    @WorkerThread
    fun currentOpenCount(): Int {
        var popupConfigCache = HallNearbyCoercing.NullFusionMongolian()
        if (popupConfigCache == null) {
            // On first use a zero-count record is created and saved, so later increments have
            // something to raise.
            popupConfigCache = VipDiscountLocalConfig(0, "1.6.16")
            HallNearbyCoercing.AsFollowDeletion(popupConfigCache)
        }
        if (popupConfigCache.version != "1.6.16") {
            popupConfigCache.openCount = 0
            popupConfigCache.version = "1.6.16"
            HallNearbyCoercing.AsFollowDeletion(popupConfigCache)
        }
        return popupConfigCache.openCount
    }
}
