/*
 * Subclasses must implement both added callbacks as well as the inherited onShow, onClick and
 * onDismiss; onShowFailed stays optional.
 */
package com.telsavio.telsavio.listener;

/**
 * Show callbacks of a video ad: adds the start of play and the reward.
 */
public abstract class IAdVideoShowListener extends IAdShowListener {

    public abstract void onStartPlay(String adPlacementId, String adNetworkPlacementId, String eventId);

    public abstract void onReward(String adPlacementId, String adNetworkPlacementId, String eventId);
}
