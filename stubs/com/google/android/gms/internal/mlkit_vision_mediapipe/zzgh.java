// Stand-in for ML Kit MediaPipe internals (not served): reads the size and data of a mask packet.
package com.google.android.gms.internal.mlkit_vision_mediapipe;

import java.nio.ByteBuffer;

public final class zzgh {
    private zzgh() {
    }

    public static int zza(zzge packet) {
        return packet.height;
    }

    public static int zzb(zzge packet) {
        return packet.width;
    }

    public static void zzc(zzge packet, ByteBuffer buffer) {
        buffer.asFloatBuffer().put(packet.values);
    }
}
