/*
 * Holds a purchase banner that Gson fills from JSON by the snake_case keys. Any key absent from
 * the JSON keeps its Kotlin default.
 */
package com.bribeza.video.repository.data.reponse.purchase

import com.google.gson.annotations.SerializedName

class PurchaseBanner {
    @SerializedName("duration")
    var duration = 0

    /**
     * Gson still sets this val by reflection. It stays an empty list when the key is missing.
     */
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
