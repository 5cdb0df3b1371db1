/*
 * Creates a new SelfieSegmenterImpl on each create call. Every instance shares the ModelContext
 * captured at construction and gets a logger from zzmo.zzb, called with the string
 * "segmentation-selfie".
 */
package com.google.mlkit.vision.segmentation.internal;

import com.google.android.gms.internal.mlkit_vision_segmentation_bundled.zzmo;
import com.google.mlkit.common.sdkinternal.ComponentFactory;
import com.google.mlkit.common.sdkinternal.ModelContext;
import com.google.mlkit.vision.segmentation.selfie.SelfieSegmenterOptions;

/** Creates {@link SelfieSegmenterImpl} instances. */
public final class SelfieSegmenterFactory extends ComponentFactory {

  public final ModelContext context;

  public SelfieSegmenterFactory(ModelContext context) {
    this.context = context;
  }

  @Override
  public final Object create(Object options) {
    // The untyped argument must be a SelfieSegmenterOptions, and anything else throws
    // ClassCastException here.
    SelfieSegmenterOptions localOptions = (SelfieSegmenterOptions) options;
    return new SelfieSegmenterImpl(
        context, localOptions, zzmo.zzb("segmentation-selfie"));
  }
}
