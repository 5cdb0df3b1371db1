/*
 * Implementers must also handle onStartLoad alongside the inherited load callbacks.
 */
package com.telsavio.telsavio.listener;

/**
 * Load callbacks of a video ad: adds the start of a load.
 */
public interface IAdVideoLoadListener extends IAdLoadListener {

    void onStartLoad();
}
