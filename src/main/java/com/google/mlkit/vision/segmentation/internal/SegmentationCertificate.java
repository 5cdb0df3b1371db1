package com.google.mlkit.vision.segmentation.internal;

/**
 * Shared marker passed along with aggregated segmentation log events.
 */
public final class SegmentationCertificate {
    /**
     * The only instance; this class has no state.
     */
    public static final SegmentationCertificate instance = new SegmentationCertificate();
}
