/*
 * Groups the three ComboInfo sets read from the JSON keys holiday, new_user and default, each
 * falling back to a fresh ComboInfo() when absent.
 */
package com.bribeza.iap.server.response.purchase

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PurchasePageBean(
    @SerializedName("holiday")
    val holiday: ComboInfo = ComboInfo(),
    @SerializedName("new_user")
    val newUser: ComboInfo = ComboInfo(),
    @SerializedName("default")
    val default: ComboInfo = ComboInfo()
) : Serializable
