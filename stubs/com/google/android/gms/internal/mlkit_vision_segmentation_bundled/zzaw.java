// Stand-in for ML Kit selfie segmentation internals (not served): analytics logging, which goes nowhere here.
package com.google.android.gms.internal.mlkit_vision_segmentation_bundled;

import java.util.Collections;
import java.util.List;

public final class zzaw {
    private zzaw() {
    }

    public static List<String> zzi(String element) {
        return Collections.singletonList(element);
    }
}
