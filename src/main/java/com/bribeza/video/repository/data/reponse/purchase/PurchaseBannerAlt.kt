/*
 * Has the same fields and JSON keys as PurchaseBanner, so the same payload parses into either
 * class. Gson fills it, and absent keys keep the defaults.
 */
package com.bribeza.video.repository.data.reponse.purchase

import com.google.gson.annotations.SerializedName

class PurchaseBannerAlt {
    /**
     * Stays 0 when the JSON has no duration key.
     */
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

    @SerializedName("title_image")
    var titleImage = ""

    @SerializedName("button_title")
    var buttonTitle = ""
}
