/*
 * Upgrade settings mapped by Gson from the JSON keys type, title, msg, jump_url, force_update and
 * version_code. Every constructor parameter has a default, so Kotlin adds a no-argument
 * constructor and any key missing from the JSON keeps its default.
 */
package com.bribeza.video.common.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Serializable so whole instances can go through Java serialization; the fields are var, so they
 * can change after creation.
 */
data class UpgradeConfigBean(
    @SerializedName("type")
    var jumpType: Int = 0,

    @SerializedName("title")
    var title: String = "New Version",

    @SerializedName("msg")
    var updateDesc: String = "This update includes:\n- Bug fixes\n- Performance improvements",

    @SerializedName("jump_url")
    var url: String = "https://play.google.com/store/apps/details?id=com.example.app",

    @SerializedName("force_update")
    var forceUpdate: Boolean = false,

    @SerializedName("version_code")
    var versionCode: Int = 1000
) : Serializable
