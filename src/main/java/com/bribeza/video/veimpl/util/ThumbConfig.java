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
}
