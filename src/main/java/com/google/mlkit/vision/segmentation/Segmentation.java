package com.google.mlkit.vision.segmentation;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import com.google.mlkit.vision.segmentation.internal.SegmenterImpl;
import com.google.mlkit.vision.segmentation.selfie.SelfieSegmenterOptions;

/** Entry point for creating a segmentation client. */
@SuppressLint("RestrictedApi")
public class Segmentation {

  /**
   * Gets a {@link Segmenter} instance configured with the given selfie segmenter options.
   *
   * @param options The selfie segmenter options.
   * @return A {@link Segmenter} instance configured with the given options.
   */
  @NonNull
  public static Segmenter getClient(@NonNull SelfieSegmenterOptions options) {
    // Each call gets its instance from SegmenterImpl.create; whether instances are shared depends
    // on that factory.
    return SegmenterImpl.create(options);
  }
}
