package com.bribeza.video.veimpl.util;

import android.content.res.Resources;

public class ThumbConfig {
    /**
     * Bounds and default scale for thumbnails; mutable statics shared app-wide.
     */
    public static int minThumbCount = 1;
    public static int maxThumbCount = 20;
    public static float defaultScale = 1f;
    /**
     * Height in pixels of the timeline's thumbnail row (thumb_line_height, 56dp) and the vertical
     * margin kept around it, half above and half below.
     */
    public static int ITEM_HEIGHT = (int) (56 * Resources.getSystem().getDisplayMetrics().density);
    public static int ITEM_MARGIN = (int) (8 * Resources.getSystem().getDisplayMetrics().density);
    /**
     * One thumbnail item stands for ITEM_DURATION seconds of media and is ITEM_WIDTH pixels wide
     * (one timeline unit); the thumbnail frames drawn in it are thumbWidth x thumbHeight pixels,
     * one every thumbInterval seconds, and change with the timeline's zoom.
     */
    public static float ITEM_DURATION = 1f;
    public static int ITEM_WIDTH = TimelineParams.unitWidth;
    public static float thumbInterval = ITEM_DURATION;
    public static int thumbWidth = ITEM_WIDTH;
    public static int thumbHeight = ITEM_HEIGHT;
}
