// Stand-in for ML Kit selfie segmentation internals (not served): analytics logging, which goes nowhere here.
package com.google.android.gms.internal.mlkit_vision_segmentation_bundled;

public enum zziq {
    UNKNOWN_FORMAT, NV16, NV21, YV12, YUV_420_888, BITMAP
}
