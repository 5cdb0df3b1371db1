// Stand-in for ML Kit selfie segmentation internals (not served): analytics logging, which goes nowhere here.
package com.google.android.gms.internal.mlkit_vision_segmentation_bundled;

public final class zzda {
    public zzda zza(zzkn options) {
        return this;
    }

    public zzda zzb(zzjd status) {
        return this;
    }

    public zzda zzc(boolean coldStart) {
        return this;
    }

    public zzdc zzd() {
        return new zzdc();
    }
}
