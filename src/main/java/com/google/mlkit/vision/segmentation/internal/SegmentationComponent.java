/*
 * Builds one SelfieSegmenterFactory for each create call, taking the ModelContext from the
 * supplied component container.
 */
package com.google.mlkit.vision.segmentation.internal;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.mlkit.common.sdkinternal.ModelContext;

/**
 * Provides {@link SelfieSegmenterFactory} instances.
 */
public final class SegmentationComponent implements ComponentFactory<SelfieSegmenterFactory> {

  /**
   * A single shared instance is enough, because the class has no fields.
   */
  public static final SegmentationComponent instance = new SegmentationComponent();

  @Override
  public final SelfieSegmenterFactory create(ComponentContainer componentContainer) {
    return new SelfieSegmenterFactory(componentContainer.get(ModelContext.class));
  }
}
