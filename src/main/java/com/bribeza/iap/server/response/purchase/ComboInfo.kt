/*
 * Holds one offer entry as Gson reads it from server JSON: a list of purchase items, a start and
 * end window kept as raw strings, a duration, and the title, images, description and button text
 * to display.
 */
package com.bribeza.iap.server.response.purchase

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor that Gson can
 * call, and any key missing from the JSON keeps its empty default. Several Kotlin names differ
 * from their JSON keys, such as purchaseList for subscription_list and starCv for start_cv.
 */
data class ComboInfo(
        @SerializedName(value = "subscription_list")
        val purchaseList: List<PurchaseItem> = emptyList(),
        @SerializedName(value = "start_time")
        var startTime: String = "",
        @SerializedName(value = "end_time")
        var endTime: String = "",
        @SerializedName(value = "start_cv")
        var starCv: String = "",
        @SerializedName(value = "end_cv")
        var endCv: String = "",
        @SerializedName(value = "duration")
        var duration: Int = 0,
        @SerializedName(value = "title")
        var title: String = "",
        @SerializedName(value = "title_image")
        var titleImage: List<String> = emptyList(),
        @SerializedName(value = "pop_up_type")
        var popupType: String = "",
        @SerializedName(value = "main_desc")
        var mainDesc: String = "",
        @SerializedName(value = "sub_desc")
        var subDesc: String = "",
        @SerializedName(value = "button_title")
        var buttonTitle: String = "",
) : Serializable
