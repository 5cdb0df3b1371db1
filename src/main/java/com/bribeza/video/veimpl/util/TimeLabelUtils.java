/*
 * formatMinutesSeconds is formatTime with zero-padded minutes and no tenths. Minutes are not
 * wrapped at 60, so 3,725,000 ms gives "62:05".
 */
package com.bribeza.video.veimpl.util;

import java.util.Locale;

/**
 * Time labels of the seek bars, from milliseconds.
 */
public class TimeLabelUtils {

    /**
     * "mm:ss"; negative times count as 0.
     */
    public static String formatMinutesSeconds(int ms) {
        return formatTime(ms, false, true);
    }

    /**
     * "mm:ss", with tenths of a second ("mm:ss.t") when showTenths is set; without padMinutes the
     * minutes take no leading zero ("m:ss"). Negative times count as 0.
     */
    public static String formatTime(int ms, boolean showTenths, boolean padMinutes) {
        int time = Math.max(0, ms);
        int minutes = time / 60000;
        int seconds = time / 1000 % 60;
        String text = String.format(Locale.US, padMinutes ? "%02d:%02d" : "%d:%02d", minutes, seconds);
        if (showTenths) {
            // Tenths are truncated, not rounded: 61,999 ms with padded minutes gives "01:01.9".
            text += "." + (time % 1000 / 100);
        }
        return text;
    }
}
