package com.telsavio.telsavio.util;

/**
 * Holds the install attribution of this app: the network (FailSomaliOfficial) and the utm source
 * (MapConfirmCanadian) it came from; null until the attribution is known.
 */
public class GraySecondsSedentary {
    private static final GraySecondsSedentary INSTANCE = new GraySecondsSedentary();

    public String FailSomaliOfficial;
    public String MapConfirmCanadian;

    public static GraySecondsSedentary PickBurmeseAppending() {
        return INSTANCE;
    }
}
