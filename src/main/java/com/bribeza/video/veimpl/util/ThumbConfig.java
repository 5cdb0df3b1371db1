package com.bribeza.video.veimpl.util;

public class ThumbConfig {
    /**
     * Bounds and default scale for thumbnails; mutable statics shared app-wide.
     */
    public static int minThumbCount = 1;
    public static int maxThumbCount = 20;
    public static float defaultScale = 1f;
}
