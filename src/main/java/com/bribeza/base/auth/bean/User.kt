package com.bribeza.base.auth.bean

import com.google.gson.annotations.SerializedName

/**
 * The signed-in user as stored under "sp_key_auth_user": how it logged in, its id, token and
 * profile.
 */
data class User(
    @SerializedName("login_with")
    var loginWith: String = "",
    @SerializedName("uid")
    var uid: String = "",
    @SerializedName("token")
    var token: String = "",
    @SerializedName("profile")
    var profile: UserProfile? = null,
) {
    val userProfile: UserProfile?
        get() = profile
}
