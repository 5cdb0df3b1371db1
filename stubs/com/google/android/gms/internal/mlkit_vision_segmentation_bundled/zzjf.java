// Stand-in for ML Kit selfie segmentation internals (not served): analytics logging, which goes nowhere here.
package com.google.android.gms.internal.mlkit_vision_segmentation_bundled;

public final class zzjf {
    public zzjf zze(zzjc type) {
        return this;
    }

    public zzjf zzg(Object segmenterEvent) {
        return this;
    }
}
