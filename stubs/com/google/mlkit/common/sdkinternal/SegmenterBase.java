// Stand-in for ML Kit segmentation internals (not served): a segmenter task that loads, runs and closes.
package com.google.mlkit.common.sdkinternal;

import androidx.annotation.NonNull;

import com.google.mlkit.common.MlKitException;

public abstract class SegmenterBase {
    public abstract void load() throws MlKitException;

    @NonNull
    public abstract Object process(@NonNull SegmenterInput input) throws MlKitException;

    public abstract void close();
}
