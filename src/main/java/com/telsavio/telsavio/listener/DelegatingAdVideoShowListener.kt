/*
 * Forwards ad video callbacks to an optional IAdShowListener delegate. Show, click and dismiss
 * reach any delegate, while start-play and reward reach it only when it is also an
 * IAdVideoShowListener. Subclasses must call super so forwarding still happens.
 */
package com.telsavio.telsavio.listener

import android.content.Context

import androidx.annotation.CallSuper

open class DelegatingAdVideoShowListener(context: Context, delegate: IAdShowListener?) : IAdVideoShowListener() {
    /**
     * Mutable so the target can be swapped, and while it is null every callback is dropped.
     */
    var delegate: IAdShowListener? = delegate

    @CallSuper
    override fun onShow(adPlacementId: String?, adNetworkPlacementId: String?, eventId: String?) {
        delegate?.onShow(adPlacementId, adNetworkPlacementId, eventId)
    }

    @CallSuper
    override fun onClick(adPlacementId: String?, adNetworkPlacementId: String?, eventId: String?) {
        delegate?.onClick(adPlacementId, adNetworkPlacementId, eventId)
    }


    /**
     * Safe cast, so a delegate that is only an IAdShowListener gets no start-play call.
     */
    @CallSuper
    override fun onStartPlay(adPlacementId: String?, adNetworkPlacementId: String?, eventId: String?) {
        (delegate as? IAdVideoShowListener)?.onStartPlay(adPlacementId, adNetworkPlacementId, eventId)
    }

    @CallSuper
    override fun onReward(adPlacementId: String?, adNetworkPlacementId: String?, eventId: String?) {
        (delegate as? IAdVideoShowListener)?.onReward(adPlacementId, adNetworkPlacementId, eventId)
    }

    @CallSuper
    override fun onDismiss(adPlacementId: String?, adNetworkPlacementId: String?, eventId: String?) {
        delegate?.onDismiss(adPlacementId, adNetworkPlacementId, eventId)
    }
}
