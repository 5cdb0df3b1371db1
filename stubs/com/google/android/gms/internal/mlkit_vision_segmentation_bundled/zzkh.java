// Stand-in for ML Kit selfie segmentation internals (not served): analytics logging, which goes nowhere here.
package com.google.android.gms.internal.mlkit_vision_segmentation_bundled;

public final class zzkh {
    public zzkh zzc(zzkn options) {
        return this;
    }

    public zzkh zzd(Object imageInfo) {
        return this;
    }

    public zzkh zze(Object inferenceInfo) {
        return this;
    }

    public Object zzf() {
        return this;
    }
}
