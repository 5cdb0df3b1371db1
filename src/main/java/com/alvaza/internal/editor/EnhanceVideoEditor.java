/*
 * Wraps a native video editing engine: static setup loads the engine and keeps shared filter and
 * feature registries, and each instance owns a native context, a sorted list of top-level media
 * and a render node. initialize must run before any instance is built, since the constructor
 * throws otherwise, and most static helpers also check the initialized flag. Media are added
 * through shouldDraw or updateSource, sized by layoutPreview, and then built, played or exported
 * through native calls. The engine calls back into postEventFromNative, which answers some
 * requests directly on the calling thread and posts the rest to an EventHandler that invokes the
 * registered listeners on its looper.
 */
package com.alvaza.internal.editor;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.os.PowerManager;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alvaza.base.ireader.ExImageReader;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.graphics.Canvas;
import com.alvaza.graphics.Path;
import com.alvaza.graphics.RenderNode;
import com.alvaza.internal.editor.modal.AspectRatioProvider;
import com.alvaza.internal.editor.modal.AudioConfig;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.CustomDrawM;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.RangeSettable;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.internal.editor.modal.ShaderEffect;
import com.alvaza.internal.editor.modal.VideoEncodeConfig;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.internal.editor.utils.AssetStreamFeature;
import com.alvaza.internal.editor.utils.ByteWriter;
import com.alvaza.internal.editor.utils.DefaultFeature;
import com.alvaza.internal.editor.utils.EditorUtils;
import com.alvaza.internal.editor.utils.Logger;
import com.alvaza.curve.AudioWaveform;
import com.alvaza.curve.CustomFilter;
import com.alvaza.models.AudioWavePointInfo;
import com.alvaza.models.ExtraDrawFrame;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class EnhanceVideoEditor implements ExtraDrawController {

    private static final String TAG = "AlvaZa(Editor)";
    /**
     * Filters registered through registerFilter, keyed by ids from 512 upward. The map is static,
     * so every editor instance shares it, and registerCustomFilters sends its contents to each new
     * native context.
     */
    private static final SparseArray<CustomFilter> videoFilters = new SparseArray<>();
    /**
     * File-based filters from registerFilterFile, keyed by ids from 256 upward; listFilters
     * returns these before the ones in videoFilters.
     */
    private static final SparseArray<CustomFilter> presetFilters = new SparseArray<>();
    /**
     * Handlers keyed by getFeatureId(); postEventFromNative routes engine event type 1000 + id to
     * the handler with that id.
     */
    private static final SparseArray<FeatureHandler> featureHandlers = new SparseArray<>();
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;
    private static String tempDirectory;
    /**
     * Set only at the end of initialize, after native_init returns, so a failed native init leaves
     * it false and the constructor keeps throwing.
     */
    private static boolean initialized = false;
    /**
     * Top-level media of this editor, indexed by id; its addAt refuses group children.
     */
    private final SortedMediaList mediaList;
    /**
     * Copy of the extra-draw header buffer, reused across frames while its size stays the same.
     */
    private byte[] frameBuffer;
    /**
     * Handed to native_setup at construction and drawn into by drawCustomDraw; releaseResources
     * destroys it and sets it to null.
     */
    private RenderNode renderNode;
    /**
     * Output size from the last layoutPreview. build uses whatever is stored, so 640x360 applies
     * if no layout ran before.
     */
    private int outputWidth = 640;
    private int outputHeight = 360;
    /**
     * Becomes true once native_getSnapshot with type 4 or 0 succeeds in takeSnapshot, and becomes
     * false again only in cancelSnapshot.
     */
    private boolean snapshotReady = false;
    /**
     * Render size reported by the engine through event 501; drawCustomDraw starts the render node
     * at this size.
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * Read by getNativeContext. EventHandler drops messages while it is 0, and releaseResources
     * calls native_release only when it is non-zero.
     */
    private long m_lNativeContext;
    /**
     * Receives engine events on the looper chosen in initNative. It is null when no looper was
     * found, and events queued for it are then dropped.
     */
    private EventHandler handler;
    /**
     * Held during an export and released when the export end event (102) is handled.
     */
    private PowerManager.WakeLock wakeLock;
    private ErrorListener errorListener;
    private CustomEventListener customEventListener;
    private ReadyListener playbackListener;
    private PositionListener positionListener;
    /**
     * Ratio chosen by the last layoutPreview, sent to the engine as aspectRatio * 10000 in
     * applyFeatures.
     */
    private double aspectRatio;
    /**
     * Largest output side in pixels for layoutPreview. setMaxSize keeps it at 112 or more; the
     * starting value is 720.
     */
    private int maxSize = 720;
    /**
     * Filled by getVideoSize when the engine asks for a file's size (event 400); releaseResources
     * sets it to null.
     */
    private VideoEncodeConfig videoConfig = new VideoEncodeConfig();
    private CompletedListener completedListener;
    private ExtraDrawListener extraDrawListener;
    private ExtraDrawFrame extraDrawFrame;
    private StatusListener statusListener;
    private MediaCallback mediaListener;
    private ExportCallback exportListener;
    private FrameCallback frameCallback;
    /**
     * When set, buildWithOptions adds bit 2 to the build code, but only for a clean build.
     */
    private boolean fixedSize;
    /**
     * Export option bits, shifted left by 8 into the export key. Only the reverse exports set it,
     * and the value carries over to later exports.
     */
    private int exportFlag;
    /**
     * Bit 0 is set by setDrawing; applyFeatures shifts the whole value left by 10 into the feature
     * flags.
     */
    private int audioFlag;
    /**
     * Serializes drawCustomDraw's use of the render node.
     */
    private final Object renderLock = new Object();

    /**
     * Needs initialize to have run. renderNode is created before initNative because native_setup
     * receives it. registerCustomFilters runs after setup, so the new native context gets every
     * filter already held in the static maps.
     */
    public EnhanceVideoEditor() {
        if (!initialized) {
            throw new IllegalStateException("AlvaZa not initialized!");
        }
        mediaList = new SortedMediaList();
        renderNode = RenderNode.createRootNode();
        initNative();
        registerCustomFilters();
    }

    private static native void native_init(boolean debug, String resPath, String[] vpXTag, Object assets);

    private static native byte[] native_getAudioWavePoint(String src, int startTime, int endTime, int dataLength);

    public static native String native_ce(String text, String key, int flags);

    private static native int native_getSnapshot(String filename, Bitmap bitmap, int microsecond, boolean keyFrame);

    private static native int native_getMediaInfo(String filename, int[] sizes, int[] flags, String[] tagPaths);

    private static native int native_checkVideoIsAllKeyFrame(String filename);

    public static native int apng2gif(String input, String output, int width, int height, int delay, int frameInterval, String bin);

    static {
        // Runs on class load, so the asset-stream and default handlers hold their ids before any
        // registerFeature call, and registerFeature then cannot replace them.
        FeatureHandler handler = new AssetStreamFeature();
        featureHandlers.put(handler.getFeatureId(), handler);
        handler = new DefaultFeature();
        featureHandlers.put(handler.getFeatureId(), handler);
    }

    /**
     * Estimates free space in MB for the export target. An absolute path is measured directly, or
     * through its parent when it is a file or does not exist yet; any other path, or a missing
     * directory, falls back to the data directory. Four blocks are held back: with 4096-byte
     * blocks and 1000 available, (1000 - 4) * 4096 / 1048576 is about 3.89 MB.
     */
    private double availableSpaceMb(String filename) {
        File targetFile = null;
        if (filename.startsWith(File.separator)) {
            targetFile = new File(filename);
            if (!targetFile.exists() || targetFile.isFile()) {
                targetFile = targetFile.getParentFile();
            }
        }

        if (targetFile == null || !targetFile.exists())
            targetFile = Environment.getDataDirectory();
        StatFs stats = new StatFs(targetFile.getAbsolutePath());
        try {
            // The long-returning StatFs getters are used on API 18 and above, and the int ones
            // below that.
            long blockSize = EditorUtils.hasJellyBeanMR2() ? stats.getBlockSizeLong() : stats.getBlockSize();
            // Despite its name, this holds the available block count, not the total.
            long totalBlocks = EditorUtils.hasJellyBeanMR2() ? stats.getAvailableBlocksLong() : stats.getAvailableBlocks();
            return (double) (totalBlocks - 4) * blockSize / 1024.0 / 1024.0;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Picks the sizing inputs from the media list: MGroup entries, and ImageObject entries that
     * are neither SEO nor CustomDrawM. Other entries do not affect the size. It then delegates to
     * computeFittedSize and clears the temporary list in finally.
     */
    public static float collectFittedSize(List<M> dataSourceList, float aspectRatio,
                                          int maxSize, VideoSize recv, boolean evenWidth,
                                          boolean equalWH) {
        List<AspectRatioProvider> clips = new ArrayList<>();
        try {
            for (M d : dataSourceList) {
                if (d instanceof MGroup) {
                    clips.add((AspectRatioProvider) d);
                } else if (d instanceof ImageObject && !(d instanceof SEO) && !(d instanceof CustomDrawM)) {
                    clips.add((AspectRatioProvider) d);
                }
            }
            return computeFittedSize(clips, recv, aspectRatio, maxSize, evenWidth, equalWH);
        } finally {
            clips.clear();
        }
    }

    public static float fitSize(List<M> dataSourceList, float aspectRatio,
                                VideoSize recv) {
        // Shortcut with a 720 max side, the 16 width step and the reduced square size.
        return collectFittedSize(dataSourceList, aspectRatio, 720, recv, true, true);
    }

    /**
     * Works out the output ratio and size. A positive aspect wins; with no aspect and no clips,
     * 16:9 is used; otherwise the clips vote through accumulateAspect. The ratio is returned, and
     * the size is written into recv when recv is non-null.
     */
    public static float computeFittedSize(List<? extends AspectRatioProvider> clips, VideoSize recv,
                                          float aspect, int maxSize, boolean evenWidth,
                                          boolean equalWH) {
        int width, height;
        AspectState dt = new AspectState();
        if (aspect > 0F || clips == null || clips.size() <= 0) {
            if (aspect > 0) {
                dt.ratio = aspect;
            } else {
                dt.ratio = 16F / 9;
            }
        } else {
            // The vote stops early once accumulateAspect settles on square.
            for (AspectRatioProvider clip : clips) {
                if (!accumulateAspect(clip, dt, aspect))
                    break;
            }
            // When several clips did not all match, the ratio snaps to a standard one by
            // orientation. A 4:3 clip followed by a 16:9 clip keeps ratio 4/3 with locked false
            // and count 2, so the result is 16/9. Two 4:3 clips end locked and keep 4/3. A single
            // clip always keeps its own ratio.
            if (!dt.locked && dt.count > 1 && dt.ratio != 1) {
                if (dt.ratio > 1) {
                    dt.ratio = 16F / 9;
                } else {
                    dt.ratio = 9F / 16;
                }
            }
        }

        if (dt.ratio >= 1) {
            if (dt.ratio == 1) {
                if (equalWH) {
                    // Square output with equalWH takes as its side the square root of maxSize
                    // times the aligned 16:9 height, so its area matches that frame. With maxSize
                    // 720, 720 / (16/9) is 405 and sqrt(720 * 405) = 540, before the final align.
                    int nWidth = EditorUtils.align((int) Math.floor(Math.pow((double) maxSize * (double) EditorUtils.align((int) (maxSize / (16F / 9)), 2), 0.5D)), evenWidth ? 16 : 2);
                    width = nWidth;
                    height = nWidth;
                } else {
                    // Without equalWH the square side is the full aligned maxSize.
                    width = EditorUtils.align(maxSize, evenWidth ? 16 : 2);
                    height = width;
                }
            } else {
                // Landscape: the width takes maxSize and the height follows the ratio, e.g. 720
                // and (int)(720 / 1.777...) = 405 before align.
                width = EditorUtils.align(maxSize, evenWidth ? 16 : 2);
                height = EditorUtils.align((int) (width / dt.ratio), 2);
            }
        } else {
            // A ratio of 0, left when the clips reported 0, or a negative ratio is replaced by
            // 16/9 here. The height still takes maxSize in this branch.
            if (dt.ratio <= 0) {
                dt.ratio = 16F / 9;
            }
            // Portrait: the height takes maxSize and the width follows, e.g. 720 * 9/16 = 405
            // before align. Only the width uses the 16 step.
            height = EditorUtils.align(maxSize, 2);
            width = EditorUtils.align((int) (height * dt.ratio), evenWidth ? 16 : 2);
        }
        if (recv != null) {
            recv.width = width;
            recv.height = height;
        }
        return dt.ratio;
    }

    /**
     * Reads metadata through MediaMetadataRetriever, using a content Uri when EditorUtils.toUri
     * gives one and a plain path otherwise. It returns the duration in milliseconds, or -1 when
     * opening or parsing fails, because the RuntimeException is swallowed; a missing key makes
     * parseInt throw. Being static synchronized, probes from all threads run one at a time.
     */
    private static synchronized int probeMediaInfo(String filename, VideoEncodeConfig recvFormatInfo) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            try {
                Uri uri = EditorUtils.toUri(filename);
                if (uri != null)
                    retriever.setDataSource(getContext(), uri);
                else
                    retriever.setDataSource(filename);
                // The rotation is set before the size is parsed, so a failure on a later key
                // leaves recvFormatInfo partly filled.
                if (recvFormatInfo != null) {
                    recvFormatInfo.setRotation(Integer.parseInt(retriever
                            .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)));
                    // For a rotation of 90 or 270, the stored width and height are swapped, so a
                    // 1920x1080 stream rotated 90 degrees is reported as 1080x1920.
                    boolean rotation = recvFormatInfo.getRotation() % 180 != 0;
                    int width = Integer.parseInt(retriever
                            .extractMetadata(rotation ? MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT
                                    : MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    int height = Integer.parseInt(retriever
                            .extractMetadata(rotation ? MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH
                                    : MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                    recvFormatInfo.setAudioEnabled("yes".equals(retriever
                            .extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO)));
                    recvFormatInfo.setVideoSize(width, height);
                }
                return Integer.parseInt(retriever
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } catch (RuntimeException e) {
            }
        } finally {
            // release() declares IOException on SDK 29 and later.
            try {
                retriever.release();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * Probes with the retriever first and the engine second; see queryMediaWithTags.
     */
    public static int queryDuration(String filename, VideoEncodeConfig recvFormatInfo, AudioConfig audioConfig) {
        return queryMedia(filename, recvFormatInfo, audioConfig, false);
    }

    private int startExport(String outputPath, VideoEncodeConfig aInfo, AudioConfig audioInfo,
                            ExportCallback listener, float aspectRatio, ExportMode mode,
                            String flag) {
        // Fills in a default config. The export then uses the config's own fast-encode flag as the
        // width-step choice and turns the reduced square size on.
        if (aInfo == null) {
            aInfo = new VideoEncodeConfig();
        }
        return exportWithOptions(outputPath, aInfo, audioInfo, listener, aspectRatio, aInfo.isFastEncode(), true, mode, flag);
    }

    /**
     * Shared export path. It switches the engine to op code 5, caps the max side at the config's
     * larger side, lays out the media, and overwrites the config's size with the layout result. It
     * then sends the video and audio settings, takes a wake lock and starts native_export with the
     * free space at the output path. In the call to layoutPreview, useFastEncoder selects the
     * 16-pixel width step and evenFit selects the reduced square size.
     */
    @SuppressLint({"WakelockTimeout"})
    private int exportWithOptions(String outputPath, VideoEncodeConfig config,
                                  AudioConfig audioConfig,
                                  ExportCallback listener, float aspectRatio, boolean useFastEncoder,
                                  boolean evenFit,
                                  ExportMode mode, String flag) {
        if (config == null) {
            config = new VideoEncodeConfig();
        }
        setOpCode(5);
        outputPath = EditorUtils.resolvePath(getContext(), outputPath);
        setMaxSize(Math.max(config.getWidth(), config.getHeight()));
        // A square config turns off the reduced square size, so a square layout uses the full
        // aligned max side, e.g. 1080 rather than the smaller equal-area side.
        evenFit = config.getWidth() == config.getHeight() ? false : evenFit;

        // -1 means the ratio comes from the config, e.g. 1280x720 gives 1.777...; 0 leaves the
        // ratio to the clips in computeFittedSize.
        if (aspectRatio == -1) {
            aspectRatio = (float) config.getWidth() / (float) config.getHeight();
        }
        this.layoutPreview(aspectRatio, useFastEncoder, evenFit);
        // From here on the config carries the computed size, not the requested one.
        config.setVideoSize(outputWidth, outputHeight);
        int[] audioParams = null;
        if (audioConfig != null) {
            audioParams = audioConfig.getValues();
        }
        // Reverse exports use a fixed bitrate of 1200000.
        if (mode == ExportMode.EXPORT_MODE_REVERSE) {
            config.setBitrate(1200000);
        }

        // The mode ordinal fills the low byte and exportFlag starts at bit 8. EXPORT_MODE_REVERSE
        // (2) with exportFlag 3 gives 2 | 768 = 770, and applyFeatures later adds audioFlag << 10.
        int key = mode.ordinal();
        key |= (exportFlag << 8);
        applyFeatures(config.getValues(), audioParams, this.aspectRatio, key);
        exportListener = listener;
        PowerManager powerMgr = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
        if (powerMgr != null) {
            // Partial wake lock, not reference counted, so a single release drops it. The
            // 10-minute timeout frees it even when no end event arrives. If acquiring fails, the
            // field is cleared and the export runs without a lock.
            wakeLock = powerMgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    "alvaza:WakeLock");
            try {
                wakeLock.setReferenceCounted(false);
                wakeLock.acquire(10 * 60 * 1000L /* 10 minutes */);
            } catch (Exception e) {
                wakeLock = null;
            }
        }
        // Space is measured on the resolved path.
        return native_export(outputPath, flag, availableSpaceMb(outputPath));
    }

    public static int queryMedia(String filename, VideoEncodeConfig recvFormatInfo,
                                 AudioConfig audioConfig, boolean ignore) {
        // ignore skips the retriever probe and goes straight to the engine.
        return queryMediaWithTags(filename, recvFormatInfo, audioConfig, null, ignore);
    }

    /**
     * Returns the probe's result: the retriever's duration or the engine's answer, a non-positive
     * value when both fail, and 0 if any exception escapes.
     */
    public static int queryMediaWithTags(String filename, VideoEncodeConfig recvFormatInfo,
                                         AudioConfig audioConfig, String[] vpXTag, boolean ignore) {
        try {
            filename = EditorUtils.resolvePath(getContext(), filename);
            int res = -1;
            if (!ignore)
                res = probeMediaInfo(filename, recvFormatInfo);
            // The engine is asked only when the retriever failed or was skipped. It needs non-null
            // holders, so local ones are made when the caller passed null, and their results then
            // reach the caller only through the return value.
            if (res <= 0) {
                if (isInitialized()) {
                    if (recvFormatInfo == null)
                        recvFormatInfo = new VideoEncodeConfig();
                    if (audioConfig == null)
                        audioConfig = new AudioConfig();
                    // reset() runs before the engine fills the audio values, and audio is marked
                    // enabled from isValid() on what the engine wrote.
                    audioConfig.reset();
                    res = native_getMediaInfo(filename, recvFormatInfo.getValues(),
                            audioConfig.getValues(), vpXTag);
                    recvFormatInfo.setAudioEnabled(audioConfig.isValid());
                } else {
                    // Without initialize the engine cannot be used, so the retriever probe is the
                    // only source.
                    res = probeMediaInfo(filename, recvFormatInfo);
                    Logger.logDebugIfEnabled(TAG, "AlvaZa not initialized!");
                }
            }
            // Whenever a holder is present, it ends with a bitrate of 1200000, whatever the probe
            // found.
            if (recvFormatInfo != null)
                recvFormatInfo.setBitrate(1200000);
            return res;
        } catch (Exception exception) {
        }
        return 0;
    }

    private static native void native_opC(int op, int... param);

    /**
     * Static accessor; EventHandler uses it to tell whether the native context is still alive.
     */
    public static long getNativeContext(EnhanceVideoEditor editor) {
        return editor.m_lNativeContext;
    }

    public static M createMedia(Context context, String filename) {
        // Creates top-level media, so a video file never becomes an AudioObject here.
        return createMediaObject(context, filename, false);
    }

    /**
     * Builds a media object based on the file's MIME type. Video is probed for duration, size and
     * audio, audio for duration, and images by decoding only their bounds. Returns null for an
     * empty name, before initialize, or when nothing could be probed. A null context falls back to
     * the application context.
     */
    public static M createMediaObject(Context context, String filename, boolean isSubVideo) {
        if (context == null)
            context = getContext();
        if (TextUtils.isEmpty(filename)) {
            return null;
        }
        if (!isInitialized()) {
            Logger.logDebugIfEnabled(TAG, "AlvaZa not initialized!");
            return null;
        }
        filename = EditorUtils.resolvePath(context, filename);
        String mime = EditorUtils.getMimeType(filename);

        M object = null;
        if (mime.contains("video")) {
            VideoEncodeConfig config = new VideoEncodeConfig();
            int duration = queryDuration(filename, config, null);
            // As a sub video, a file with audio is treated as audio only.
            if (isSubVideo && config.hasAudio())
                object = new AudioObject(filename, duration);
            else
                object = new VideoObject(filename, duration,
                        config.getWidth(), config.getHeight(), config.hasAudio());
        } else if (mime.contains("audio")) {
            int duration = queryDuration(filename, null, null);
            object = new AudioObject(filename, duration);
        } else if (mime.contains("image")) {
            // inJustDecodeBounds reads the size without allocating pixels. The stream comes from
            // AssetStreamFeature.openStream and is closed in finally.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream input = null;
            try {
                input = AssetStreamFeature.openStream(context, filename);
                BitmapFactory.decodeStream(input, null, options);
            } catch (IOException e) {
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                    }
                }
            }
            // A zero size means the decoder could not read the image, which leaves object null.
            if (options.outWidth > 0 && options.outHeight > 0) {
                object = new ImageObject(filename, 0, options.outWidth, options.outHeight);
                ((ImageObject) object).setExifOrientation(EditorUtils.getExifOrientation(context, filename));
            }
            // Undecodable or animated images are probed natively
            if (object == null
                    || mime.contains("gif") || mime.contains("apng") || mime.contains("webp") || mime.contains("motion")) {
                // A config holder is created only when the image has no size yet, so the engine
                // result can supply one; ignore=true skips the retriever.
                VideoEncodeConfig config = null;
                if (object == null)
                    config = new VideoEncodeConfig();
                int count = queryMedia(filename, config, null, true);
                // A positive engine result is stored as the path count and the image is marked
                // STATIC. When the bounds decode had failed, the ImageObject is also built here
                // from the engine's width and height.
                if (count > 0) {
                    if (object == null)
                        object = new ImageObject(filename, count, config.getWidth(), config.getHeight());
                    ImageObject image = ((ImageObject) object);
                    image.setPathCount(count);
                    image.setAnimationType(VisualM.AnimationType2.STATIC);
                }
            }
        }
        // The MIME type is kept on every created object.
        if (object != null)
            object.setMimeType(mime);
        return object;
    }

    /**
     * Returns null before initialize or when the engine returns no data; otherwise the raw bytes
     * are wrapped in AudioWaveform.
     */
    public static AudioWavePointInfo getAudioWavePoints(String filename, int startTime,
                                                        int endTime, int dataLength) {
        if (!isInitialized()) {
            Logger.logDebugIfEnabled(TAG, "AlvaZa not initialized!");
            return null;
        }
        byte[] rawPoint = native_getAudioWavePoint(filename, startTime, endTime, dataLength);
        if (rawPoint != null)
            return new AudioWaveform(rawPoint);
        return null;
    }

    /**
     * Answers engine event 98. obj must be a ByteBuffer, and the first two event arguments are
     * passed through as the callback's first two parameters. Always returns null to the engine.
     */
    private Object dispatchFrame(int width, int height, Object obj) {
        if (frameCallback != null) {
            frameCallback.onFrame(width, height, (ByteBuffer) obj);
        }
        return null;
    }

    /**
     * Recomputes the output size from the current top-level media and the max side. It then pushes
     * that size into every RangeSettable item and marks each item clean.
     */
    private void layoutPreview(float aspectRatio, boolean evenWidth, boolean equalWH) {
        VideoSize s = new VideoSize();
        this.aspectRatio = collectFittedSize(mediaList, aspectRatio, getMaxSize(), s, evenWidth, equalWH);
        outputWidth = s.width;
        outputHeight = s.height;
        for (int i = 0; i < mediaList.size(); i++) {
            if (mediaList.get(i) instanceof RangeSettable) {
                ((RangeSettable) mediaList.get(i)).applyRange(outputWidth, outputHeight, this);
            }
            mediaList.get(i).markClean();
        }
    }

    /**
     * Must run once before any editor is created. It keeps the application context and passes
     * native_init a tag array in a fixed order: lib path, encrypt key, the package name joined to
     * mace_key with a dash, the app signature, and vpXTag. The flag is cleared while native setup
     * runs and set only after it returns, so a throw leaves the library marked uninitialized.
     */
    public static void initialize(Context context, String libPath, String mace_key,
                                  String encryptKey, String vpXTag) {
        if (context == null) {
            throw new IllegalArgumentException("Context invalid.");
        }

        context = context.getApplicationContext();
        String[] tags = new String[]{libPath, encryptKey, context.getPackageName() + "-"
                + mace_key, EditorUtils.getAppSignature(context),
                vpXTag};
        initialized = false;
        // SurfaceRenderer's global setup runs before the engine init.
        SurfaceRenderer.globalInit();
        native_init(EditorUtils.isDebug(), EditorUtils.getResPath(), tags,
                context.getAssets());

        // The image reader's native part is set up only on KitKat and above.
        if (CoreUtils.hasKitKat()) {
            ExImageReader.native_init();
        }
        appContext = context;
        initialized = true;
    }

    /**
     * Runs on the handler's looper and turns engine message codes into listener calls: 1 ready, 2
     * completed, 4 position, 5 status, 6 media prepared, 100 error, and 200 export or custom
     * events. Code 0 is ignored and anything else is logged.
     */
    private void dispatchMessage(Message msg) {
        // The target handler is used to cancel and re-post export progress messages.
        Handler handler = msg.getTarget();
        switch (msg.what) {
            case 2:
                if (completedListener != null) {
                    completedListener.onCompleted(this);
                }
                break;
            case 100:
                Logger.logError(TAG, "Error (" + msg.arg1 + "," + msg.arg2 + ")");
                if (errorListener != null) {
                    errorListener.onError(this, msg.arg1, msg.arg2);
                }
                break;
            case 0:
                break;
            case 6:
                if (mediaListener != null) {
                    // onPrepare runs only when a media listener is set.
                    M obj = (M) msg.obj;
                    obj.onPrepare();
                    mediaListener.onMedia((obj));
                }
                break;
            case 1:

                if (playbackListener != null) {
                    playbackListener.onReady(this);
                }
                break;
            case 4:
                if (positionListener != null) {
                    positionListener.onPosition(this, msg.arg1);
                }
                break;
            case 5:
                if (statusListener != null) {
                    statusListener.onStatus(this, msg.arg1, msg.arg2);
                }
                break;
            case 200:
                // Codes 101 to 103 are export events: 101 start, 102 end, 103 progress. The rest
                // go to the custom listener.
                if (msg.arg1 >= 101 && msg.arg1 <= 103) {
                    // The wake lock is released on the end event (102).
                    if (msg.arg1 == 102 && wakeLock != null) {
                        try {
                            wakeLock.release();
                        } catch (Exception e) {
                        } finally {
                            wakeLock = null;
                        }
                    }
                    // Without an export listener, no progress message is ever re-posted, so the
                    // progress loop never starts.
                    if (exportListener != null) {
                        switch (msg.arg1) {
                            case 102:
                                exportListener.onExportEnd(this, msg.arg2);
                                // Pending 200 messages are dropped after each end report, so
                                // a queued progress re-post can be cancelled by the end.
                                handler.removeMessages(200);
                                break;
                            case 101:
                            case 103:
                                // Progress is read from native_getSavingProgress, capped at 1000
                                // and reported against a total of 1000, e.g. a raw 1234 is
                                // reported as 1000/1000.
                                if (msg.arg1 == 101)
                                    exportListener.onExportStart(this);
                                else
                                    exportListener.onExportProgress(this, Math.min(native_getSavingProgress(), 1000), 1000);
                                // After start or progress, a 103 is posted again after 100 ms. The
                                // progress callback therefore repeats every 100 ms until an end
                                // message removes it.
                                handler.sendMessageDelayed(handler.obtainMessage(200, 103, 0), 100);
                                break;
                        }
                    }
                } else {
                    // Codes outside 101 to 103 reach the custom listener with both arguments and
                    // the object.
                    if (customEventListener != null) {
                        customEventListener.onCustomEvent(this, msg.arg1, msg.arg2, msg.obj);
                    }
                }
                break;
            default:
                Logger.logError(TAG, "Unknown message type " + msg.what);
        }
    }

    /**
     * Static entry that EventHandler uses to reach the private dispatch.
     */
    public static void dispatchEditorMessage(EnhanceVideoEditor editor, Message msg) {
        editor.dispatchMessage(msg);
    }

    /**
     * Sorts by sort weight only when the list is a SortedMediaList with two or more items.
     * Collections.sort is stable, so equal weights keep their order. Other list types are left
     * unchanged.
     */
    public static void sortList(List<M> list) {
        if (list.size() > 1) {
            if (list instanceof SortedMediaList)
                Collections.sort(list, (SortedMediaList) list);
        }
    }

    /**
     * Sends two feature calls. Id 1 carries the video settings, the flags and the ratio scaled by
     * 10000 (16/9 becomes 17777). Id 2 carries the audio values. Either array may be null, as
     * build and buildAsync pass null settings.
     */
    private void applyFeatures(int[] setting, int[] audioConfig, double aspectRatio, int exportFlag) {
        native_applyFeature(1, exportFlag
                | (audioFlag << 10), (int) (aspectRatio * 10000), setting);
        native_applyFeature(2, 0, 0, audioConfig);
    }

    /**
     * First registration wins: when the id is already taken, the old handler is kept and false is
     * returned.
     */
    public static boolean registerFeature(FeatureHandler handler) {
        if (featureHandlers.get(handler.getFeatureId()) != null)
            return false;
        featureHandlers.put(handler.getFeatureId(), handler);
        return true;
    }

    /**
     * Adds one clip to the vote. The first non-zero ratio is stored. Later clips of the same
     * orientation leave it unchanged and set locked to whether they match it exactly, so locked
     * reflects only the last comparison. A square clip, a stored square ratio, or a clip of the
     * other orientation sets the ratio to 1, clears locked and returns false to end the vote.
     */
    private static boolean accumulateAspect(AspectRatioProvider provider, AspectState record, float outputAspectRatio) {
        record.count += 1;
        if (record.ratio == 0)
            record.ratio = provider.getDisAspectRatio(outputAspectRatio);
        else if (record.ratio != 1
                && provider.getDisAspectRatio(outputAspectRatio) != 1
                && !(record.ratio > 1 && provider.getDisAspectRatio(outputAspectRatio) < 1)
                && !(record.ratio < 1 && provider.getDisAspectRatio(outputAspectRatio) > 1)) {
            record.locked = record.ratio == provider.getDisAspectRatio(outputAspectRatio);
        } else {
            record.ratio = 1;
            record.locked = false;
            return false;
        }
        return true;
    }

    /**
     * Writes a frame of the file into bitmap through the engine. Returns false before initialize
     * or on a negative result.
     */
    public static boolean takeSnapshotFile(String filename, Bitmap bitmap, int microsecond,
                                           boolean keyFrame) {
        if (!isInitialized()) {
            Logger.logDebugIfEnabled(TAG, "AlvaZa not initialized!");
            return false;
        }
        return native_getSnapshot(EditorUtils.resolvePath(getContext(), filename),
                bitmap, microsecond, keyFrame) >= 0;
    }

    public static int registerFilterFile(Context context, String filterPath) {
        InputStream in = null;
        try {
            if (TextUtils.isEmpty(filterPath)) {
                return -1;
            }
            if (filterPath.startsWith("asset:/") && context != null) {
                String assetPath = filterPath.replaceFirst("asset:///", "").replaceFirst("asset://", "");
                in = context.getAssets().open(assetPath);
            }else
                in = new FileInputStream(filterPath);
            // Preset ids run from 256 to 511. At most 256 are taken, and an empty stream is
            // refused. The lowest id not held by a registered preset is used.
            if (in.available() > 0 && presetFilters.size() < 256) {
                // The first free id wins, so ids freed by removeFilter are reused.
                int filterId = 256;
                while (presetFilters.get(filterId) != null)
                    filterId++;
                CustomFilter filter = new CustomFilter();
                filter.setId(filterId);
                filter.setMode(1, filterPath);
                presetFilters.put(filterId, filter);
                return filterId;
            }
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            if (in != null)
                try {
                    in.close();
                } catch (IOException e) {
                }
        }
        return -1;
    }

    /**
     * A CustomFilter without an id gets the lowest free id from 512 and is stored. A filter that
     * already has an id just returns that id and is not stored again. Other ShaderEffect types
     * return -1.
     */
    public static int registerFilter(ShaderEffect filter) {
        if (filter instanceof CustomFilter) {
            if (((CustomFilter) filter).getId() == -1) {
                int filterId = 512;
                while (videoFilters.get(filterId) != null)
                    filterId++;
                ((CustomFilter) filter).setId(filterId);
                videoFilters.put(((CustomFilter) filter).getId(), (CustomFilter) filter);
                return ((CustomFilter) filter).getId();
            } else
                return ((CustomFilter) filter).getId();
        }
        return -1;
    }

    /**
     * Looks up a top-level media by id. When none is found, it asks the top-level group with id
     * target for a nested child. Serves engine event 600 and findMedia.
     */
    private M findMediaById(int id, int target) {
        M result = mediaList.getById(id);
        if (result == null) {
            M parent = mediaList.getById(target);
            if (parent instanceof MGroup)
                result = ((MGroup) parent).getChildById(id, true);
        }
        return result;
    }

    /**
     * Answers engine event 99 before an extra draw. A ByteBuffer header is read in order: a double
     * time, then ints for width, height, degress, source id and target id. The media is found by
     * source id, or else inside the group with the target id. Parse errors are only printed in
     * debug builds, and the listener still runs with the fields read so far.
     */
    private Long dispatchExtraDraw(int textureId, int flags, Object obj) {
        if (extraDrawListener != null) {
            if (extraDrawFrame == null)
                extraDrawFrame = new ExtraDrawFrame();
            extraDrawFrame.textureId = textureId;
            extraDrawFrame.flags = flags;
            long frameTime = 0;
            M target = null;
            if (obj instanceof ByteBuffer) {
                final ByteBuffer byteBuffer = (ByteBuffer) obj;
                ByteWriter writer = ByteWriter.create();
                try {
                    int size = byteBuffer.limit();
                    // The copy array is reallocated only when the header size changes.
                    if (frameBuffer == null
                            || frameBuffer.length != size) {
                        frameBuffer = new byte[size];
                    }
                    byteBuffer.get(frameBuffer);
                    writer.restore(frameBuffer, 0, size);
                    double time = writer.readDouble();
                    extraDrawFrame.width = writer.readInt();
                    extraDrawFrame.height = writer.readInt();
                    extraDrawFrame.degress = writer.readInt();
                    int source = writer.readInt();
                    int target1 = writer.readInt();
                    // Ids of 0 or below mean no media, and time is then passed through as is. If
                    // an id is set but no media is found, the listener is skipped and null goes
                    // back to the engine. With a target, time 50 on a 4000 ms media gives
                    // frameTime 2000.
                    if (source > 0 || target1 > 0) {
                        target = findMedia(source);
                        if (target == null) {
                            target = findMedia(target1);
                            if (target instanceof MGroup)
                                target = ((MGroup) target).findChildById(source);
                        }
                        if (target == null) {
                            return null;
                        }
                    }
                    // time is a percentage of the target's duration
                    frameTime = (long) (target != null ? (time / 100D * target.getDuration()) : time);
                } catch (Exception e) {
                    if (EditorUtils.isDebug()) {
                        e.printStackTrace();
                    }
                } finally {
                    writer.recycle();
                }
            }
            // The listener's long is boxed and returned to the engine.
            return extraDrawListener.onExtraDraw(this, target, frameTime, extraDrawFrame, null);
        }
        return null;
    }

    /**
     * 指定路径文件是否存在，先按文件判断，再按Uri打开判断
     */
    public static boolean fileExists(String filePath) {
        // Relies on appContext, so initialize must have run first.
        if (FileUtils.isExist(appContext, filePath))
            return true;
        // The descriptor is opened read-only only to test access and is closed at once. A
        // FileNotFoundException falls into the IOException catch and gives false.
        Uri uri = EditorUtils.toUri(filePath);
        if (uri != null) {
            try {
                ContentResolver contentResolver = appContext.getContentResolver();
                ParcelFileDescriptor parcelFileDescriptor = contentResolver.openFileDescriptor(uri, "r");
                if (parcelFileDescriptor != null) {
                    parcelFileDescriptor.close();
                }
                return true;
            } catch (IOException fileNotFoundException) {
            }
        }
        return false;
    }

    /**
     * Answers engine event 500: draws a CustomDrawM media into the render node at the current view
     * size for the given time. Other or unknown ids draw nothing. The render node is always ended,
     * even when drawFrame throws.
     */
    private void drawCustomDraw(int id, int frameTimeMs) {
        M object = findMedia(id);
        if (object instanceof CustomDrawM) {
            synchronized (renderLock) {
                CustomDrawM draw = (CustomDrawM) object;
                Canvas c = renderNode.start(viewWidth, viewHeight);
                try {
                    draw.drawFrame(c, frameTimeMs);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    renderNode.end(c);
                }
            }
        }
    }

    /**
     * Only a native result of exactly 1 counts as true. Also returns false before initialize.
     */
    public static boolean isAllKeyFrame(String filename) {
        if (!isInitialized()) {
            Logger.logDebugIfEnabled(TAG, "AlvaZa not initialized!");
            return false;
        }
        return native_checkVideoIsAllKeyFrame(filename) == 1;
    }

    public static M createMediaFromPath(String filePath) {
        // Uses the stored application context.
        return createMedia(appContext, filePath);
    }

    /**
     * Packs the op code above a low byte of 2, e.g. op 5 gives (5 << 8) | 2 = 1282. Ignored before
     * initialize.
     */
    public static void setOpCode(int op) {
        if (initialized)
            native_opC((op << 8) | 2);
    }

    private void setViewSize(int width, int height) {
        // Set by engine event 501.
        viewWidth = width;
        viewHeight = height;
    }

    public static void setTempDirectory(String temp) {
        tempDirectory = temp;
    }

    /**
     * Looks in the custom filters first, then in the presets. The removed filter's id is set to
     * -1, so registerFilter would give it a new id. Returns false when neither table has the id.
     */
    public static boolean removeFilter(int id) {
        ShaderEffect filter = videoFilters.get(id);
        if (filter != null) {
            ((CustomFilter) filter).setId(-1);
            videoFilters.remove(id);
            return true;
        }
        filter = presetFilters.get(id);
        if (filter != null) {
            presetFilters.remove(id);
            ((CustomFilter) filter).setId(-1);
            return true;
        }
        return false;
    }

    /**
     * Answers engine event 400 with the file's encode values from the retriever probe, after
     * setting the duration and a fixed 1200000 bitrate; returns null when the probe fails. It
     * reuses the shared videoConfig and is synchronized.
     */
    private synchronized int[] getVideoSize(String filename) {
        int duration = probeMediaInfo(filename, videoConfig);
        if (duration >= 0) {
            videoConfig.setDuration(duration);
            videoConfig.setBitrate(1200000);
            return videoConfig.getValues();
        }
        return null;
    }

    private native int native_getSnapshot(int type, int microsecond, Bitmap bitmap);

    private native int native_addDataSource(M object);

    private native int native_updateDataSource(M source1, M source2, M result, boolean isPreview, boolean copyBase);

    private native int native_refresh();

    private native Object native_applyFeature(int featureId, int flags, int codeSpeed, Object object);

    private native boolean native_isPlaying();

    private native int native_getCurrentPosition();

    private native int native_getDuration();

    private native void native_finalize();

    private native void native_setup(Object weakRef, Object object);

    private native void native_seekTo(int msec, int accurate);

    private native void native_start();

    private native void native_pause();

    private native void native_stop();

    private native void native_reset();

    private native void native_setRenderer(SurfaceRenderer surface);

    private native int native_export(String filename, String metadata, double mbSize);

    private native int native_cancelExport();

    private native int native_setAutoRepeat(boolean repeat);

    private native int native_getSavingProgress();

    private native int native_updateAudioSource(M object, int audio);

    private native int native_build(int width, int height, int codeRate, int codex);

    private native void native_buildAsync(int width, int height, int codeRate, int codec, boolean saveBuilt);

    private native int native_customFilter(int method, byte[] bytes);

    private native void native_release();

    public static ShaderEffect createFilter() {
        return new CustomFilter();
    }

    /**
     * Events go to the creating thread's looper, or to the main looper when the thread has none.
     * The native side gets the editor only through a WeakReference, so postEventFromNative returns
     * null once the editor is collected.
     */
    private void initNative() {
        Looper looper;
        if ((looper = Looper.myLooper()) != null) {
            handler = new EventHandler(this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            handler = new EventHandler(this, looper);
        } else {
            handler = null;
        }

        native_setup(new WeakReference<EnhanceVideoEditor>(this), renderNode);
    }

    /**
     * Entry point for engine callbacks, run on the engine's thread. Types 1000 and up go to the
     * static feature handler for type - 1000 and need no editor; if no handler is registered, the
     * type falls through. Types 400, 500, 501, 600, 98 and 99 are answered synchronously. Other
     * types from 502 to 598 are dropped, and everything else is queued to the editor's handler and
     * returns null.
     */
    private static Object postEventFromNative(Object prt, int type,
                                              int arg1, int arg2, Object obj) {
        if (type >= 1000) {
            FeatureHandler handler = featureHandlers.get(type - 1000);
            if (handler != null) {
                return handler.applyFeature(arg1, arg2, obj);
            }
        }
        EnhanceVideoEditor editor = (EnhanceVideoEditor) ((WeakReference) prt).get();
        if (editor == null) {
            return null;
        }
        if (400 == type) {
            return editor.getVideoSize((String) obj);
        }
        if (type >= 500 && type < 599) {
            if (type == 501) // FEATURE_SET_VIEW
                editor.setViewSize(arg1, arg2);
            else if (type == 500) // FEATURE_CUSTOM_DRAW
                editor.drawCustomDraw(arg1, arg2);
        } else if (type == 600) {
            return editor.findMediaById(arg1, arg2);
        } else if (type == 98) {
            return editor.dispatchFrame(arg1, arg2, obj);
        } else if (type == 99) {
            return editor.dispatchExtraDraw(arg1, arg2, obj);
        } else {
            if (editor.handler != null) {
                Message msg = editor.handler.obtainMessage(type, arg1, arg2,
                        obj);
                editor.handler.sendMessage(msg);
            }
        }
        return null;
    }

    /**
     * 获取所有已注册的滤镜
     */
    public static List<ShaderEffect> listFilters() {
        // Presets come first, then custom filters, each in ascending id order because SparseArray
        // keeps its keys sorted.
        List<ShaderEffect> list = new ArrayList<>();
        for (int i = 0; i < presetFilters.size(); i++) {
            list.add((ShaderEffect) presetFilters.valueAt(i));
        }
        for (int i = 0; i < videoFilters.size(); i++) {
            list.add((ShaderEffect) videoFilters.valueAt(i));
        }
        return list;
    }

    public static Context getContext() {
        return appContext;
    }

    public static String getTempDirectory() {
        return tempDirectory;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Called from the constructor: sends every filter in the static tables to the new native
     * context. An exception stops the loop and is only logged, so the remaining filters are not
     * sent.
     */
    private void registerCustomFilters() {
        try {
            for (int i = 0; i < presetFilters.size(); i++) {
                native_customFilter(0, presetFilters.valueAt(i).toBytes());
            }
            for (int i = 0; i < videoFilters.size(); i++) {
                native_customFilter(0, videoFilters.valueAt(i).toBytes());
            }
        } catch (Exception e) {
            Logger.logDebugIfEnabled(TAG, "Register custom filter failed." + e.getMessage());
        }
    }

    /**
     * Builds an audio config from the device output properties. It keeps 44100 Hz and 192 frames
     * per buffer when a property is missing or not a number. Without an AudioManager the config is
     * returned without these values set.
     */
    private AudioConfig createAudioConfig() {
        AudioManager audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        AudioConfig audioConfig = new AudioConfig();
        if (audioManager != null) {
            int sampleRate = 44100;
            int profile = 4 * 48;
            try {
                sampleRate = Integer.parseInt(audioManager.getProperty("android.media.property.OUTPUT_SAMPLE_RATE"));
            } catch (Exception e) {
            }
            try {
                profile = Integer.parseInt(audioManager.getProperty("android.media.property.OUTPUT_FRAMES_PER_BUFFER"));
            } catch (Exception e) {
            }
            audioConfig.setProfile(profile);
            audioConfig.setSampleRate(sampleRate);
        }
        return audioConfig;
    }

    /**
     * Empties both static tables without touching filter ids or native contexts; always returns
     * true.
     */
    public static boolean clearFilters() {
        presetFilters.clear();
        videoFilters.clear();
        return true;
    }

    /**
     * Registers the filter statically and sends it to this editor's native context. Returns the
     * id, or the negative native result, in which case the static registration remains.
     * Non-CustomFilter effects return -1.
     */
    public int addCustomFilter(ShaderEffect callback) {
        if (registerFilter(callback) != -1) {
            int value = native_customFilter(0, ((CustomFilter) callback).toBytes());
            if (value >= 0) {
                return callback.getId();
            }
            return value;
        }
        return -1;
    }

    /**
     * Sets exportFlag, which stays set for later exports, and runs a fast reverse with a default
     * config and the ratio chosen by the clips (0).
     */
    public int exportFastReverse(String outPath, int effect, ExportCallback listener) {
        exportFlag = effect;
        return startExport(outPath, null, null, listener, 0, ExportMode.EXPORT_MODE_FAST_REVERSE, null);
    }

    public int exportFastJoin(String outPath, ExportCallback listener) {
        // Default config and ratio from the clips; exportFlag keeps whatever value the last
        // reverse export set.
        return startExport(outPath, null, null, listener, 0, ExportMode.EXPORT_MODE_FASTJOIN, null);
    }

    public int exportWithFlag(String outputPath, VideoEncodeConfig config, AudioConfig audioConfig, int flag, ExportCallback listener, float aspectRatio) {
        // Reverse export with no metadata string; flag becomes exportFlag.
        return exportReverse(outputPath, null, config, audioConfig, flag, listener, aspectRatio);
    }

    public int exportNormal(String outputPath, VideoEncodeConfig config, AudioConfig audioConfig,
                            ExportCallback listener, float aspectRatio) {
        // Normal export with the config's fast-encode flag as the width-step choice.
        return startExport(outputPath, config, audioConfig, listener, aspectRatio, ExportMode.EXPORT_MODE_NORMAL, null);
    }

    public int exportNormalFlagged(String outputPath, VideoEncodeConfig config, AudioConfig audioConfig,
                                   ExportCallback listener, float aspectRatio, boolean fastMode, String tag) {
        // Normal export with the caller's width-step choice, the full square side, and tag as the
        // native metadata string.
        return exportWithOptions(outputPath, config, audioConfig, listener, aspectRatio, fastMode, false, ExportMode.EXPORT_MODE_NORMAL, tag);
    }

    public int exportAuto(String outputPath, VideoEncodeConfig config, AudioConfig audioInfo,
                          boolean faster, ExportCallback listener) {
        return exportWithTag(outputPath, null, config, audioInfo, faster, listener);
    }

    public int exportReverse(String output, String flag, VideoEncodeConfig config, AudioConfig audioInfo,
                             int effect, ExportCallback listener, float aspectRatio) {
        exportFlag = effect;
        return startExport(output, config, audioInfo, listener, aspectRatio, ExportMode.EXPORT_MODE_REVERSE, flag);
    }

    public int exportWithTag(String output, String flag, VideoEncodeConfig config, AudioConfig audioInfo,
                             boolean faster, ExportCallback listener) {
        // Ratio -1 lets the config's own width and height decide the ratio; faster controls the
        // reduced square size.
        if (config == null) {
            config = new VideoEncodeConfig();
        }
        return exportWithOptions(output, config, audioInfo, listener, -1.0f, config.isFastEncode(), faster, ExportMode.EXPORT_MODE_NORMAL, flag);
    }

    public M findMedia(int index) {
        // With target 0, the group search looks for a top-level media with id 0.
        return findMediaById(index, 0);
    }

    public Object applyNativeFeature(int type, Object obj) {
        // Feature 4 passes a caller-chosen type and object to the engine and returns its answer.
        return native_applyFeature(4, type, 0, obj);
    }

    /**
     * 位置限制在0到总时长之间
     */
    public void seekTo(int msec, int fastMode) {
        // With a duration of 5000, a request for 9000 seeks to 5000 and a request for -10 seeks to
        // 0.
        native_seekTo(Math.max(Math.min(msec, getDuration()), 0), fastMode);
    }

    public void setErrorListener(ErrorListener listener) {
        errorListener = listener;
    }

    public void setCustomEventListener(CustomEventListener listener) {
        customEventListener = listener;
    }

    public void setReadyListener(ReadyListener listener) {
        playbackListener = listener;
    }

    public void setMediaListener(MediaCallback callback) {
        mediaListener = callback;
    }

    public void setPositionListener(PositionListener listener) {
        positionListener = listener;
    }

    /**
     * 设置帧回调 目前只可设置一个回调
     */
    public void setFrameCallback(FrameCallback callback) {
        frameCallback = callback;
        // Feature 6 tells the engine whether frames should be delivered (1) or not (0).
        native_applyFeature(6, callback != null ? 1 : 0, 0, null);
    }

    public void setStatusListener(StatusListener listener) {
        statusListener = listener;
    }

    public void setCompletedListener(CompletedListener listener) {
        completedListener = listener;
    }

    public void setRenderer(SurfaceRenderer surface) {
        // A full update is requested before the renderer is handed to the engine.
        if (surface != null)
            surface.requestFullUpdate();
        native_setRenderer(surface);
    }

    @Override
    public void setDrawing(boolean drawing) {
        // Only bit 0 changes; once set, it appears as 1024 in the feature flags.
        audioFlag = drawing ? (audioFlag | 1) : (audioFlag & ~1);
    }

    /**
     * Lays out with the 16-step width turned off, and sends normal-mode settings that include
     * device audio values only when fastEncoding is set. It then starts an async build with codec
     * in the native third argument and -1 in the fourth.
     */
    public void buildAsync(boolean saveTo, float aspectRatio, int codec, boolean fastEncoding, boolean evenFit) {
        layoutPreview(aspectRatio, false, evenFit);
        applyFeatures(null, fastEncoding
                ? createAudioConfig().getValues() : null, this.aspectRatio, ExportMode.EXPORT_MODE_NORMAL.ordinal());
        native_buildAsync(outputWidth, outputHeight,
                codec, -1, saveTo);
    }

    public boolean refresh() {
        return native_refresh() >= 0;
    }

    /**
     * The first call prepares the engine with type 4 for key frames or 0 otherwise and remembers
     * success; later calls skip that step. The bitmap is cleared to black and detached from the
     * temporary Canvas, then the engine draws the frame at microsecond into it with type 1.
     * Returns false while preparation keeps failing.
     */
    public boolean takeSnapshot(int microsecond, Bitmap bitmap, boolean keyFrame) {
        int type = keyFrame ? 4 : 0;
        if (!snapshotReady && native_getSnapshot(type, 0, null) >= 0)
            snapshotReady = true;
        if (snapshotReady) {
            android.graphics.Canvas canvas;
            (canvas = new android.graphics.Canvas(bitmap))
                    .drawColor(Color.BLACK);
            canvas.setBitmap(null);
            return native_getSnapshot(1, microsecond, bitmap) >= 0;
        }
        return false;
    }

    public boolean applyBitmapPath(Bitmap bitmap, Path path, int codeMode) {
        // Feature 5 gets the bitmap and the path's native pointer. Only a non-negative Long counts
        // as success; any other answer is false.
        Object args = native_applyFeature(5, codeMode, 0, new Object[]{bitmap, path.nativePtr});
        return args instanceof Long && (long) args >= 0;
    }

    public boolean updateAudioObject(AudioObject objectChanged, int undoId) {
        // undoId is passed as the native audio argument; a non-negative result counts as success.
        return native_updateAudioSource(objectChanged, undoId) >= 0;
    }

    /**
     * Adds a top-level media and logs and returns false for null, group children and duplicate
     * ids. The list entry is added and marked clean before native_addDataSource runs, and it stays
     * in the list when that call fails.
     */
    @Override
    public boolean shouldDraw(M added) {
        String err = "Data source invlid";
        if (added != null) {
            if (added instanceof VisualM && ((VisualM) added).getGroup() != null)
                err = "Add Group child source id:" + added.getId();
            else if (mediaList.getById(added.getId()) == null) {
                if (mediaList.add(added)) {
                    added.markClean();
                    if (native_addDataSource(added) >= 0)
                        return true;
                }
                return false;
            } else
                err = "Duplicate addDataSource id:" + added.getId();
        }
        Logger.logDebugIfEnabled(TAG, err);
        return false;
    }

    /**
     * Replaces media: removed leaves the list, updated gets the current output size, and the
     * engine applies the change. The finally block puts updated back as a top-level entry even
     * when the native call throws, unless it belongs to a group; add ignores it while its id is
     * still indexed.
     */
    public boolean updateSource(M removed, M updated, M added,
                                boolean toMainTrack, boolean notifyChanged) {
        mediaList.removeMedia(removed);
        if (updated instanceof RangeSettable) {
            ((RangeSettable) updated).applyRange(outputWidth, outputHeight, this);
        }
        try {
            int ret = native_updateDataSource(removed, updated, added, toMainTrack, notifyChanged);
            if (ret < 0)
                Logger.logError(TAG, "Update source failed," + "result: " + ret);
            return ret >= 0;
        } finally {
            if (updated instanceof VisualM && ((VisualM) updated).getGroup() == null) {
                mediaList.add(updated);
                updated.markClean();
            }
        }
    }

    public boolean build(AudioConfig config) {
        // Builds at the size from the last layout with the default frame rate, after sending only
        // the audio values; config must not be null.
        applyFeatures(null, config.getValues(), aspectRatio, ExportMode.EXPORT_MODE_NORMAL.ordinal());
        return native_build(outputWidth, outputHeight,
                EnhancePlaybackView.getDefaultFrameRate(), 0) >= 0;
    }

    /**
     * Lays out first, then builds. Bit 1 of the code means clean, which also sends a video config
     * with the audio and speed choices. Bit 2 adds fixedSize for clean builds only, so clean and
     * fixed together give 3.
     */
    public boolean buildWithOptions(boolean clean, float aspectRatio, boolean audioEnabled, boolean evenWidth,
                                    boolean equalWH, int codeSpeed) {
        int code = clean ? 1 : 0;
        layoutPreview(aspectRatio, evenWidth, equalWH);
        if (code != 0) {
            VideoEncodeConfig config = new VideoEncodeConfig();
            config.setAudioEnabled(audioEnabled);
            config.setEncodeSpeed(codeSpeed);
            applyFeatures(config.getValues(), null, this.aspectRatio, ExportMode.EXPORT_MODE_NORMAL.ordinal());
            if (fixedSize)
                code |= 2;
        }
        return native_build(outputWidth, outputHeight,
                EnhancePlaybackView.getDefaultFrameRate(), code) >= 0;
    }

    public void setMaxSize(int maxSize) {
        // 100 becomes 112, while 1080 stays 1080.
        this.maxSize = Math.max(maxSize, 112);
    }

    public boolean captureSnapshot() {
        // Uses the same type 2 call as cancelSnapshot, but leaves snapshotReady unchanged.
        return native_getSnapshot(2, 0, null) >= 0;
    }

    public boolean setAutoRepeat(boolean autoRepeat) {
        return native_setAutoRepeat(autoRepeat) >= 0;
    }

    public EnhanceVideoEditor setFixedSize(boolean fixedSize) {
        this.fixedSize = fixedSize;
        return this;
    }

    public void setFeatureOption(int value) {
        // Feature 3 with the value as flags.
        native_applyFeature(3, value, 0, null);
    }

    public boolean cancelExport() {
        return native_cancelExport() >= 0;
    }

    public int getCurrentPosition() {
        return native_getCurrentPosition();
    }

    public int getDuration() {
        // Asks the engine on each call; seekTo uses it as the upper bound.
        return native_getDuration();
    }

    public int getMaxSize() {
        return maxSize;
    }

    @Override
    public void finalize() throws Throwable {
        try {
            // Releases on collection if the caller did not.
            releaseResources();
        } finally {
            super.finalize();
        }
    }

    public boolean isPlaying() {
        return native_isPlaying();
    }

    public void pause() {
        native_pause();
    }

    public boolean buildWithAudio() {
        return build(createAudioConfig());
    }

    /**
     * Tears down in order: playback reset and media, the render node, listeners, pending messages,
     * then the native context. Afterwards the handler is null, so later engine events are dropped,
     * and videoConfig is null.
     */
    public void releaseResources() {
        resetPlayback();
        mediaList.clear();
        if (renderNode != null) {
            renderNode.destroy();
            renderNode = null;
        }

        completedListener = null;
        errorListener = null;
        customEventListener = null;
        extraDrawListener = null;
        mediaListener = null;
        playbackListener = null;
        exportListener = null;
        statusListener = null;
        frameCallback = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        videoConfig = null;
        if (m_lNativeContext != 0) {
            native_release();
        }
    }

    public void resetPlayback() {
        // Ends any prepared snapshot before clearing media and resetting the engine.
        if (snapshotReady) {
            cancelSnapshot();
        }
        if (mediaList != null) {
            mediaList.clear();
        }
        native_reset();
    }

    public boolean cancelSnapshot() {
        // Returns true only when a snapshot was prepared and the engine confirmed ending it.
        if (snapshotReady && native_getSnapshot(2, 0, null) >= 0) {
            snapshotReady = false;
            return true;
        }
        return false;
    }

    public void start() {
        native_start();
    }

    public void stop() {
        native_stop();
    }

    @Override
    public void setExtraDrawListener(ExtraDrawListener listener) {
        extraDrawListener = listener;
    }

    public interface ErrorListener {
        boolean onError(EnhanceVideoEditor editor, int what, int extra);
    }

    public interface CustomEventListener {
        boolean onCustomEvent(EnhanceVideoEditor editor, int what, int extra, Object obj);
    }

    public interface PositionListener {
        void onPosition(EnhanceVideoEditor editor, int msec);
    }

    public interface ReadyListener {
        void onReady(EnhanceVideoEditor editor);
    }

    public interface StatusListener {
        void onStatus(EnhanceVideoEditor editor, int state, int position);
    }

    public interface CompletedListener {
        void onCompleted(EnhanceVideoEditor editor);
    }

    /**
     * Progress is reported as a value up to 1000 out of a total of 1000.
     */
    public interface ExportCallback {
        void onExportStart(EnhanceVideoEditor editor);

        void onExportEnd(EnhanceVideoEditor editor, int result);

        void onExportProgress(EnhanceVideoEditor editor, int progress, int total);
    }

    public interface FrameCallback {
        void onFrame(int textureId, int timestamp, ByteBuffer cacheBuffer);
    }

    public interface MediaCallback {
        void onMedia(M object);
    }

    /**
     * The returned long goes back to the engine as the answer to event 99.
     */
    public interface ExtraDrawListener {
        long onExtraDraw(EnhanceVideoEditor editor, M media, long pts, ExtraDrawFrame frame, Object obj);
    }

    /**
     * Ordinals are sent to the engine as the low bits of the export key, so reordering or
     * inserting constants changes the codes it receives.
     */
    public enum ExportMode {
        EXPORT_MODE_NORMAL,
        EXPORT_MODE_FASTJOIN,
        EXPORT_MODE_REVERSE,
        EXPORT_MODE_FAST_REVERSE,
        EXPORT_MODE_CONVERT
    }

    /**
     * Running state of the aspect vote: the number of clips seen, the current ratio (0 until a
     * clip reports one), and whether the last clip matched that ratio exactly.
     */
    public static class AspectState {
        public int count = 0;
        public float ratio = 0;
        public boolean locked = false;

        private AspectState() {
        }
    }

    /**
     * Holds a strong reference to the editor and forwards messages only while the editor's native
     * context is non-zero.
     */
    public static class EventHandler extends Handler {
        private final EnhanceVideoEditor editor;

        public EventHandler(EnhanceVideoEditor editor, Looper looper) {
            super(looper);
            this.editor = editor;
        }

        @Override
        public void handleMessage(Message msg) {
            if (editor == null || editor.getNativeContext(editor) == 0) {
                Logger.logDebugIfEnabled(TAG,
                        "EnhanceVideoEditor went away with unhandled events");
                return;
            }

            EnhanceVideoEditor.dispatchEditorMessage(editor, msg);
        }
    }

    /**
     * postEventFromNative selects it for event type 1000 + getFeatureId(), and the result of
     * applyFeature goes back to the engine.
     */
    public interface FeatureHandler {
        Object applyFeature(int key, int codeSpeed, Object object);

        int getFeatureId();
    }

    public static class VideoSize {
        public int width;
        public int height;

        public VideoSize() {
        }

        public VideoSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public boolean equals(Object other) {
            if (!(other instanceof VideoSize))
                return false;
            return width == ((VideoSize) other).width && height == ((VideoSize) other).height;
        }

        @Override
        public int hashCode() {
            // 1280x720 gives 1280 * 32713 + 720 = 41873360; equal sizes always hash equal.
            return width * 32713 + height;
        }
    }

    /**
     * ArrayList of top-level media that is its own comparator and keeps a by-id index beside the
     * list. Adds go through addAt, while index-based add and addAll are refused.
     */
    public static class SortedMediaList extends ArrayList<M> implements Comparator<M> {

        private final SparseArray<M> mediaById = new SparseArray<>();

        @Override
        public int compare(M o1, M o2) {
            // Orders by sort weight; a null on either side compares as equal.
            if (o1 != null && o2 != null) {
                if (o1.getSortWeight() < o2.getSortWeight())
                    return -1;
                if (o1.getSortWeight() > o2.getSortWeight())
                    return 1;
            }
            return 0;
        }

        public M getById(int id) {
            return mediaById.get(id);
        }

        public void releaseAll() {
            // Resets the weight of every item; the list and index are untouched.
            for (M item : this) {
                item.resetSortWeight();
            }
        }

        @Override
        public void add(int i, M mediaItem) {
            throw new UnsupportedOperationException("Not support!");
        }

        @Override
        public boolean add(M item) {
            return addAt(item, null, false);
        }

        /**
         * NOTE： only refer to out layer object
         */
        public boolean addAt(M toAdd, M previous, boolean next) {
            // Refuses null, group children, and ids already indexed. The item goes at the end, or
            // before or after the item whose id matches previous; an unknown previous keeps it at
            // the end.
            if (toAdd == null)
                return false;
            if (toAdd instanceof VisualM && ((VisualM) toAdd).getGroup() != null) {
                Logger.logDebugIfEnabled(TAG, "Add invalid child media");
                return false;
            }
            if (mediaById.get(toAdd.getId()) != null)
                return false;

            int index = this.size();
            if (previous != null) {
                for (int i = 0; i < size(); i++) {
                    if (get(i).getId() == previous.getId()) {
                        if (next)
                            index = Math.min(i + 1, size());
                        else
                            index = i;
                        break;
                    }
                }
            }
            // A failed list insert leaves the index unchanged and returns false.
            boolean added = false;
            try {
                super.add(index, toAdd);
                added = true;
            } catch (Exception e) {
            }
            if (added) {
                mediaById.append(toAdd.getId(), toAdd);
                // Unsorted items from the insertion point to the end take their list positions as
                // weights. Inserting at 1 in a three-item list gives the unsorted items at
                // positions 1 to 3 the weights 1 to 3, while items that already have a weight keep
                // it.
                if (index < this.size()) {
                    for (int i = index; i < this.size(); i++) {
                        M object = get(i);
                        if (object.isUnsorted())
                            object.setSortWeight(i);
                    }
                } else if (toAdd.isUnsorted())
                    toAdd.setSortWeight(this.size());
                return true;
            }
            return false;
        }

        @Override
        public boolean addAll(int index, Collection<? extends M> collection) {
            throw new UnsupportedOperationException("Not support!");
        }

        @Override
        public boolean addAll(Collection<? extends M> collection) {
            // Only items with new ids are indexed and given weights that continue from the current
            // size in collection order.
            List<M> duplicatedItems = new ArrayList<>();
            for (M item : collection) {
                if (mediaById.get(item.getId()) == null) {
                    duplicatedItems.add(item);
                    mediaById.append(item.getId(), item);
                }
            }
            for (int i = 0; i < duplicatedItems.size(); i++) {
                M object = duplicatedItems.get(i);
                if (object.isUnsorted())
                    object.setSortWeight(this.size() + i);
            }
            return super.addAll(collection);
        }

        /**
         * Removes the item itself and the instance indexed under its id. Returns true only when
         * the id was indexed.
         */
        public boolean removeMedia(M item) {
            if (item != null) {
                super.remove(item);
                M findItem = mediaById.get(item.getId());
                if (findItem != null) {
                    mediaById.remove(item.getId());
                    super.remove(findItem);
                    return true;
                }
            }
            return false;
        }

        @Override
        public void clear() {
            // Index and list are cleared together.
            mediaById.clear();
            super.clear();
        }
    }
}
