package com.bribeza.base.auth.bean

import com.google.gson.annotations.SerializedName

/**
 * Profile of the signed-in user; a visitor account has isVisitor set.
 */
data class UserProfile(
    @SerializedName("is_visitor")
    var isVisitor: Boolean = true,
)
