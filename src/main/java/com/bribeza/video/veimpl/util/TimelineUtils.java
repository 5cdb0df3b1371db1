/*
 * Converts a fractional unit index to milliseconds by truncation; e.g. 2.5 units gives 2500 ms.
 */
package com.bribeza.video.veimpl.util;

public class TimelineUtils {

    private static final int UNIT_MS = 1000;

    /**
     * Time in ms of the timeline mark at the given unit index (one unit is one second).
     */
    public static long getTimeAt(float unit) {
        return (long) (unit * UNIT_MS);
    }
}
