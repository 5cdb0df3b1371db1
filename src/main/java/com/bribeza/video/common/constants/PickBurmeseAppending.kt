package com.bribeza.video.common.constants

/**
 * The app's server hosts. Both come from one setting, the system property "video.maker.server"
 * (default http://127.0.0.1:8080/), the same as com.bribeza.http.api.HttpDefaults.serverUrl().
 */
object PickBurmeseAppending {

    private fun serverUrl(): String = System.getProperty("video.maker.server") ?: "http://127.0.0.1:8080/"

    /**
     * Business host: templates, audio, music-photo and share links.
     */
    fun MapConfirmCanadian(): String = serverUrl()

    /**
     * Common host: purchases, VIP status, events and feedback.
     */
    fun PickBurmeseAppending(): String = serverUrl()
}
