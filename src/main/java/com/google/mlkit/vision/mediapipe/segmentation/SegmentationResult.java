package com.google.mlkit.vision.mediapipe.segmentation;

import androidx.annotation.NonNull;

import com.google.android.gms.common.annotation.KeepForSdk;

import java.nio.ByteBuffer;

/** A segmentation result object. */
@KeepForSdk
public class SegmentationResult {
  /**
   * Holds width * height values of 4 bytes each, as filled in by SegmentationConverter, and is
   * stored without a copy.
   */
  public final ByteBuffer mask;
  public final int width;
  public final int height;

  /**
   * Nothing is checked here; the mask size is expected to agree with width and height.
   */
  @KeepForSdk
  public SegmentationResult(@NonNull ByteBuffer mask, int width, int height) {
    this.mask = mask;
    this.width = width;
    this.height = height;
  }

  /** The height of the mask image. */
  @KeepForSdk
  public int getHeight() {
    return height;
  }

  /** A direct buffer which holds the confidence score mask for each pixel in the input image. */
  @KeepForSdk
  @NonNull
  public ByteBuffer getMask() {
    return mask;
  }

  /** The width of the mask image. */
  @KeepForSdk
  public int getWidth() {
    return width;
  }
}
