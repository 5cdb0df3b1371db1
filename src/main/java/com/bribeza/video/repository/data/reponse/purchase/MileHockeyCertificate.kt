/*
 * Gson-mapped one-off product entry that shares the productId base with the subscription entry.
 * Most flags and counters have private setters, so only parsing fills them and other code reads
 * them. It has no equals override, so comparison is by identity.
 */
package com.bribeza.video.repository.data.reponse.purchase

import com.google.gson.annotations.SerializedName

class MileHockeyCertificate : EmailStepperEstablishment() {
    @SerializedName("btn")
    val buttonText: String = ""
    @SerializedName("type")
    val type: String = ""
    @SerializedName("product_id")
    override val productId: String = ""
    @SerializedName("purchase_type")
    val purchaseType: String = ""
    @SerializedName("title")
    val title: String = ""
    @SerializedName("discount")
    val discount: String = ""
    @SerializedName("price")
    val price: String = "0"
    @SerializedName("original_price")
    val originalPrice: String = "0"
    @SerializedName("expire")
    var expire: String? = null
        private set
    @SerializedName("available")
    var available: Boolean = false
        private set
    @SerializedName("is_new")
    var isNew: Boolean = false
        private set
    @SerializedName("credits")
    var credits: Long = 0
        private set
    @SerializedName("order")
    var order: Int = 0
        private set
    @SerializedName("desc")
    var description: String? = null
        private set
    @SerializedName("has_trail")
    var hasTrail: Boolean = false
        private set
    @SerializedName("is_hot")
    var isHot: Boolean = false
        private set
    @SerializedName("is_sale")
    var isSale: Boolean = false
        private set
}
