/*
 * Runs selfie segmentation through a MediaPipe graph and logs every run. load must come before
 * segment. load builds and starts the graph once from segmentation_graph.binarypb, passing the
 * combine ratio and mask-size side packets. segment then turns the image into a packet, tags it
 * with a seq_id side packet, runs the graph through SegmentationConverter and wraps the mask.
 * logMetrics records latency and status after each run, whether it succeeded or failed. close
 * releases the graph and resets isFirstRun, so a later load builds a fresh graph.
 */
package com.google.mlkit.vision.segmentation.internal;

import android.annotation.SuppressLint;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.mlkit_vision_segmentation_bundled.zzaw;
import com.google.android.gms.internal.mlkit_vision_segmentation_bundled.zzda;
import com.google.android.gms.internal.mlkit_vision_segmentation_bundled.zzdc;
import com.google.android.gms.internal.mlkit_vision_segmentation_bundled.zzip;
import com.google.android.gms.internal.mlkit_vision_segmentation_bundled.zziq;
import com.google.android.gms.internal.mlkit_vision_segmentation_bundled.zziu;
import com.google.android.gms.internal.mlkit_vision_segmentation_bundled.zzjc;
import com.google.android.gms.internal.mlkit_vision_segmentation_bundled.zzjd;
import com.google.android.gms.internal.mlkit_vision_segmentation_bundled.zzje;
import com.google.android.gms.internal.mlkit_vision_segmentation_bundled.zzjf;
import com.google.android.gms.internal.mlkit_vision_segmentation_bundled.zzkh;
import com.google.android.gms.internal.mlkit_vision_segmentation_bundled.zzkn;
import com.google.android.gms.internal.mlkit_vision_segmentation_bundled.zzlq;
import com.google.android.gms.internal.mlkit_vision_segmentation_bundled.zzlx;
import com.google.android.gms.internal.mlkit_vision_segmentation_bundled.zzmd;
import com.google.android.gms.internal.mlkit_vision_segmentation_bundled.zzmf;
import com.google.android.gms.internal.mlkit_vision_segmentation_bundled.zzmg;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.common.sdkinternal.ModelContext;
import com.google.mlkit.common.sdkinternal.SegmenterBase;
import com.google.mlkit.common.sdkinternal.SegmenterInput;
import com.google.mlkit.common.sdkinternal.TaskRunner;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.mediapipe.MediaPipeGraph;
import com.google.mlkit.vision.mediapipe.MediaPipePackets;
import com.google.mlkit.vision.mediapipe.MediaPipePacket;
import com.google.mlkit.vision.mediapipe.GraphConfigs;
import com.google.mlkit.vision.mediapipe.segmentation.SegmentationConverter;
import com.google.mlkit.vision.mediapipe.segmentation.SegmentationResult;
import com.google.mlkit.vision.mediapipe.utils.ImageConvertNativeUtils;
import com.google.mlkit.vision.segmentation.SegmentationMask;
import com.google.mlkit.vision.segmentation.selfie.SelfieSegmenterOptions;
import com.google.mlkit.vision.common.internal.ImageBytes;
import com.google.mlkit.vision.common.internal.ImageInfo;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/** Selfie Segmentation API implementation. */
@SuppressLint("RestrictedApi")
public final class SelfieSegmenterImpl extends SegmenterBase {

  /**
   * Used only by logMetrics, to read the image format and row stride.
   */
  public static final ImageInfo imageInfo = ImageInfo.getInstance();

  @NonNull
  @VisibleForTesting
  public final ModelContext context;

  public final SelfieSegmenterOptions options;
  /**
   * Holds the options in logging form. They are mapped once in the constructor and reused by every
   * event and log request.
   */
  public final zzkn eventOptions;
  public final zzmd logger;
  public final zzmf metricLogger;
  /**
   * Stays true until the first successful segment after construction or close. Failed runs leave
   * it set.
   */
  @VisibleForTesting public boolean isFirstRun = true;
  /**
   * Null until load runs, and null again after close. segment requires it to be non-null.
   */
  @VisibleForTesting @Nullable public MediaPipeGraph mediaPipeGraph;
  /**
   * Sent as the seq_id side packet. load increments it once per new graph, and segment increments
   * it only when the mode is 2.
   */
  @VisibleForTesting public int frameCount = 0;

