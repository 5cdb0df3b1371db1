// Stand-in for ML Kit segmentation internals (not served): what a segmenter task takes.
package com.google.mlkit.common.sdkinternal;

public interface SegmenterInput extends MLTaskInput {
}
