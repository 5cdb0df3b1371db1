// Stand-in for ML Kit selfie segmentation internals (not served): analytics logging, which goes nowhere here.
package com.google.android.gms.internal.mlkit_vision_segmentation_bundled;

public final class zzmg {
    private zzmg() {
    }

    public static zzmg zzd(zzjf event) {
        return new zzmg();
    }

    public static zzmg zze(zzjf event, int sampling) {
        return new zzmg();
    }
}