  public SelfieSegmenterImpl(
      @NonNull ModelContext context,
      @NonNull SelfieSegmenterOptions options,
      @NonNull zzmd logger) {
    this.context = context;
    this.options = options;
    this.eventOptions = SelfieOptionsMapper.toSegmenterOptions(options);
    this.logger = logger;
    this.metricLogger = zzmf.zza(context.getId());
  }

  /** Runs segmentation on the given input image. */
  @Override
  @WorkerThread
  public final Object process(@NonNull SegmenterInput segmenterInput) throws MlKitException {
    // The input must be an InputImage, and other SegmenterInput types throw ClassCastException.
    return segment((InputImage) segmenterInput);
  }

  @WorkerThread
  @VisibleForTesting
  public final void logMetrics(
      final zzjd eventStatus, final InputImage image, final long startTime) {
    // Latency uses elapsedRealtime, the same clock segment reads for startTime, so both must stay
    // on that clock.
    final long latency = SystemClock.elapsedRealtime() - startTime;
    logger.zzb(
        () -> {
          zzjf eventBuilder = new zzjf();
          eventBuilder.zze(zzjc.TYPE_THICK);
          zzkh optionsBuilder = new zzkh();
          optionsBuilder.zze(
              new zziu()
                  .zzc(latency)
                  .zzd(eventStatus)
                  .zze(isFirstRun)
                  .zza(true)
                  .zzb(true)
                  .zzf());
          int imageFormat = imageInfo.getFormat(image);
          int imageRowStride = imageInfo.getRowStride(image);
          // The format code picks the logged type. For example, 17 selects NV21, while a value
          // outside the five listed, such as 1, ends at UNKNOWN_FORMAT.
          optionsBuilder.zzd(
              new zzip()
                  .zza(
                      imageFormat == -1
                          ? zziq.BITMAP
                          : (imageFormat == 35
                              ? zziq.YUV_420_888
                              : imageFormat == 842094169
                                  ? zziq.YV12
                                  : imageFormat == 16
                                      ? zziq.NV16
                                      : (imageFormat == 17
                                          ? zziq.NV21
                                          : zziq.UNKNOWN_FORMAT)))
                  .zzb(imageRowStride)
                  .zzd());
          optionsBuilder.zzc(eventOptions);
          eventBuilder.zzg(optionsBuilder.zzf());
          return zzmg.zzd(eventBuilder);
        },
        zzje.ON_DEVICE_SEGMENTATION_INFERENCE);

    // A second, aggregated record carries the same options, status and first-run flag. It is
    // handed to the TaskRunner executor as zzlx together with the shared certificate.
    zzdc segmentationLogRequest =
        new zzda()
            .zza(eventOptions)
            .zzb(eventStatus)
            .zzc(isFirstRun)
            .zzd();
    final SegmentationCertificate certificate = SegmentationCertificate.instance;
    zzmd aggregatedLog = logger;
    zzlx eventSupplier = new zzlx(
        aggregatedLog, zzje.AGGREGATED_ON_DEVICE_SEGMENTATION, segmentationLogRequest,
        latency, certificate, null);
    TaskRunner.getExecutor().execute(eventSupplier);
    // The metric span is rebuilt as now minus latency. For example, now 1000000 and latency 40
    // give a span from 999960 to 1000000.
    final long timestampMs = System.currentTimeMillis();
    metricLogger.zzc(24314, eventStatus.zza(),
        (timestampMs-latency), timestampMs);
  }

