// Stand-in for ML Kit MediaPipe (not served): a value or an NV21 image sent into a graph.
package com.google.mlkit.vision.mediapipe;

import java.nio.ByteBuffer;

public final class MediaPipePacket {
    final Object value;
    final ByteBuffer image;
    final int width;
    final int height;
    final long timestamp;

    MediaPipePacket(Object value, ByteBuffer image, int width, int height, long timestamp) {
        this.value = value;
        this.image = image;
        this.width = width;
        this.height = height;
        this.timestamp = timestamp;
    }
}
