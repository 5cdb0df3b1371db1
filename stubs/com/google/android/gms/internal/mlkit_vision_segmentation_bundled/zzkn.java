// Stand-in for ML Kit selfie segmentation internals (not served): analytics logging, which goes nowhere here.
package com.google.android.gms.internal.mlkit_vision_segmentation_bundled;

public final class zzkn {
    final zzkl mode;
    final float combineWithPreviousRatio;
    final boolean useOptimalOutputMaskSize;

    zzkn(zzkl mode, float combineWithPreviousRatio, boolean useOptimalOutputMaskSize) {
        this.mode = mode;
        this.combineWithPreviousRatio = combineWithPreviousRatio;
        this.useOptimalOutputMaskSize = useOptimalOutputMaskSize;
    }
}
