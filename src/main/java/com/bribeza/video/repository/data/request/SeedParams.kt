/*
 * Request body with one optional seed string, written as "seed" and null unless set.
 */
package com.bribeza.video.repository.data.request

import com.google.gson.annotations.SerializedName

data class SeedParams(
    @SerializedName("seed")
    var seed: String? = null
) {
    override fun toString(): String {
        return "SeedParams(seed=$seed)"
    }
}
