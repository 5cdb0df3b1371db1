/*
 * Holds the error code, message and lock string that the hi endpoint in AppApi returns inside
 * HttpResult, with Gson mapping each field from its JSON key.
 */
package com.bribeza.repository.data.response

import com.google.gson.annotations.SerializedName

data class RegionsLimitBean(
    @SerializedName("error")
    var error: Int = -1,

    @SerializedName("msg")
    var msg: String = "",

    @SerializedName("lock")
    var lock: String = "",

    ) {
    override fun toString(): String {
        return "RegionsLimitBean(error=$error, msg=$msg, lock=$lock)"
    }
}
