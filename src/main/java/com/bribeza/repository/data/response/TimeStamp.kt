/*
 * Wraps one Long that Gson reads from the JSON key ts into time.
 */
package com.bribeza.repository.data.response

import com.google.gson.annotations.SerializedName

data class TimeStamp(
    @SerializedName("ts")
    var time: Long = -1
) {
    override fun toString(): String {
        return "TimeStamp(time=$time)"
    }
}
