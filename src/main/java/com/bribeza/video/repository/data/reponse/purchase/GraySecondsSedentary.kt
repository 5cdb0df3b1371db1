/*
 * One timed offer in a campaign's subscription list. Every property is mutable and keeps its zero
 * or empty default when its key is missing.
 */
package com.bribeza.video.repository.data.reponse.purchase

import com.google.gson.annotations.SerializedName

class GraySecondsSedentary {
    @SerializedName("duration")
    var duration: Int = 0
    @SerializedName("discount")
    var discount: String = ""
    /**
     * The hot flag is numeric here, unlike the Boolean isHot on the other purchase items.
     */
    @SerializedName("is_hot")
    var isHot: Int = 0
    @SerializedName("price")
    var price: Number = 0
    @SerializedName("button_title")
    var buttonTitle: String = ""
    @SerializedName("type")
    var type: String = ""
    @SerializedName("start_time")
    var startTime: String = ""
    @SerializedName("end_time")
    var endTime: String = ""
    @SerializedName("product_id")
    var productId: String = ""
    @SerializedName("product_type")
    var productType: String = ""
    @SerializedName("weight")
    var weight: Int = 0
    @SerializedName("promote_description")
    var promoteDescription: String = ""
    @SerializedName("client_product_title")
    var clientProductTitle: String = ""
    @SerializedName("raw_price")
    var rawPrice: Number = 0
}
