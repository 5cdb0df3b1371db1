package com.google.mlkit.vision.common.internal;

import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.GmsLogger;
import com.google.android.gms.common.internal.Preconditions;

import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

/**
 * Checker that warns the developer if ML Kit has detected that camera frames are passed as a Bitmap
 * object to the detector, i.e. 5 Bitmap frames arrive within 5 seconds. Developers should pass down
 * the camera frames as a byte array (if using camera2 API use YUV_420_888 format) so that
 * inefficiency caused by Bitmap creation can be avoided.
 */
@KeepForSdk
public class StreamingFormatChecker {

    public static final GmsLogger LOGGER = new GmsLogger("StreamingFormatChecker", "");

    /**
     * Keeps at most the 5 newest Bitmap frame times, oldest first; the class holds no lock, so
     * calls must not overlap.
     */
    public final LinkedList<Long> timestamps = new LinkedList<Long>();
    /**
     * -1 means no warning has been logged yet.
     */
    public long lastLogTime = -1;

    /**
     * Records a Bitmap frame and logs a warning, at most once every 5 seconds, if 5 Bitmap frames
     * arrive within 5 seconds.
     *
     * @param image the input image.
     */
    @KeepForSdk
    public void checkFrame(@NonNull com.google.mlkit.vision.common.InputImage image) {
        // Only Bitmap images (format -1) are checked.
        if (image.getFormat() != -1) {
            return;
        }

        // elapsedRealtime is monotonic, so wall-clock changes cannot shrink or stretch the
        // measured gaps.
        long now = SystemClock.elapsedRealtime();

        // Store frame timestamps so we can calculate our frames/second.
        timestamps.add(now);
        // Dropping the oldest entry keeps a sliding window, so the first entry is always the fifth
        // frame back.
        if (timestamps.size() > 5) {
            timestamps.removeFirst();
        }

        // If we have 5 frames in under 5 seconds, then let the developer know about more efficient
        // format
        if (timestamps.size() == 5
                && (now - Preconditions.checkNotNull(timestamps.peekFirst())) < TimeUnit.SECONDS.toMillis(5)) {
            // Limit warning frequency
            if (lastLogTime == -1 || (now - lastLogTime) >= TimeUnit.SECONDS.toMillis(5)) {
                // With frames at 0, 1, 2, 3 and 4 seconds the span is 4000 ms, under 5000, so a
                // warning is logged at 4 s; another can follow no earlier than 9 s, even if fast
                // frames continue.
                lastLogTime = now;
                LOGGER.w(
                        "StreamingFormatChecker",
                        "ML Kit has detected that you seem to pass camera frames to the detector as a Bitmap object. This is inefficient. "
                                + "Please use YUV_420_888 format for camera2 API or NV21 format for (legacy) camera API and directly pass down"
                                + " the byte array to ML Kit.");
            }
        }
    }
}
