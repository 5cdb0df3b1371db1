package com.telsavio.telsavio.listener;

/**
 * Show callbacks of an ad; onShowFailed is optional.
 */
public abstract class IAdShowListener {

    public abstract void onShow(String adPlacementId, String adNetworkPlacementId, String eventId);

    public abstract void onClick(String adPlacementId, String adNetworkPlacementId, String eventId);

    public abstract void onDismiss(String adPlacementId, String adNetworkPlacementId, String eventId);

    public void onShowFailed(String adPlacementId, String adNetworkPlacementId, String eventId, int errorCode, String errorMsg) {
    }
}
