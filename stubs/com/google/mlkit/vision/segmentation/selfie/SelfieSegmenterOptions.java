// Stand-in for ML Kit selfie segmentation (not served): the options of a selfie segmenter.
package com.google.mlkit.vision.segmentation.selfie;

import androidx.annotation.NonNull;

public final class SelfieSegmenterOptions {
    public static final int STREAM_MODE = 1;
    public static final int SINGLE_IMAGE_MODE = 2;

    private final int mode;
    private final boolean rawSizeMask;
    private final float combineWithPreviousRatio;

    private SelfieSegmenterOptions(Builder builder) {
        this.mode = builder.mode;
        this.rawSizeMask = builder.rawSizeMask;
        this.combineWithPreviousRatio = builder.combineWithPreviousRatio;
    }

    public int getMode() {
        return mode;
    }

    public float getCombineWithPreviousRatio() {
        return combineWithPreviousRatio;
    }

    /** A mask of the image's size, unless the raw (model-size) mask was asked for. */
    public boolean getUseOptimalOutputMaskSize() {
        return !rawSizeMask;
    }

    public static final class Builder {
        private int mode = STREAM_MODE;
        private boolean rawSizeMask;
        private float combineWithPreviousRatio = 0.7f;

        @NonNull
        public Builder setDetectorMode(int mode) {
            this.mode = mode;
            return this;
        }

        @NonNull
        public Builder enableRawSizeMask() {
            this.rawSizeMask = true;
            return this;
        }

        @NonNull
        public Builder setStreamModeSmoothingRatio(float ratio) {
            this.combineWithPreviousRatio = ratio;
            return this;
        }

        @NonNull
        public SelfieSegmenterOptions build() {
            return new SelfieSegmenterOptions(this);
        }
    }
}
