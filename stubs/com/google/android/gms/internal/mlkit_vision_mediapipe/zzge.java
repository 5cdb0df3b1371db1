// Stand-in for ML Kit MediaPipe internals (not served): an output packet holding a float mask.
package com.google.android.gms.internal.mlkit_vision_mediapipe;

public final class zzge {
    final float[] values;
    final int width;
    final int height;

    public zzge(float[] values, int width, int height) {
        this.values = values;
        this.width = width;
        this.height = height;
    }
}
