/*
 * Describes one purchasable product entry parsed from server JSON with Gson, each property bound
 * to a snake_case key. Its only logic maps the server's product type onto a short billing type
 * string.
 */
package com.bribeza.iap.server.response.purchase

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every property has a default, so Kotlin also generates a no-argument constructor, and keys
 * missing from the JSON keep these defaults. Serializable lets a whole instance be passed along as
 * one value.
 */
data class PurchaseItem(
    @SerializedName("price")
    var price: Number = 0,
    @SerializedName("raw_price")
    var rawPrice: Number = 0,
    @SerializedName("discount")
    var discount: String = "",
    @SerializedName("button_title")
    var buttonTitle: String = "",
    @SerializedName("type")
    var type: String = "",
    @SerializedName("is_hot")
    var isHot: Int = 0,
    @SerializedName("weight")
    var weight: Int = 0,
    @SerializedName("start_time")
    var startTime: String = "",
    @SerializedName("end_time")
    var endTime: String = "",
    @SerializedName("product_id")
    var productId: String = "",
    @SerializedName("product_type")
    var productType: String = "",
    @SerializedName("duration")
    var duration: Int = 0,
    @SerializedName("promote_description")
    var promoteDescription: String = "",
    @SerializedName("client_product_title")
    var clientProductTitle: String = "",
    @SerializedName("strike_through_price")
    var strikeThroughPrice: String = "",
    @SerializedName("converted_price")
    var convertedPrice: String = ""
) : Serializable {
    fun getPurchaseIapType(): String {
        // The match is exact and case-sensitive: "subscriptions" gives "subs", while any other
        // value, including the empty default or "Subscriptions", gives "inapp".
        return if (productType == "subscriptions") "subs" else "inapp"
    }
}
