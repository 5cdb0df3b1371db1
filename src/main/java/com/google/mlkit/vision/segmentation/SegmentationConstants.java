/*
 * Declares an empty final class with no members or behavior.
 */
package com.google.mlkit.vision.segmentation;

public final class SegmentationConstants {
}
