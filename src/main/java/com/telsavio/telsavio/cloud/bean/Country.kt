/*
 * Holds one country entry whose equality and hash depend only on the uppercased country code.
 */
package com.telsavio.telsavio.cloud.bean

import com.google.gson.annotations.SerializedName

data class Country(
    @SerializedName("country")
    var country: String = "",
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("percentage")
    var percentage: Int = 0
) {
    // Countries are equal when their codes match, ignoring case
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (javaClass != other?.javaClass) {
            return false
        }
        other as Country
        // id and percentage are ignored, so "us" with id 1 equals "US" with id 2.
        if(country.uppercase() != other.country.uppercase()) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Uppercasing here matches equals, so countries that compare equal also get the same hash.
        return country.uppercase().hashCode()
    }
}
