/*
 * onLoadSuccess hands over the loaded ad object with its placement id and a code; onLoadFailed
 * gives both ids, an error code, a message and extra text.
 */
package com.telsavio.telsavio.listener;

import com.telsavio.telsavio.ad.bean.IAdObject;

/**
 * Load callbacks of an ad.
 */
public interface IAdLoadListener {

    void onLoadSuccess(IAdObject adObject, String adPlacementId, int code);

    void onLoadFailed(String adPlacementId, String adNetworkPlacementId, int errorCode, String errorMsg, String extra);
}
