// Stand-in for ML Kit selfie segmentation internals (not served): analytics logging, which goes nowhere here.
package com.google.android.gms.internal.mlkit_vision_segmentation_bundled;

public final class zziu {
    public zziu zza(boolean value) {
        return this;
    }

    public zziu zzb(boolean value) {
        return this;
    }

    public zziu zzc(long latencyMs) {
        return this;
    }

    public zziu zzd(zzjd status) {
        return this;
    }

    public zziu zze(boolean coldStart) {
        return this;
    }

    public Object zzf() {
        return this;
    }
}
