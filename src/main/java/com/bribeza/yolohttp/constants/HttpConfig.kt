/*
 * Keeps the request settings as process-wide state. configure() sets them all in one call, and the
 * request layer reads them later. The setters are private, so configure is the only way to change
 * them.
 */
package com.bribeza.yolohttp.constants

/**
 * Settings of the purchase server requests, as IapConfig.initialize hands them over.
 */
object HttpConfig {

    /** The fixed x-token of the requests sent with the install key; its value is not in the tree, so none is sent. */
    const val installXToken = ""

    var authorizationHmacMd5Key: String = ""
        private set
    var xToken: String = ""
        private set
    var appId: Int = 0
        private set
    var baseUrl: String = ""
        private set
    var channel: String = ""
        private set
    var encryptAdJustToken: String = ""
        private set
    var versionCode: Int = 0
        private set

    /**
     * Each call replaces every value; there is no partial update, so callers pass all seven
     * settings every time.
     */
    fun configure(
        authorizationHmacMd5Key: String,
        xToken: String,
        appId: Int,
        baseUrl: String,
        channel: String,
        encryptAdJustToken: String,
        versionCode: Int
    ) {
        this.authorizationHmacMd5Key = authorizationHmacMd5Key
        this.xToken = xToken
        this.appId = appId
        this.baseUrl = baseUrl
        this.channel = channel
        this.encryptAdJustToken = encryptAdJustToken
        this.versionCode = versionCode
    }
}
