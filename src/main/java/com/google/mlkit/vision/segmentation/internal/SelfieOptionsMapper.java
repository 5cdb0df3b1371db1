/*
 * Translates public SelfieSegmenterOptions into the internal zzkn form through a zzkk builder. It
 * copies the mode, the combine-with-previous ratio and the optimal-output-mask-size flag.
 */
package com.google.mlkit.vision.segmentation.internal;

import com.google.android.gms.internal.mlkit_vision_segmentation_bundled.zzkk;
import com.google.android.gms.internal.mlkit_vision_segmentation_bundled.zzkl;
import com.google.android.gms.internal.mlkit_vision_segmentation_bundled.zzkn;
import com.google.mlkit.vision.segmentation.selfie.SelfieSegmenterOptions;

/** Utility for mapping from external {@link SelfieSegmenterOptions} types to internals. */
public final class SelfieOptionsMapper {

  public static zzkn toSegmenterOptions(SelfieSegmenterOptions options) {
    zzkk optionsBuilder = new zzkk();
    // Only mode 1 maps to STREAM. Mode 2 and any other value fall through to SINGLE_IMAGE.
    if (options.getMode() == 1) {
      optionsBuilder.zza(zzkl.STREAM);
    } else {
      optionsBuilder.zza(zzkl.SINGLE_IMAGE);
    }
    optionsBuilder.zzc(options.getCombineWithPreviousRatio());
    optionsBuilder.zzb(options.getUseOptimalOutputMaskSize());
    return optionsBuilder.zze();
  }
}
