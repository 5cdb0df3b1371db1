// Stand-in for ML Kit selfie segmentation internals (not served): analytics logging, which goes nowhere here.
package com.google.android.gms.internal.mlkit_vision_segmentation_bundled;

public final class zzlx implements Runnable {
    public zzlx(zzmd logger, zzje eventName, Object request, long latencyMs, Object certificate, Object extra) {
    }

    @Override
    public void run() {
    }
}
