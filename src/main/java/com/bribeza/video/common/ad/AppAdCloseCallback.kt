/*
 * Adapter that subclasses the SDK's IAdShowListener and relays its four callbacks, with all
 * arguments unchanged, to an optional wrapped listener. adTag is kept as a public value and plays
 * no part in the relaying.
 */
package com.bribeza.video.common.ad

import com.telsavio.telsavio.listener.IAdShowListener

/**
 * Show listener AdShowManager hands to AdHubTreat for the scene ad adTag: passes each callback on
 * to the caller's listener, which may be null.
 */
class AppAdCloseCallback(
    val adTag: String,
    private val listener: IAdShowListener?,
) : IAdShowListener() {

    /**
     * With a null listener, every override here does nothing.
     */
    override fun onShow(adPlacementId: String?, adNetworkPlacementId: String?, eventId: String?) {
        listener?.onShow(adPlacementId, adNetworkPlacementId, eventId)
    }

    override fun onClick(adPlacementId: String?, adNetworkPlacementId: String?, eventId: String?) {
        listener?.onClick(adPlacementId, adNetworkPlacementId, eventId)
    }

    override fun onDismiss(adPlacementId: String?, adNetworkPlacementId: String?, eventId: String?) {
        listener?.onDismiss(adPlacementId, adNetworkPlacementId, eventId)
    }

    /**
     * Error code and message go through as given; nothing is retried or logged here.
     */
    override fun onShowFailed(
        adPlacementId: String?,
        adNetworkPlacementId: String?,
        eventId: String?,
        errorCode: Int,
        errorMsg: String?,
    ) {
        listener?.onShowFailed(adPlacementId, adNetworkPlacementId, eventId, errorCode, errorMsg)
    }
}
