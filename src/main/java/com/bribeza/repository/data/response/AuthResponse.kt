package com.bribeza.repository.data.response

import com.bribeza.base.auth.bean.UserProfile
import com.google.gson.annotations.SerializedName

/**
 * Answer of the visitor login: the new account's id, token and profile.
 */
data class AuthResponse(
    @SerializedName("uid")
    var uid: String = "",
    @SerializedName("token")
    var token: String = "",
    @SerializedName("profile")
    var profile: UserProfile? = null,
)
