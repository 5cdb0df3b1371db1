/*
 * Process-wide static state for full-screen ads: a showing flag, an interval, a background
 * timestamp, and the listener and ids of the ad on screen. The single values are volatile fields
 * written by plain setters. The listener and its ids are set and cleared together under the class
 * lock.
 */
package com.telsavio.handler.hotsplash;

import com.telsavio.telsavio.listener.IAdShowListener;

/**
 * State of the full-screen ads for the hot splash (the app-open ad on return from the
 * background): whether one is showing, the one on screen, and when the app last left.
 */
public class HotSplashState {

    private static volatile boolean fullscreenAdShowing;
    private static volatile long hotSplashInterval;
    private static volatile long backgroundTime;

    private static IAdShowListener showingListener;
    private static String[] showingAd;

    /**
     * The least time, in ms, between two hot splash ads.
     */
    public static void setHotSplashInterval(long intervalDuration) {
        hotSplashInterval = intervalDuration;
    }

    /**
     * Set while an interstitial or rewarded ad is on screen.
     */
    public static void setFullscreenAdShowing(boolean showing) {
        fullscreenAdShowing = showing;
    }

    /**
     * Set while a hot splash ad is on screen.
     */
    public static void setHotSplashShowing(boolean showing) {
        // Writes the same flag as setFullscreenAdShowing, so isFullscreenAdShowing reports either
        // kind of ad, and a false from either setter clears it for both.
        fullscreenAdShowing = showing;
    }

    public static boolean isFullscreenAdShowing() {
        return fullscreenAdShowing;
    }

    /**
     * Keeps the listener and ids of the full-screen ad now on screen.
     */
    public static synchronized void setShowingAd(IAdShowListener listener, String adType, String adId, String configId, String position) {
        showingListener = listener;
        // The ids are kept in the fixed order adType, adId, configId, position. Each call replaces
        // both the listener and the array.
        showingAd = new String[]{adType, adId, configId, position};
    }

    /**
     * The full-screen ad has gone: forgets it.
     */
    public static synchronized void clearShowingAd() {
        showingListener = null;
        showingAd = null;
    }

    /**
     * The app went to the background.
     */
    public static void recordBackgroundTime() {
        backgroundTime = System.currentTimeMillis();
    }
}