  @WorkerThread
  @NonNull
  public final SegmentationMask segment(@NonNull InputImage image) throws MlKitException {
    // Taken before image conversion, so the logged latency covers conversion as well as graph
    // processing.
    final long startTime = SystemClock.elapsedRealtime();
    byte[] nv21ImageData = ImageConvertNativeUtils.toByteArray(image);
    int imageWidth = image.getWidth();
    int imageHeight = image.getHeight();
    // Odd multiples of 90 swap width and height. A 640x480 image at 90 or 270 degrees is sent as
    // 480x640, while 0 or 180 degrees keep 640x480.
    if ((image.getRotationDegrees() / 90) % 2 == 1) {
      imageWidth = image.getHeight();
      imageHeight = image.getWidth();
    }
    // A single timestamp is shared by the image packet and the seq_id packet of this frame.
    long timestamp = zzlq.zza();
    MediaPipePacket imagePacket;

    // When toByteArray returns null, the packet is built from ImageBytes without explicit sizes.
    // Otherwise it is built from the returned bytes with the rotation-adjusted size.
    if (nv21ImageData == null) {
      imagePacket =
          MediaPipePackets.createImagePacket(
              ImageBytes.getInstance().getImageBytes(image), timestamp);
    } else {
      // The bytes are copied into a direct buffer. rewind resets the position to zero after put,
      // so the packet reads the array from its start.
      ByteBuffer nv21ByteBuffer = ByteBuffer.allocateDirect(nv21ImageData.length);
      nv21ByteBuffer.put(nv21ImageData);
      nv21ByteBuffer.rewind();
      imagePacket =
          MediaPipePackets.createImagePacket(nv21ByteBuffer, imageWidth, imageHeight, timestamp);
    }

    // In any other mode, seq_id keeps the value left by load.
    if (options.getMode() == 2) {
      frameCount += 1;
    }

    // Throws NullPointerException if load has not run or close has cleared the graph. Because this
    // happens before the try block, that case is never logged.
    Preconditions.checkNotNull(mediaPipeGraph).addSidePacket(
        "seq_id", MediaPipePackets.createIntPacket(frameCount, timestamp));

    try {
      SegmentationResult segmentationResult = Preconditions.checkNotNull(mediaPipeGraph)
          .process(imagePacket, new SegmentationConverter());

      // Metrics are logged before isFirstRun is cleared, so the first successful run is reported
      // with the flag still true.
      logMetrics(zzjd.NO_ERROR, image, startTime);
      isFirstRun = false;
      return new SegmentationMask(segmentationResult);
    } catch (MlKitException mlkitException) {
      // Only MlKitException is caught here. It is logged as MEDIAPIPE_ERROR and rethrown
      // unchanged, and isFirstRun stays true.
      logMetrics(zzjd.MEDIAPIPE_ERROR, image, startTime);
      throw mlkitException;
    }
  }

  @WorkerThread
  @Override
  public final synchronized void close() {
    // A second close finds the graph null, so it only resets isFirstRun and sends no further close
    // event.
    if (mediaPipeGraph != null) {
      mediaPipeGraph.close();
      mediaPipeGraph = null;
      publishEvent(zzje.ON_DEVICE_SEGMENTATION_CLOSE);
    }
    isFirstRun = true;
  }

  /**
   * Sends a lifecycle event that carries only the mapped options, under the given event kind. load
   * and close use it.
   */
  public final void publishEvent(final zzje event) {
    zzjf analyticsEvent =
        new zzjf();
    analyticsEvent.zze(zzjc.TYPE_THICK);
    zzkh optionsBuilder = new zzkh();
    optionsBuilder.zzc(eventOptions);
    analyticsEvent.zzg(optionsBuilder.zzf());
    logger.zze(zzmg.zzd(analyticsEvent), event);
  }

  @Override
  public final synchronized void load() throws MlKitException {
    // Returns early when a graph already exists, so repeated loads neither rebuild it nor bump
    // frameCount.
    if (mediaPipeGraph != null) {
      return;
    }
    // Each new graph advances frameCount, so a reload after close continues the sequence instead
    // of restarting at zero.
    frameCount += 1;
    publishEvent(zzje.ON_DEVICE_SEGMENTATION_LOAD);
    Map<String, MediaPipePacket> sidePackets = new HashMap<>();
    // Both side packets use timestamp 0 and stay fixed for the graph's lifetime. Since options is
    // final, different values need a new instance.
    sidePackets.put(
        "combine_with_previous_ratio",
        MediaPipePackets.createPacket(options.getCombineWithPreviousRatio(), 0));
    sidePackets.put(
        "use_optimal_output_mask_size",
        MediaPipePackets.createPacket(options.getUseOptimalOutputMaskSize(), 0));
    // The graph takes frames on input_frames and emits on output_frames. The packet from
    // output_frames is the single packet that SegmentationConverter checks for.
    mediaPipeGraph =
        new MediaPipeGraph(
            GraphConfigs.createConfig(
                context,
                "segmentation_graph.binarypb",
                /** inputStreamNames= */ "input_frames",
                zzaw.zzi("output_frames"),
                /** options= */ null,
                sidePackets));
    // The graph is started inside load, so segment can use it as soon as load returns.
    Preconditions.checkNotNull(mediaPipeGraph).start();
  }
}
