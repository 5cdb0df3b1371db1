/*
 * Gson-mapped subscription entry read from purchase responses, where each serialized name binds
 * one JSON key to a property. The amount and extra fields have no annotation, so Gson matches them
 * by their own names.
 */
package com.bribeza.video.repository.data.reponse.purchase

import com.google.gson.annotations.SerializedName

class FailSomaliOfficial : EmailStepperEstablishment() {
    @SerializedName("product_id")
    override val productId: String = ""
    @SerializedName("purchase_type")
    val purchaseType: String = ""
    @SerializedName("title")
    val title: String = ""
    @SerializedName("desc")
    val description: String = ""
    @SerializedName("price")
    var price: String = "0"
    @SerializedName("is_sale")
    var isSale: Boolean = false
        /**
         * Outside code can only read this flag; Gson writes the backing field reflectively during
         * parsing.
         */
        private set
    @SerializedName("is_hot")
    var isHot: Boolean = false
        private set
    @SerializedName("is_new")
    var isNew: Boolean = false
        private set
    @SerializedName("type")
    val type: String = ""
    @SerializedName("original_price")
    val originalPrice: String = "0"
    @SerializedName("available")
    val available: Boolean = true
    @SerializedName("btn")
    val buttonText: String = ""
    /**
     * A plain mutable field that is part of equality, so changing it after parsing changes how
     * entries compare.
     */
    var amount: Double = 0.0
    var extra: String? = null

    /**
     * Entries count as equal when productId, isHot, title, description, price and amount all
     * match. Other fields are ignored, so two entries that differ only in isNew or purchaseType
     * are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FailSomaliOfficial) return false
        
        return other.productId == productId
            && other.isHot == isHot
            && other.title == title
            && other.description == description
            && other.price == price
            && other.amount == amount
    }
}
