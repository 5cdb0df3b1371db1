// Stand-in for ML Kit selfie segmentation (not served): the client that runs the tree's SelfieSegmenterImpl off the main thread.
package com.google.mlkit.vision.segmentation.internal;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.common.sdkinternal.ModelContext;
import com.google.mlkit.common.sdkinternal.TaskRunner;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.segmentation.SegmentationMask;
import com.google.mlkit.vision.segmentation.Segmenter;
import com.google.mlkit.vision.segmentation.selfie.SelfieSegmenterOptions;

public final class SegmenterImpl implements Segmenter {
    private final SelfieSegmenterImpl segmenter;

    private SegmenterImpl(SelfieSegmenterImpl segmenter) {
        this.segmenter = segmenter;
    }

    @NonNull
    public static Segmenter create(@NonNull SelfieSegmenterOptions options) {
        SelfieSegmenterFactory factory = new SelfieSegmenterFactory(new ModelContext("segmentation-selfie"));
        return new SegmenterImpl((SelfieSegmenterImpl) factory.create(options));
    }

    @NonNull
    @Override
    public Task<SegmentationMask> process(@NonNull InputImage image) {
        TaskCompletionSource<SegmentationMask> source = new TaskCompletionSource<>();
        TaskRunner.getExecutor().execute(() -> {
            try {
                synchronized (segmenter) {
                    segmenter.load();
                    source.setResult(segmenter.segment(image));
                }
            } catch (MlKitException | RuntimeException e) {
                source.setException(e);
            }
        });
        return source.getTask();
    }

    @Override
    public void close() {
        TaskRunner.getExecutor().execute(segmenter::close);
    }
}
