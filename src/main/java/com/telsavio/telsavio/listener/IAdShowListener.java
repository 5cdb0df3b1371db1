/*
 * Subclasses must handle show, click and dismiss, while onShowFailed does nothing unless it is
 * overridden. The four-argument onClick is an optional hook for pushed-ad clicks that carry a
 * click position.
 */
package com.telsavio.telsavio.listener;

/**
 * Show callbacks of an ad; onShowFailed is optional.
 */
public abstract class IAdShowListener {

    public abstract void onShow(String adPlacementId, String adNetworkPlacementId, String eventId);

    public abstract void onClick(String adPlacementId, String adNetworkPlacementId, String eventId);

    /** A click on a pushed ad, with where it landed: 1 the ad's image or body, 2 its action button. */
    public void onClick(String adPlacementId, String adNetworkPlacementId, String eventId, int clickType) {
        // A subclass that does not override this gets pushed-ad clicks through the plain onClick,
        // without clickType.
        onClick(adPlacementId, adNetworkPlacementId, eventId);
    }

    public abstract void onDismiss(String adPlacementId, String adNetworkPlacementId, String eventId);

    public void onShowFailed(String adPlacementId, String adNetworkPlacementId, String eventId, int errorCode, String errorMsg) {
    }
}
