// Stand-in for ML Kit selfie segmentation internals (not served): analytics logging, which goes nowhere here.
package com.google.android.gms.internal.mlkit_vision_segmentation_bundled;

public final class zzkk {
    private zzkl mode;
    private float ratio;
    private boolean optimalSize;

    public zzkk zza(zzkl mode) {
        this.mode = mode;
        return this;
    }

    public zzkk zzb(boolean optimalSize) {
        this.optimalSize = optimalSize;
        return this;
    }

    public zzkk zzc(float ratio) {
        this.ratio = ratio;
        return this;
    }

    public zzkn zze() {
        return new zzkn(mode, ratio, optimalSize);
    }
}
