package com.bribeza.http.api

@Suppress("unused")
object HttpDefaults {
    /**
     * Shared fallback key wherever no key is given.
     */
    const val DEFAULT_KEY = "default_http_default_key"

    /**
     * The one server address every API's base URL comes from: the "video.maker.server" property,
     * else this machine.
     */
    fun serverUrl(): String = System.getProperty("video.maker.server") ?: "http://127.0.0.1:8080/"
}
