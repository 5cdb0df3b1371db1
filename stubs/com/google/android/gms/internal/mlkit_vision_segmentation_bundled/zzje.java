// Stand-in for ML Kit selfie segmentation internals (not served): analytics logging, which goes nowhere here.
package com.google.android.gms.internal.mlkit_vision_segmentation_bundled;

public enum zzje {
    ON_DEVICE_SEGMENTATION_LOAD, ON_DEVICE_SEGMENTATION_INFERENCE, ON_DEVICE_SEGMENTATION_CLOSE,
    AGGREGATED_ON_DEVICE_SEGMENTATION
}
