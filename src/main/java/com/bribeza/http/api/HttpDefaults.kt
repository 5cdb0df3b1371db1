package com.bribeza.http.api

@Suppress("unused")
object HttpDefaults {
    /**
     * Shared fallback key wherever no key is given.
     */
    const val DEFAULT_KEY = "default_http_default_key"
}
