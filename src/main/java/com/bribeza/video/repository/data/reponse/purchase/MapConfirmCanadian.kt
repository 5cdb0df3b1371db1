/*
 * A time-bounded campaign with display text, a title image and a nested list of timed offers. It
 * is referenced from the holiday slot of the subscription page.
 */
package com.bribeza.video.repository.data.reponse.purchase

import com.google.gson.annotations.SerializedName

class MapConfirmCanadian {
    @SerializedName("duration")
    var duration: Int = 0
    @SerializedName("start_time")
    var startTime: String = ""
    @SerializedName("end_time")
    var endTime: String = ""
    @SerializedName("start_cv")
    var startCv: String = ""
    @SerializedName("end_cv")
    var endCv: String = ""
    @SerializedName("title")
    var title: String = ""
    @SerializedName("title_image")
    var titleImage: String = ""
    @SerializedName("button_title")
    var buttonTitle: String = ""
    @SerializedName("subscription_list")
    val subscriptionList: List<GraySecondsSedentary> = listOf()
}
