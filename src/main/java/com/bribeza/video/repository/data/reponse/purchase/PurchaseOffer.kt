/*
 * Holds an offer parsed by Gson. It has PurchaseBanner's fields except title_image and
 * button_title, and absent keys leave 0, empty strings or an empty list.
 */
package com.bribeza.video.repository.data.reponse.purchase

import com.google.gson.annotations.SerializedName

class PurchaseOffer {
    @SerializedName("duration")
    var duration = 0

    @SerializedName("subscription_list")
    val subscriptionList: List<GraySecondsSedentary> = emptyList()

    @SerializedName("start_time")
    var startTime = ""

    @SerializedName("end_time")
    var endTime = ""

    @SerializedName("start_cv")
    var startCv = ""

    @SerializedName("end_cv")
    var endCv = ""

    @SerializedName("title")
    var title = ""
}
