/*
 * Holds recorder options as public mutable fields that a nested Builder fills one at a time; the
 * builder owns a single CameraConfiguration and get hands out that same object. Fields without a
 * builder setter keep Java defaults (false or 0), except recordVideoFrameRate. Code can still
 * assign any field directly on the built object.
 */
package com.bribeza.video.repository.data.model.ve;

/**
 * Recorder settings: which camera and panels to use and the recording limits (times in seconds).
 * Built with {@link Builder}; kept by the camera settings cache as JSON.
 */
public class CameraConfiguration {
    public boolean useFrontCamera;
    public int recordMode;
    public boolean enableAlbum;
    public boolean hideMusic;
    public boolean hideMv;
    public boolean hidePhoto;
    public boolean hideRecord;
    public boolean enableFlash;
    public boolean enableMirror;
    public int countdownSeconds;
    public int videoMaxTime;
    public int videoMinTime;
    public int cameraMVMaxTime;
    public int cameraMVMinTime;
    public int cameraUIType;
    public boolean useMultiShoot;
    public boolean isSaveToAlbum;
    public boolean enableWatermark;
    /** Seconds of on-screen display at the start and at the end of a clip. */
    public float cameraOsdHeader;
    public float cameraOsdEnd;
    public boolean forceBeauty;
    public boolean enableMultiMerge;
    public boolean enableMultiRecordSaveToAlbum;
    public boolean audioMute;
    /**
     * Starts at 30 rather than 0, and no builder method changes it, so it stays 30 unless assigned
     * directly; getRecordVideoFrameRate reads this field.
     */
    public int recordVideoFrameRate = 30;
    public int recordVideoKeyFrameTime;

    public int getRecordVideoFrameRate() {
        return recordVideoFrameRate;
    }

    /**
     * Every setter writes into the one owned configuration and returns this for chaining; nothing
     * is checked or clamped, so any int or boolean is stored as given.
     */
    public static class Builder {
        private final CameraConfiguration configuration = new CameraConfiguration();

        public Builder useFrontCamera(boolean front) {
            configuration.useFrontCamera = front;
            return this;
        }

        public Builder setRecordMode(int mode) {
            configuration.recordMode = mode;
            return this;
        }

        public Builder enableAlbum(boolean enable) {
            configuration.enableAlbum = enable;
            return this;
        }

        public Builder hideMusic(boolean hide) {
            configuration.hideMusic = hide;
            return this;
        }

        public Builder hideMv(boolean hide) {
            configuration.hideMv = hide;
            return this;
        }

        public Builder hidePhoto(boolean hide) {
            configuration.hidePhoto = hide;
            return this;
        }

        public Builder hideRecord(boolean hide) {
            configuration.hideRecord = hide;
            return this;
        }

        public Builder enableFlash(boolean enable) {
            configuration.enableFlash = enable;
            return this;
        }

        public Builder enableMirror(boolean enable) {
            configuration.enableMirror = enable;
            return this;
        }

        public Builder setCountdownSeconds(int seconds) {
            configuration.countdownSeconds = seconds;
            return this;
        }

        /**
         * Sets only videoMaxTime; videoMinTime and the cameraMV limits have no setter and stay 0
         * unless assigned on the built object.
         */
        public Builder setMaxDurationSeconds(int seconds) {
            configuration.videoMaxTime = seconds;
            return this;
        }

        public Builder forceBeauty(boolean force) {
            configuration.forceBeauty = force;
            return this;
        }

        /**
         * Returns the builder's own instance, not a copy, so a setter called after get also
         * changes the object already returned, and two get calls yield the same object.
         */
        public CameraConfiguration get() {
            return configuration;
        }
    }
}
