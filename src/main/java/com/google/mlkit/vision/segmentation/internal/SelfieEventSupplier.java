/*
 * Builds a logging event on demand from fixed segmenter options. Each zza call creates a fresh
 * zzjf marked TYPE_THICK. It then attaches the options, converted by SelfieOptionsMapper, through
 * a zzkh builder, and wraps the result with zzmg.ze.
 */
package com.google.mlkit.vision.segmentation.internal;

import com.google.android.gms.internal.mlkit_vision_segmentation_bundled.zzjc;
import com.google.android.gms.internal.mlkit_vision_segmentation_bundled.zzjf;
import com.google.android.gms.internal.mlkit_vision_segmentation_bundled.zzkh;
import com.google.android.gms.internal.mlkit_vision_segmentation_bundled.zzmb;
import com.google.android.gms.internal.mlkit_vision_segmentation_bundled.zzmg;
import com.google.mlkit.vision.segmentation.selfie.SelfieSegmenterOptions;

/**
 * Supplies {@link zzmg} events for logging Selfie-based
 *     segmenter usage.
 */
public final class SelfieEventSupplier implements zzmb {

  /**
   * Set once in the constructor and read on every zza call.
   */
  public final SelfieSegmenterOptions options;

  public SelfieEventSupplier(SelfieSegmenterOptions options) {
    this.options = options;
  }

  @Override
  public final zzmg zza() {
    zzjf analyticsEvent =
        new zzjf();
    analyticsEvent.zze(zzjc.TYPE_THICK);
    zzkh optionsBuilder = new zzkh();
    // The options are mapped again on every call rather than cached, so each event reflects this
    // object's options.
    optionsBuilder.zzc(SelfieOptionsMapper.toSegmenterOptions(options));
    analyticsEvent.zzg(optionsBuilder.zzf());
    return zzmg.zze(analyticsEvent, 1);
  }
}
