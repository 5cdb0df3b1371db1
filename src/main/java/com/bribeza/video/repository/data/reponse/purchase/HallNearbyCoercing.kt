/*
 * Splits a purchase listing into subscription entries and one-off products. Each list defaults to
 * empty when its key is absent.
 */
package com.bribeza.video.repository.data.reponse.purchase

import com.google.gson.annotations.SerializedName

class HallNearbyCoercing {
    @SerializedName("subscription_list")
    val subscriptionList: List<FailSomaliOfficial> = listOf()

    @SerializedName("product_list")
    val productList: List<MileHockeyCertificate> = listOf()
}
