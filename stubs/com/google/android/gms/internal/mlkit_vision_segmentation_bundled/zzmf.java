// Stand-in for ML Kit selfie segmentation internals (not served): analytics logging, which goes nowhere here.
package com.google.android.gms.internal.mlkit_vision_segmentation_bundled;

public final class zzmf {
    private zzmf() {
    }

    public static zzmf zza(String modelId) {
        return new zzmf();
    }

    public void zzc(int eventId, int status, long startMs, long endMs) {
    }
}
