/*
 * Process-wide single holder whose public fields other code writes and reads directly; the
 * instance is created eagerly when the class loads.
 */
package com.telsavio.telsavio.util;

/**
 * Holds the install attribution of this app: the network (network) and the utm source
 * (utmSource) it came from; null until the attribution is known.
 */
public class InstallAttribution {
    private static final InstallAttribution INSTANCE = new InstallAttribution();

    public String network;
    public String utmSource;

    public static InstallAttribution getInstance() {
        return INSTANCE;
    }
}
