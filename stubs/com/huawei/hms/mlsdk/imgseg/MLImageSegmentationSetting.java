// Stand-in for Huawei ML Kit image segmentation (not served): what a segmentation analyzer returns.
package com.huawei.hms.mlsdk.imgseg;

public final class MLImageSegmentationSetting {
    public static final int BODY_SEG = 0;
    public static final int ALL = 0;
    public static final int MASK_ONLY = 1;
    public static final int FOREGROUND_ONLY = 2;
    public static final int GRAYSCALE_ONLY = 3;

    /**
     * The analyzer stub reads none of these fields and always returns only a foreground image,
     * whereas in Huawei's library the scene picks which results come back.
     */
    final boolean exact;
    final int analyzerType;
    final int scene;

    private MLImageSegmentationSetting(boolean exact, int analyzerType, int scene) {
        this.exact = exact;
        this.analyzerType = analyzerType;
        this.scene = scene;
    }

    public static final class Factory {
        private boolean exact = true;
        private int analyzerType = BODY_SEG;
        private int scene = ALL;

        public Factory setExact(boolean exact) {
            this.exact = exact;
            return this;
        }

        public Factory setAnalyzerType(int analyzerType) {
            this.analyzerType = analyzerType;
            return this;
        }

        public Factory setScene(int scene) {
            this.scene = scene;
            return this;
        }

        public MLImageSegmentationSetting create() {
            return new MLImageSegmentationSetting(exact, analyzerType, scene);
        }
    }
}
