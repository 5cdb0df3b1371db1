// Stand-in for the ML Kit selfie segmentation graph (not served): computes a foreground mask from the image itself.
package com.google.mlkit.vision.mediapipe;

import com.google.android.gms.internal.mlkit_vision_mediapipe.zzge;
import com.google.mlkit.common.MlKitException;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Plain segmentation: the colour of the image border is taken as background, and each pixel's
 * foreground confidence grows with its colour distance from it (full at {@link #FULL_DISTANCE}).
 * The mask has the image's size, or the model's 256x256 when the optimal output size is off; in
 * stream mode it is blended with the previous mask by combine_with_previous_ratio.
 */
public final class MediaPipeGraph {
    static final int RAW_MASK_SIZE = 256;
    static final float FULL_DISTANCE = 96f;

    private final GraphConfigs config;
    private final Map<String, MediaPipePacket> sidePackets = new HashMap<>();
    private boolean started;
    private float[] previous;

    public MediaPipeGraph(GraphConfigs config) {
        this.config = config;
        this.sidePackets.putAll(config.sidePackets);
    }

    public void addSidePacket(String name, MediaPipePacket packet) {
        sidePackets.put(name, packet);
    }

    public void start() {
        started = true;
    }

    public <T> T process(MediaPipePacket imagePacket, PacketConverter<T> converter) throws MlKitException {
        if (!started) {
            throw new MlKitException("The graph is not started.", MlKitException.FAILED_PRECONDITION);
        }
        if (imagePacket.image == null || imagePacket.width <= 0 || imagePacket.height <= 0) {
            throw new MlKitException("The image format is not supported.", MlKitException.INVALID_ARGUMENT);
        }
        int width = imagePacket.width;
        int height = imagePacket.height;
        boolean optimalSize = Boolean.TRUE.equals(side("use_optimal_output_mask_size"));
        int maskWidth = optimalSize ? width : RAW_MASK_SIZE;
        int maskHeight = optimalSize ? height : RAW_MASK_SIZE;
        float[] mask = segment(imagePacket.image, width, height, maskWidth, maskHeight);
        Object ratio = side("combine_with_previous_ratio");
        if (ratio instanceof Float && previous != null && previous.length == mask.length) {
            float r = (Float) ratio;
            for (int i = 0; i < mask.length; i++) {
                mask[i] = r * previous[i] + (1 - r) * mask[i];
            }
        }
        previous = mask.clone();
        @SuppressWarnings("unchecked")
        T result = (T) converter.zza(Collections.singletonList(new zzge(mask, maskWidth, maskHeight)));
        return result;
    }

    public void close() {
        started = false;
        previous = null;
    }

    private Object side(String name) {
        MediaPipePacket packet = sidePackets.get(name);
        return packet == null ? null : packet.value;
    }

    /**
     * Here each mask value comes from a pixel's colour distance to the averaged border colour,
     * unlike ML Kit's selfie segmenter, which infers the mask with a trained on-device model.
     */
    private static float[] segment(ByteBuffer nv21, int width, int height, int maskWidth, int maskHeight) {
        int frame = width * height;
        int border = Math.max(1, Math.min(width, height) / 20);
        double sumY = 0;
        double sumU = 0;
        double sumV = 0;
        int count = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (x >= border && x < width - border && y >= border && y < height - border) {
                    continue;
                }
                int[] yuv = yuv(nv21, frame, width, x, y);
                sumY += yuv[0];
                sumU += yuv[1];
                sumV += yuv[2];
                count++;
            }
        }
        float bgY = (float) (sumY / count);
        float bgU = (float) (sumU / count);
        float bgV = (float) (sumV / count);
        float[] mask = new float[maskWidth * maskHeight];
        for (int my = 0; my < maskHeight; my++) {
            int y = Math.min(height - 1, my * height / maskHeight);
            for (int mx = 0; mx < maskWidth; mx++) {
                int x = Math.min(width - 1, mx * width / maskWidth);
                int[] yuv = yuv(nv21, frame, width, x, y);
                float dy = yuv[0] - bgY;
                float du = yuv[1] - bgU;
                float dv = yuv[2] - bgV;
                float distance = (float) Math.sqrt(dy * dy + du * du + dv * dv);
                mask[my * maskWidth + mx] = Math.min(1f, distance / FULL_DISTANCE);
            }
        }
        return mask;
    }

    private static int[] yuv(ByteBuffer nv21, int frame, int width, int x, int y) {
        int uv = frame + (y >> 1) * width + (x & ~1);
        return new int[] {
                nv21.get(y * width + x) & 0xff,
                nv21.get(uv + 1) & 0xff,
                nv21.get(uv) & 0xff
        };
    }
}
