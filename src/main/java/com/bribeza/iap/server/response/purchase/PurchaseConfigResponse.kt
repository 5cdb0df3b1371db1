/*
 * Top-level shape of the purchase configuration JSON, nesting the pop-up set, subscription page
 * and random discount objects.
 */
package com.bribeza.iap.server.response.purchase

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * The random discount reuses ComboInfo, so it carries the same item list, time window and display
 * fields as each pop-up.
 */
data class PurchaseConfigResponse(
        @SerializedName(value = "pop_up")
        val popUpBean: PopUpBean = PopUpBean(),
        @SerializedName(value = "subscription_page")
        val purchasePageBean: PurchasePageBean = PurchasePageBean(),
        @SerializedName(value = "random_discount")
        val randomDiscountBean: ComboInfo = ComboInfo(),
) : Serializable
