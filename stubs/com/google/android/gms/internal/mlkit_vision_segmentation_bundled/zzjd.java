// Stand-in for ML Kit selfie segmentation internals (not served): analytics logging, which goes nowhere here.
package com.google.android.gms.internal.mlkit_vision_segmentation_bundled;

public enum zzjd {
    NO_ERROR(0), MEDIAPIPE_ERROR(102);

    private final int code;

    zzjd(int code) {
        this.code = code;
    }

    public int zza() {
        return code;
    }
}
