package com.telsavio.telsavio.helper;

/**
 * Held by the interstitial manager; nothing is called on it.
 */
public class AdLifecycleHelper {
}
