/*
 * Collects export options as public mutable fields: output location and encoding, trailer timing,
 * an image watermark and a text watermark. A nested Builder writes into one owned instance, and
 * get returns that instance. Gravity, offset and layout-rectangle fields have no setter, so they
 * stay null, 0 or false unless assigned directly on the result.
 */
package com.bribeza.video.repository.data.model.ve;

import android.graphics.RectF;

/**
 * Export settings of the editor: where and how a video is written and how the watermark sits on
 * it. Built with {@link Builder}; kept by the export settings cache as JSON.
 */
public class ExportConfiguration {
    public String saveDir;
    public boolean saveToAlbum;
    public String artist;
    public String relative_path;
    public boolean hardwareEncode;
    public int videoMaxSize;
    /** Mbps, e.g. 4.0 */
    public double videoBitrate;
    public int videoFrameRate;
    public float trailerDuration;
    public float trailerFadeDuration;
    public String watermarkPath;
    public int watermarkAlpha;
    public int watermarkWidth;
    public int watermarkHeight;
    public int watermarkShowMode;
    /**
     * The three RectF fields start null and nothing here fills them, so readers have to check for
     * null before using them.
     */
    public RectF watermarkShowRectF;
    public RectF watermarkLandLayoutRectF;
    public RectF watermarkPortLayoutRectF;
    /**
     * mWatermarkGravity, xAdj, yAdj and isGravityMode are set only by direct assignment; the
     * builder offers no method for them.
     */
    public int mWatermarkGravity;
    public int xAdj;
    public int yAdj;
    public boolean isGravityMode;
    public boolean enableTextWatermark;
    public String textWatermarkContent;
    public int textWatermarkSize;
    public int textWatermarkColor;
    public int textWatermarkShadowColor;
    public boolean customExportUi;

    /**
     * artist and relative_path have getters but no builder setter, so they are null until assigned
     * directly.
     */
    public String getArtist() {
        return artist;
    }

    public String getRelative_path() {
        return relative_path;
    }

    /**
     * Each setter mutates the one owned configuration and returns this; no argument is checked or
     * clamped, so any int, float, double or string is stored as given.
     */
    public static class Builder {
        private final ExportConfiguration configuration = new ExportConfiguration();

        public Builder setSavePath(String path) {
            configuration.saveDir = path;
            return this;
        }

        public Builder setHardwareEncode(boolean enable) {
            configuration.hardwareEncode = enable;
            return this;
        }

        public Builder setVideoMaxSize(int size) {
            configuration.videoMaxSize = size;
            return this;
        }

        public Builder setVideoBitrate(double mbps) {
            configuration.videoBitrate = mbps;
            return this;
        }

        public Builder setVideoFrameRate(int frameRate) {
            configuration.videoFrameRate = frameRate;
            return this;
        }

        public Builder setTrailerDuration(float seconds) {
            configuration.trailerDuration = seconds;
            return this;
        }

        public Builder setTrailerFadeDuration(float seconds) {
            configuration.trailerFadeDuration = seconds;
            return this;
        }

        public Builder setWatermarkPath(String path) {
            configuration.watermarkPath = path;
            return this;
        }

        public Builder setWatermarkAlpha(int alpha) {
            configuration.watermarkAlpha = alpha;
            return this;
        }

        /**
         * Width and height are set together, so changing one means passing the other again.
         */
        public Builder setWatermarkSize(int width, int height) {
            configuration.watermarkWidth = width;
            configuration.watermarkHeight = height;
            return this;
        }

        public Builder setWatermarkMode(int mode) {
            configuration.watermarkShowMode = mode;
            return this;
        }

        public Builder enableTextWatermark(boolean enable) {
            configuration.enableTextWatermark = enable;
            return this;
        }

        public Builder setTextWatermarkContent(String content) {
            configuration.textWatermarkContent = content;
            return this;
        }

        public Builder setTextWatermarkSize(int size) {
            configuration.textWatermarkSize = size;
            return this;
        }

        public Builder setTextWatermarkColor(int color) {
            configuration.textWatermarkColor = color;
            return this;
        }

        public Builder setTextWatermarkShadowColor(int color) {
            configuration.textWatermarkShadowColor = color;
            return this;
        }

        public Builder setCustomExportUi(boolean custom) {
            configuration.customExportUi = custom;
            return this;
        }

        /**
         * Returns the same instance on every call rather than a copy, so a setter called
         * afterwards changes an object already handed out.
         */
        public ExportConfiguration get() {
            return configuration;
        }
    }
}
