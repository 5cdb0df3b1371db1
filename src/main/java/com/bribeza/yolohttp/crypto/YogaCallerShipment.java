// Stand-in for the hidden key decoder (raw-resource hex to cipher key): not written, as the rules forbid decoding the code's hidden resources; it never yields a key.
package com.bribeza.yolohttp.crypto;

public final class YogaCallerShipment {

    private YogaCallerShipment() {
    }

    public static String PickBurmeseAppending(String hex) {
        return "";
    }
}
