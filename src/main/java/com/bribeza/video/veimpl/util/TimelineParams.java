/*
 * Two public statics that other classes read and write. unitWidth is computed once from the system
 * density when the class loads, e.g. 180 px at density 3.
 */
package com.bribeza.video.veimpl.util;

import android.content.res.Resources;

public class TimelineParams {
    /**
     * Width in pixels of one timeline unit (one second at scale 1), and the zoom the timeline is
     * drawn at; mutable statics shared by the timeline views.
     */
    public static int unitWidth = (int) (60 * Resources.getSystem().getDisplayMetrics().density);
    public static float scale = 1.0f;
}
