package com.bribeza.video.common.constants

import com.bribeza.http.api.HttpDefaults

/**
 * The app's server hosts. Both come from one setting, HttpDefaults.serverUrl() (the system
 * property "video.maker.server", default http://127.0.0.1:8080/).
 */
object Hosts {

    /**
     * Business host: templates, audio, music-photo and share links.
     */
    fun businessHost(): String = HttpDefaults.serverUrl()

    /**
     * Common host: purchases, VIP status, events and feedback.
     */
    fun commonHost(): String = HttpDefaults.serverUrl()
}
