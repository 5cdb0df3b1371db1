/*
 * Describes one discount offer as six string fields read from JSON; prices and the discount stay
 * strings, so any arithmetic needs parsing first.
 */
package com.bribeza.video.repository.data.reponse.model

import com.google.gson.annotations.SerializedName

/**
 * Gson maps each field from its snake_case JSON key; a key missing from the payload leaves the
 * empty-string default only when Gson can use the no-arg constructor Kotlin generates because
 * every parameter has a default.
 */
data class VipDiscountInfo(
  @SerializedName("name") val name: String = "",
  @SerializedName("discount") val discount: String = "",
  @SerializedName("discount_price") val discountPrice: String = "",
  @SerializedName("origin_price") val originPrice: String = "",
  @SerializedName("type") val type: String = "",
  @SerializedName("product_id") val productId: String = ""
) {

  /**
   * Prints under a different class name than this one, so log searches must use that name.
   */
  override fun toString(): String {
    // Prints the class name VipDiscountInfo followed by all six properties, in the same layout a
    // data class's generated toString uses.
    return "VipDiscountInfo(name=$name, discount=$discount, discountPrice=$discountPrice, originPrice=$originPrice, type=$type, productId=$productId)"
  }
}
