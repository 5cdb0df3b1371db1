/*
 * Groups the three pop-up configurations the server sends under the holiday, new_user and default
 * keys.
 */
package com.bribeza.iap.server.response.purchase

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Each slot defaults to an empty ComboInfo, so a missing key gives blank fields rather than null.
 */
data class PopUpBean(
        @SerializedName(value = "holiday")
        val holiday: ComboInfo = ComboInfo(),
        @SerializedName(value = "new_user")
        val newUser: ComboInfo = ComboInfo(),
        @SerializedName(value = "default")
        val default: ComboInfo = ComboInfo(),
) : Serializable
