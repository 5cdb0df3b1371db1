/*
 * Switches from mm:ss to h:mm:ss once the total reaches an hour, and partial seconds are dropped;
 * e.g. 3,725,000 ms gives "1:02:05" and 59,999 ms gives "00:59".
 */
package com.bribeza.video.veimpl.util;

import java.util.Locale;

public class TimeUtils {

    /**
     * Milliseconds as "mm:ss", or "h:mm:ss" from one hour on; negative times count as 0.
     */
    public static String formatTime(long ms) {
        long totalSeconds = Math.max(0, ms) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds / 60 % 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
