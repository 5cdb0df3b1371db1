// Stand-in for ML Kit MediaPipe (not served): makes the packets a graph takes.
package com.google.mlkit.vision.mediapipe;

import java.nio.ByteBuffer;

public final class MediaPipePackets {
    private MediaPipePackets() {
    }

    /** An NV21 image of the given size. */
    public static MediaPipePacket createImagePacket(ByteBuffer nv21, int width, int height, long timestamp) {
        return new MediaPipePacket(null, nv21, width, height, timestamp);
    }

    /** Image bytes of unknown layout and size. */
    public static MediaPipePacket createImagePacket(ByteBuffer bytes, long timestamp) {
        return new MediaPipePacket(null, bytes, 0, 0, timestamp);
    }

    public static MediaPipePacket createIntPacket(int value, long timestamp) {
        return new MediaPipePacket(value, null, 0, 0, timestamp);
    }

    public static MediaPipePacket createPacket(Object value, long timestamp) {
        return new MediaPipePacket(value, null, 0, 0, timestamp);
    }
}
