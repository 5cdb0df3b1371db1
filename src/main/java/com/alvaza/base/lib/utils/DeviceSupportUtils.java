/*
 * Answers one question about the device's media encoders and caches the answer in a static Boolean
 * for the life of the process; the synchronized method lets concurrent first calls scan only once.
 */
package com.alvaza.base.lib.utils;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;

/**
 * What the device's video encoder supports.
 */
public final class DeviceSupportUtils {

    /**
     * Null until the first check, then the cached answer.
     */
    private static Boolean allKeyFrame;

    private DeviceSupportUtils() {
    }

    /**
     * Whether the device has an H.264 encoder, so video made of key frames only (GOP 0) can be
     * encoded in hardware. Checked once.
     */
    public static synchronized boolean checkSupportAllKeyFrame() {
        if (allKeyFrame == null) {
            boolean found = false;
            try {
                // Only encoders whose supported MIME types include video/avc count, and the first
                // match stops both loops.
                for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
                    if (!info.isEncoder()) {
                        continue;
                    }
                    for (String type : info.getSupportedTypes()) {
                        if (MediaFormat.MIMETYPE_VIDEO_AVC.equalsIgnoreCase(type)) {
                            found = true;
                            break;
                        }
                    }
                    if (found) {
                        break;
                    }
                }
            } catch (RuntimeException e) {
                found = false;
            }
            allKeyFrame = found;
        }
        return allKeyFrame;
    }
}
