package com.google.mlkit.vision.segmentation;

import androidx.annotation.NonNull;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.Preconditions;
import com.google.mlkit.vision.mediapipe.segmentation.SegmentationResult;

import java.nio.ByteBuffer;

/** A wrapper for segmentation result. */
public class SegmentationMask {
  /**
   * Copies the references and sizes from the result. The mask buffer is shared with the result and
   * not copied.
   */
  @KeepForSdk
  public SegmentationMask(@NonNull SegmentationResult segmentationResult) {
    // Fails straight away on null, before any getter is called.
    Preconditions.checkNotNull(segmentationResult);
    this.mask = segmentationResult.getMask();
    this.width = segmentationResult.getWidth();
    this.height = segmentationResult.getHeight();
  }

  public final ByteBuffer mask;
  public final int width;
  public final int height;

  /** The height of the mask image. */
  public int getHeight() {
    return height;
  }

  /** A direct buffer which holds the confidence score mask for each pixel in the input image. */
  @NonNull
  public ByteBuffer getBuffer() {
    return mask;
  }

  /** The width of the mask image. */
  public int getWidth() {
    return width;
  }
}
