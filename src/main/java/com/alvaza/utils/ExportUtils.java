/*
 * Static entry points that run media exports: compression with an optional watermark,
 * background-music clipping, fast joins, fast and full reverse exports, audio reversal and frame
 * interpolation. Most methods build their own EnhanceVideoEditor, add media with shouldDraw, fill
 * a VideoEncodeConfig and start an export whose callback releases the editor and turns the result
 * and progress into CompressVideoListener or ExportListener calls. The only shared state is the
 * static editor field, which compressVideoImp sets and clears and cancelCompress reads, so only
 * the latest compression can be cancelled from outside. compressVideo wraps its listener in
 * CompressRetryListener so a failed hardware encode can rerun in software.
 */
package com.alvaza.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextUtils;

import com.alvaza.BaseVirtual;
import com.alvaza.CoreHelper;
import com.alvaza.Music;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.internal.editor.modal.VideoEncodeConfig;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.listener.ExportListener;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.VideoConfig;
import com.alvaza.utils.internal.MusicFilterFactory;
import com.alvaza.utils.internal.StoragePaths;
import com.alvaza.utils.internal.AlvaZaUtils;
import com.alvaza.utils.internal.export.VideoExporter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 视频导出类
 */

public final class ExportUtils {

    /**
     * 压缩配置
     */
    public static class CompressConfig {
        /**
         * Defaults to 25; only the eight-argument constructor overrides it, and compressVideoImp
         * passes it straight to setFrameRate.
         */
        public int frameRate = 25;
        /**
         * 视频的宽度
         */
        public int videoWidth;

        /**
         * 视频的高度
         */
        public int videoHeight;

        /**
         * 水印在压缩后的视频上占区域的比例
         */
        public RectF compressWatermarkRectF;

        /**
         * 是否启用硬解视频,true为启用,否则为不启用.
         */
        public boolean enableHWCode;
        /**
         * 视频编码的码率, -1 为默认,压缩后的视频码率,单位:Mb。
         */
        public double bitRate;

        /**
         * 水印位置 ,可选值 {@link #WATERMARK_LEFT_BOTTOM} {@link #WATERMARK_LEFT_TOP} {@link #WATERMARK_RIGHT_BOTTOM} {@link #WATERMARK_RIGHT_TOP}
         */
        public int watermarkPosition;

        /**
         * 是否启用水印
         */
        public boolean enableWatermark;

        /**
         * 水印图片的路径, 如果该路径为空,会从资源文件中取水印图片.
         */
        public String watermarkPath;

        /**
         * Delegates everything else to the seven-argument constructor and then overwrites the
         * default frame rate.
         */
        public CompressConfig(double bitRate, int frameRate, boolean enableWatermark
                , boolean enableHWCode, int watermarkPosition, int videoWidth, int videoHeight, RectF compressWatermarkRectF) {
            this(bitRate, enableWatermark, enableHWCode, watermarkPosition, videoWidth, videoHeight, compressWatermarkRectF);
            this.frameRate = frameRate;
        }

        /**
         * watermarkPath is not set here and stays null, so compressVideoImp falls back to the
         * bundled watermark asset unless the caller assigns a path. A bitRate of exactly -1 leaves
         * the encoder bitrate unset; any other value is taken as megabits and multiplied by
         * 1,000,000, so 2.5 becomes 2500000.
         */
        public CompressConfig(double bitRate, boolean enableWatermark
                , boolean enableHWCode, int watermarkPosition, int videoWidth, int videoHeight, RectF compressWatermarkRectF) {
            this.bitRate = bitRate;
            this.enableWatermark = enableWatermark;
            this.enableHWCode = enableHWCode;
            this.watermarkPosition = watermarkPosition;
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
            this.compressWatermarkRectF = compressWatermarkRectF;
        }

        /**
         * Printed in CompressRetryListener's error log, so the log shows whether hardware encoding
         * was still on when the error happened.
         */
        @Override
        public String toString() {
            return "CompressConfig{" +
                    "bitRate=" + bitRate +
                    ", frameRate=" + frameRate +
                    ", enableWatermark=" + enableWatermark +
                    ", enableHWCode=" + enableHWCode +
                    ", watermarkPosition=" + watermarkPosition +
                    ", videoWidth=" + videoWidth +
                    ", videoHeight=" + videoHeight +
                    ", compressWatermarkRectF=" + compressWatermarkRectF +
                    ", watermarkPath='" + watermarkPath + '\'' +
                    '}';
        }

        /**
         * 左下
         */
        public static final int WATERMARK_LEFT_BOTTOM = 0;

        /**
         * 左上
         */
        public static final int WATERMARK_LEFT_TOP = 1;

        /**
         * 右下
         */
        public static final int WATERMARK_RIGHT_BOTTOM = 2;

        /**
         * 右上
         */
        public static final int WATERMARK_RIGHT_TOP = 3;
    }

    /**
     * Audio modes passed as the mode argument of the reverse exports; reverseExport without a mode
     * and reverseAudio both use REVERSE_AUDIO_REVERSE.
     */
    public static final int REVERSE_AUDIO_NONE = 0;
    public static final int REVERSE_AUDIO_NORMAL = 1;
    public static final int REVERSE_AUDIO_REVERSE = 2;

    /**
     * 压缩状态监听
     */
    public interface CompressVideoListener {

        /**
         * 压缩开始回调
         */
        void onCompressStart();

        /**
         * 压缩完成回调
         *
         * @param outPath 返回压缩后的视频路径
         */
        void onCompressComplete(String outPath);

        /**
         * 打开视频失败
         */
        int OPEN_VIDEO_FAILED = -1;

        /**
         * 当压缩过程中出现错误的回调
         * <div>
         * <ol>
         * <li>
         * 通过{@link #OPEN_VIDEO_FAILED}判断错误类型
         * </li>
         * </ol>
         * </div>
         *
         * @param errorCode 错误码
         */
        void onCompressError(int errorCode);

        /**
         * 压缩进度
         *
         * @param current 当前进度
         * @param max     最大值
         */
        void onProgress(int current, int max);
    }


    /**
     * 截取背景音乐
     *
     * @param context       应用上下文
     * @param originalMusic 原始的背景音乐
     * @param start         开始时间 单位:秒
     * @param duration      背景音乐 截取后的持续时间 单位:秒
     * @param outMusic      导出后的音乐路径
     * @param configuration 导出配置,可空
     * @param listener      压缩监听
     */
    public static void getBackgroundMusicWithVideo(Context context, String originalMusic,
                                                   float start, float duration,
                                                   String outMusic, VideoConfig configuration,
                                                   final CompressVideoListener listener) {
        // A local editor, not the static field, so cancelCompress cannot stop this export.
        final EnhanceVideoEditor exportor = new EnhanceVideoEditor();
        // Only an AudioObject result is exported; anything else, null included, goes to the
        // OPEN_VIDEO_FAILED branch.
        M layerMedia = EnhanceVideoEditor.createMediaObject(context, originalMusic, true);
        if (layerMedia instanceof AudioObject) {
            exportor.shouldDraw(layerMedia);
            int du = MiscUtils.s2ms(duration);
            // Clipping applies only with a non-negative start, a positive duration and a converted
            // duration no longer than the media; otherwise the whole file is exported. The
            // five-argument overload passes 0 for duration, so it never clips.
            if (start >= 0 && duration > 0 && du <= layerMedia.getDuration()) {
                int s = MiscUtils.s2ms(start);
                int e = s + du;
                // Clamps the end to the media length: with a converted start of 8000, a converted
                // duration of 5000 and a media duration of 10000, e is 13000 and becomes 10000.
                e = Math.min(e, layerMedia.getDuration());
                layerMedia.setClipTime(s, e);
            }
            // The audio configuration comes from the VideoConfig when one is given; a null
            // configuration passes null through.
            exportor.exportAuto(outMusic
                    , null
                    , configuration != null ? configuration.getAudioConfiguration() : null
                    , false, new EnhanceVideoEditor.ExportCallback() {
                        @Override
                        public void onExportStart(EnhanceVideoEditor editor) {
                            // The listener is called without a null check here and in every later
                            // callback, so callers must supply one.
                            listener.onCompressStart();
                        }

                        @Override
                        public void onExportEnd(EnhanceVideoEditor editor, int result) {
                            // Resources are released before the listener runs, whatever the
                            // result.
                            if (exportor != null)
                                exportor.releaseResources();
                            // Any non-negative result counts as success and reports the requested
                            // output path.
                            if (result >= 0) {
                                listener.onCompressComplete(outMusic);
                            } else {
                                // A failed or cancelled run deletes the partial output; a
                                // cancellation then ends without any listener call.
                                new File(outMusic).delete();
                                if (result != BaseVirtual.WHAT_EXPORT_CANCEL)
                                    listener.onCompressError(result);
                            }

                        }

                        @Override
                        public void onExportProgress(EnhanceVideoEditor editor,
                                                  int n, int total) {
                            listener.onProgress(n, total);
                        }
                    });
        } else {
            // Reported synchronously, before any export starts, so onCompressStart never fires in
            // this case.
            listener.onCompressError(CompressVideoListener.OPEN_VIDEO_FAILED);
        }
    }

    public static void getBackgroundMusicWithVideo(Context context, String originalMusic,
                                                   String outMusic, VideoConfig configuration,
                                                   final CompressVideoListener listener) {
        // A duration of 0 fails the clipping check, so the whole file is exported.
        getBackgroundMusicWithVideo(context, originalMusic, 0, 0, outMusic, configuration, listener);
    }

    /**
     * 取消转码
     */
    public static void cancelCompress() {
        // Only reaches the export held in the static field, that is, the latest compressVideoImp
        // run that has not yet ended; every other export here uses a local editor.
        if (editor != null) {
            editor.cancelExport();
        }
    }

    /**
     * 视频压缩
     *
     * @param context 应用上下文
     * @param config  压缩所需要的配置
     */
    public static void compressVideo(Context context, String inPath, String outPath
            , CompressConfig config
            , CompressVideoListener listener) {
        // The same config object goes to both the first run and the retry listener, which may
        // switch its enableHWCode off for a rerun.
        compressVideoImp(context, inPath, outPath, config, new CompressRetryListener(listener, config, context, inPath, outPath));
    }


    /**
     * 视频压缩, 出错时不重试
     */
    public static void compressVideoDirect(Context context, String inPath, String outPath
            , CompressConfig config
            , CompressVideoListener listener) {
        // Used by CompressRetryListener for the rerun so a second failure is reported instead of
        // retried again.
        compressVideoImp(context, inPath, outPath, config, listener);
    }

    /**
     * 视频压缩, 可添加水印
     *
     * @param context 应用上下文
     * @param config  压缩所需要的配置
     */
    private static void compressVideoImp(Context context, String inPath, final String outPath
            , CompressConfig config
            , CompressVideoListener listener) {
        // Replaces any editor an earlier compression stored; current keeps this run's editor so
        // its end callback can tell whether the field still refers to it.
        final EnhanceVideoEditor current = setEditor(new EnhanceVideoEditor());
        // A null result skips all setup and reports OPEN_VIDEO_FAILED at the end of the method.
        M mo = EnhanceVideoEditor.createMediaFromPath(inPath);
        if (mo != null) {
            if (mo instanceof ImageObject) {
                // 图转视频
                ((ImageObject) mo).setLayer2(1);
                ((ImageObject) mo).setFlag256(false);
            }
            editor.shouldDraw(mo);
            // Stays 0 unless both configured dimensions are set; with 1280 by 720 it becomes about
            // 1.78.
            float oar = 0;
            if (config.videoHeight != 0 && config.videoWidth != 0) {
                oar = (float) config.videoWidth / config.videoHeight;
            }
            ArrayList<M> mediaObjects = new ArrayList<>();
            mediaObjects.add(mo);
            EnhanceVideoEditor.VideoSize videoSize = new EnhanceVideoEditor.VideoSize(0, 0);
            // Fills videoSize from the single input and the ratio; the result sizes the watermark
            // and replaces any configured dimension that is 0.
            EnhanceVideoEditor.fitSize(mediaObjects, oar, videoSize);
            String watermarkImagePath = null;
            if (config.enableWatermark) {
                if (config.watermarkPath != null) {
                    watermarkImagePath = config.watermarkPath;
                } else {
                    // Copies the bundled asset to local storage; a null return means the copy
                    // failed and the watermark is skipped.
                    watermarkImagePath = copyAssetToFile(context, "watermark.png");
                }
                if (watermarkImagePath != null) {
                    // The cast means the watermark path must resolve to an ImageObject.
                    ImageObject watermarkImageObject = (ImageObject) EnhanceVideoEditor.createMediaFromPath(watermarkImagePath);
                    if (watermarkImageObject != null) {
                        // getLayer and getTrackIndex are read as the watermark image's width and
                        // height.
                        int imageWidth = watermarkImageObject.getLayer();
                        int imageHeight = watermarkImageObject.getTrackIndex();
                        int outWidth = videoSize.width;
                        int outHeight = videoSize.height;
                        Rect rect = new Rect();
                        // Scales the watermark against a 1242 by 2208 reference and takes the
                        // smaller ratio so it fits both ways. For a 720 by 1280 output both ratios
                        // are about 0.5797, so a 200 by 100 image becomes 115 by 57.
                        float imageWidthProportion = outWidth / 1242.0f;
                        float imageHeightProportion = outHeight / 2208.0f;
                        float imageProportion = (imageWidthProportion < imageHeightProportion) ? imageWidthProportion : imageHeightProportion;
                        int wmWidth = (int) (imageWidth * imageProportion);
                        int wmHeight = (int) (imageHeight * imageProportion);
                        int left = 0, top = 0;
                        // With a RectF, right and bottom scale the watermark size while left and
                        // top place it as fractions of the free space. With 720 by 1280 output, a
                        // 115 by 57 mark, right and bottom 1, left 0.5 and top 1, left is (720 -
                        // 115) * 0.5 truncated to 302 and top is 1223, because the compound
                        // assignments cast back to int.
                        if (config.compressWatermarkRectF != null) {
                            wmWidth *= config.compressWatermarkRectF.right;
                            wmHeight *= config.compressWatermarkRectF.bottom;
                            left = outWidth - wmWidth;
                            top = outHeight - wmHeight;
                            left *= config.compressWatermarkRectF.left;
                            top *= config.compressWatermarkRectF.top;
                        } else if (config.watermarkPosition == CompressConfig.WATERMARK_LEFT_BOTTOM) {
                            top = outHeight - wmHeight;
                        } else if (config.watermarkPosition == CompressConfig.WATERMARK_LEFT_TOP) {
                            left = 0;
                            top = 0;
                        } else if (config.watermarkPosition == CompressConfig.WATERMARK_RIGHT_TOP) {
                            left = outWidth - wmWidth;
                        } else if (config.watermarkPosition == CompressConfig.WATERMARK_RIGHT_BOTTOM) {
                            left = outWidth - wmWidth;
                            top = outHeight - wmHeight;
                        }
                        // The rectangle is in output pixels, measured from the top-left corner of
                        // the fitted video size.
                        rect.set(left, top, left + wmWidth, top + wmHeight);
                        SEO seo = new SEO(watermarkImagePath, wmWidth, wmHeight);
                        seo.setOutputRectOnly(rect);
                        seo.setAnimationType(VisualM.AnimationType2.STATIC);
                        seo.setTimeline(-mo.getDuration(), 0);
                        seo.setLayer2(0);
                        editor.shouldDraw(seo);
                        // Only the image's size was needed; the overlay is built from the path, so
                        // the probe object can be released right away.
                        watermarkImageObject.release();
                    }
                }
            }

            VideoEncodeConfig videoEncodeConfig = new VideoEncodeConfig();
            // Only the exact value -1 is skipped; the megabit value is converted to bits per
            // second, for example 1.5 to 1500000.
            if (config.bitRate != -1) {
                videoEncodeConfig.setBitrate((int) (config.bitRate * 1000 * 1000));
            }
            videoEncodeConfig.setFrameRate(config.frameRate);
            // Two-pass follows the hardware flag, and hardware encoding is asked for only when the
            // flag is on and software is not forced. After a retry has cleared the flag, both stay
            // off.
            videoEncodeConfig.setTwoPass(config.enableHWCode);
            if (config.enableHWCode) {
                videoEncodeConfig.setHwEncode(!CoreHelper.isForceSWDecoder());
            }
            // A configured dimension of 0 falls back to the fitted size, each axis on its own.
            int w = config.videoWidth == 0 ? videoSize.width : config.videoWidth;
            int h = config.videoHeight == 0 ? videoSize.height : config.videoHeight;
            BaseVirtual.Size size = new BaseVirtual.Size(w, h);
            // The size object is read after this call, so whatever it holds then is what gets
            // encoded; a true return also turns two-pass off.
            if (AlvaZaUtils.fixOutputSize(size, false)) {
                videoEncodeConfig.setTwoPass(false);
            }
            videoEncodeConfig.setVideoSize(size.width, size.height);
            LogUtil.i("ExportUtils", "compressVideoImp: " + videoEncodeConfig);
            // The aspect ratio passed last is the same oar used for fitSize, 0 when no size was
            // configured.
            editor.exportNormal(
                    outPath
                    , videoEncodeConfig
                    , null
                    , new EnhanceVideoEditor.ExportCallback() {
                        // Per-export state, starting below any real value so the first progress
                        // report always passes.
                        private int lastProgress = -1;

                        @Override
                        public void onExportStart(EnhanceVideoEditor editor) {
                            listener.onCompressStart();
                        }

                        @Override
                        public void onExportEnd(EnhanceVideoEditor editor, int result) {
                            // Final result: release this export's editor and clear the field if it
                            // still holds it, so cancelCompress does nothing afterwards.
                            current.releaseResources();
                            // A later compression may already have replaced the field; the
                            // identity check keeps that newer editor cancellable.
                            if (getEditor() == current) {
                                setEditor(null);
                            }
                            if (result >= 0) {
                                listener.onCompressComplete(outPath);
                            } else {
                                // Partial output is deleted on any failure; a cancellation is not
                                // reported, so the listener gets no end callback for it.
                                new File(outPath).delete();
                                if (result != BaseVirtual.WHAT_EXPORT_CANCEL)
                                    listener.onCompressError(result);
                            }
                        }

                        @Override
                        public void onExportProgress(
                                EnhanceVideoEditor editor, int n, int total) {
                            // Only strictly increasing values are forwarded: reports of 10, 10, 8
                            // and 12 reach the listener as 10 and 12.
                            if (lastProgress < n) {
                                lastProgress = n;
                                listener.onProgress(n, total);
                            }
                        }
                    }, oar);
        } else {
            // Reported synchronously; the static field still holds the new editor, which was never
            // started.
            listener.onCompressError(CompressVideoListener.OPEN_VIDEO_FAILED);
        }
    }




    /**
     * Copies an asset to a file named after it under StoragePaths.getLogPath. An existing file is
     * rewritten only when its length differs from the asset's length. The path is returned only if
     * the file exists afterwards; an IOException leaves exists false, so the result is null even
     * when an older copy is present.
     */
    private static String copyAssetToFile(Context context, String fileName) {
        Resources resources = context.getResources();
        String dstPath = StoragePaths.getLogPath("", fileName);
        boolean exists = false;
        try {
            File save = new File(dstPath);
            if (save.exists()) {
                if (CoreUtils.getAssetResourceLen(resources.getAssets(), fileName) != save.length()) {
                    CoreUtils.assetRes2File(resources.getAssets(), fileName,
                            save.getAbsolutePath());
                }
            } else {
                CoreUtils.assetRes2File(resources.getAssets(), fileName,
                        save.getAbsolutePath());
            }
            exists = save.exists();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return exists ? dstPath : null;
    }


    /**
     * 设置导出引用
     *
     * @param editor 导出类
     */
    public static EnhanceVideoEditor setEditor(EnhanceVideoEditor editor) {
        // Returns the value just stored so compressVideoImp can assign the field and keep a local
        // reference in one step.
        ExportUtils.editor = editor;
        return ExportUtils.editor;
    }

    /**
     * Set at the start of each compressVideoImp run and cleared by that run's end callback only if
     * still unchanged; cancelCompress is its only other reader.
     */
    private static EnhanceVideoEditor editor;

    public static EnhanceVideoEditor getEditor() {
        // Null when no compression has started or the latest one has ended.
        return editor;
    }


    /**
     * 快速导出
     * @param context    上下文
     * @param exportPath 导出的路径
     * @param listener   导出的监听
     * @param clips      需要导出的媒体
     */
    public static void fastExport(Context context, String exportPath, ExportListener listener, MediaObject... clips) {
        // Wraps the varargs in a list and adds no music.
        fastExport(context, Arrays.asList(clips), null, exportPath, listener);
    }

    /**
     * 快速导出
     * @param context 必须提供
     * @param list 需要导出的列表
     * @param exportPath 导出的路径
     * @param listener 导出的监听
     */
    public static void fastExport(Context context, List<MediaObject> list, String exportPath, ExportListener listener) {
        // Same as the full overload with no music.
        fastExport(context, list, null, exportPath, listener);
    }

    /**
     * 快速导出
     * @param context
     * @param clips 剪辑的视频列表,为空时回调导出失败
     * @param exportImagePath 导出的文件路径 ,为空时抛出异常
     * @param clipMusics 添加的音乐文件,可以为空
     * @param listener 导出的监听
     */
    public static void fastExport(Context context, List<MediaObject> clips, List<Music> clipMusics, String exportImagePath, ExportListener listener) {
        // An empty or null clip list is reported through the listener and returns before the path
        // check, so it never throws.
        if (clips == null || clips.size() == 0) {
            if (listener != null) {
                listener.onExportEnd(BaseVirtual.WHAT_EDITOR_NO_MEDIA, 0, "Export no media");
            }
            return;
        }

        // An empty or null path throws instead of reporting through the listener.
        if (TextUtils.isEmpty(exportImagePath)) {
            throw new NullPointerException("The file name invalid while call fastExport..");
        }
        final ArrayList<M> toRelease = new ArrayList<>(); // 导出结束后需要释放的素材
        EnhanceVideoEditor me = new EnhanceVideoEditor();
        for (MediaObject clip : clips) {
            // Only video-type clips are added; trim points are not applied, and the duration is
            // intrinsic seconds times 1000, truncated.
            if (clip.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                VideoObject vo = new VideoObject(clip.getMediaPath(), (int) (clip.getIntrinsicDuration() * 1000), clip.getWidth(), clip.getHeight(), clip.isHasAudio());
                me.shouldDraw(vo);
                toRelease.add(vo);
            }
        }
        if (clipMusics != null) {
            for (Music clipMusic: clipMusics) {
                try {
                    // Music that fails with InvalidArgumentException or yields null is skipped
                    // silently, and the export goes on without it.
                    AudioObject ao = MusicFilterFactory.createMusicObject(clipMusic);
                    if (ao != null) {
                        ao.setTimeRange(0, 0);
                        me.shouldDraw(ao);
                        toRelease.add(ao);
                    }
                } catch (InvalidArgumentException ignored) {
                }
            }
        }
        me.exportFastJoin(exportImagePath, new EnhanceVideoEditor.ExportCallback() {
            // Set once the listener asks to stop, so cancelExport is called only once and later
            // progress is ignored.
            private boolean cancelled;

            @Override
            public void onExportStart(EnhanceVideoEditor editor) {
                if (listener != null) {
                    listener.onExportStart();
                }
            }

            @Override
            public void onExportEnd(EnhanceVideoEditor editor, int result) {
                // The editor is released before the listener hears the result. Success passes the
                // result code through, while failure reports WHAT_CODE_CORE_INTERNAL with the raw
                // code as the second argument.
                me.releaseResources();
                if (listener != null) {
                    if (AlvaZaUtils.isSuccessCode(result)) {
                        listener.onExportEnd(result, 0, null);
                    } else {
                        listener.onExportEnd(BaseVirtual.WHAT_CODE_CORE_INTERNAL, result, null);
                    }
                }
                // The media objects are released only after the listener has been told the result.
                for (M mediaObject : toRelease) {
                    mediaObject.release();
                }
            }

            @Override
            public void onExportProgress(EnhanceVideoEditor editor, int n, int total) {
                if (cancelled)
                    return;
                // A false return from onExporting asks for cancellation; a null listener never
                // cancels.
                if (listener != null && !listener.onExporting(n, total)) {
                    cancelled = true;
                    me.cancelExport();
                }
            }
        });
    }

    /**
     * 快速反向导出
     *
     * @param context    必须提供
     * @param step       视频的原文件
     * @param exportPath 导出路径
     * @param mode       音频处理方式, 参考 {@link #REVERSE_AUDIO_NONE} {@link #REVERSE_AUDIO_NORMAL} {@link #REVERSE_AUDIO_REVERSE}
     */
    public static void fastReverseExport(Context context, MediaObject step, String exportPath,
                                         int mode, ExportListener listener) {
        // Only a VideoObject is accepted here, and the clip's trim is copied from the MediaObject
        // before export.
        M media = EnhanceVideoEditor.createMediaFromPath(step.getMediaPath());
        if (media instanceof VideoObject) {
            VideoObject clip = (VideoObject) media;
            applyTrim(clip, step);
            runExport(context, clip, exportPath, mode, listener);
        } else if (listener != null) {
            listener.onExportEnd(BaseVirtual.WHAT_INVALID_PARAM, 0, "Media invalid,path:" + step.getMediaPath());
        }
    }

    /**
     * Converts trim seconds to whole milliseconds by truncation: 1.2345 becomes 1234.
     */
    private static void applyTrim(VideoObject clip, MediaObject step) {
        clip.setClipTime((int) (step.getTrimStart() * 1000), (int) (step.getTrimEnd() * 1000));
    }


    /**
     * Shared by both fastReverseExport overloads; the mode is one of the REVERSE_AUDIO values and
     * goes straight to exportFastReverse.
     */
    private static void runExport(Context context, final M clip,
                                  String exportPath, int mode, final ExportListener listener) {
        EnhanceVideoEditor me = new EnhanceVideoEditor();
        me.shouldDraw(clip);
        me.exportFastReverse(exportPath, mode, new EnhanceVideoEditor.ExportCallback() {
            private boolean cancelled = false;

            @Override
            public void onExportStart(EnhanceVideoEditor editor) {
                if (listener != null)
                    listener.onExportStart();
            }

            @Override
            public void onExportEnd(EnhanceVideoEditor editor, int result) {
                me.releaseResources();
                if (listener != null) {
                    if (AlvaZaUtils.isSuccessCode(result))
                        listener.onExportEnd(result, 0, null);
                    else
                        listener.onExportEnd(BaseVirtual.WHAT_CODE_CORE_INTERNAL, result, null);
                }
                // Releases the clip after the listener call, on success and failure alike.
                clip.release();
            }

            @Override
            public void onExportProgress(EnhanceVideoEditor editor, int n, int total) {
                if (cancelled)
                    return;
                // Same cancellation rule as fastExport: the first false from onExporting cancels
                // once and silences later progress.
                if (listener != null) {
                    if (!listener.onExporting(n, total)) {
                        cancelled = true;
                        me.cancelExport();
                    }
                }
            }
        });
    }

    /**
     * 反向导出
     *
     * @param context       必须提供
     * @param step          视频的原文件
     * @param exportPath    导出路径
     * @param configuration 导出配置,可空
     * @param mode          音频处理方式, 参考 {@link #REVERSE_AUDIO_NONE} {@link #REVERSE_AUDIO_NORMAL} {@link #REVERSE_AUDIO_REVERSE}
     */
    public static void reverseExport(Context context, MediaObject step, String exportPath,
                                     VideoConfig configuration, int mode, ExportListener listener) {
        // A path that does not yield a VideoObject is reported as WHAT_INVALID_PARAM with the path
        // in the message, and no export starts.
        M clip = EnhanceVideoEditor.createMediaFromPath(step.getMediaPath());
        if (clip instanceof VideoObject) {
            VideoObject clip1 = (VideoObject) clip;
            applyTrim(clip1, step);
            runReverseExport(context, clip1, exportPath, configuration, mode, listener);
        } else if (listener != null) {
            listener.onExportEnd(BaseVirtual.WHAT_INVALID_PARAM, 0, "Media invalid,path:" + step.getMediaPath());
        }
    }

    /**
     * 反向导出, 音频同时倒放
     *
     * @param context       必须提供
     * @param step          视频的原文件
     * @param exportPath    导出路径
     * @param configuration 导出配置,可空
     */
    public static void reverseExport(Context context, MediaObject step, String exportPath,
                                     VideoConfig configuration, ExportListener listener) {
        // Defaults the audio mode to REVERSE_AUDIO_REVERSE.
        reverseExport(context, step, exportPath, configuration, REVERSE_AUDIO_REVERSE, listener);
    }

    /**
     * 反向导出
     *
     * @param context       必须提供
     * @param inputPath     视频的原文件路径
     * @param exportPath    导出路径
     * @param configuration 导出配置,可空
     * @param mode          音频处理方式, 参考 {@link #REVERSE_AUDIO_NONE} {@link #REVERSE_AUDIO_NORMAL} {@link #REVERSE_AUDIO_REVERSE}
     */
    public static void reverseExport(Context context, String inputPath, String exportPath,
                                     VideoConfig configuration, int mode, ExportListener listener) {
        // The path variant exports the whole file, since there is no MediaObject to take trim
        // points from.
        M clip = EnhanceVideoEditor.createMediaFromPath(inputPath);
        if (clip instanceof VideoObject) {
            runReverseExport(context, (VideoObject) clip, exportPath, configuration, mode, listener);
        } else if (listener != null) {
            listener.onExportEnd(BaseVirtual.WHAT_INVALID_PARAM, 0, "Media invalid,path:" + inputPath);
        }
    }

    /**
     * 反向导出, 音频同时倒放
     *
     * @param context       必须提供
     * @param inputPath     视频的原文件路径
     * @param exportPath    导出路径
     * @param configuration 导出配置,可空
     */
    public static void reverseExport(Context context, String inputPath, String exportPath,
                                     VideoConfig configuration, ExportListener listener) {
        // Defaults the audio mode to REVERSE_AUDIO_REVERSE.
        reverseExport(context, inputPath, exportPath, configuration, REVERSE_AUDIO_REVERSE, listener);
    }

    /**
     * 快速反向导出
     *
     * @param context    必须提供
     * @param groupId    视频的原文件路径
     * @param exportPath 导出路径
     * @param mode       音频处理方式, 参考 {@link #REVERSE_AUDIO_NONE} {@link #REVERSE_AUDIO_NORMAL} {@link #REVERSE_AUDIO_REVERSE}
     */
    public static void fastReverseExport(Context context, String groupId, String exportPath,
                                         int mode, ExportListener listener) {
        // Unlike the MediaObject overload, any non-null result is exported, not only a
        // VideoObject.
        M clip = EnhanceVideoEditor.createMediaFromPath(groupId);
        if (clip != null) {
            if (clip instanceof VideoObject) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) // Android 10 及以上冻结视频
                    ((VideoObject) clip).setFrozen(true);
            }
            runExport(context, clip, exportPath, mode, listener);
        } else if (listener != null) {
            // The failure message is null here, unlike the other invalid-parameter reports.
            listener.onExportEnd(BaseVirtual.WHAT_INVALID_PARAM, 0, null);
        }
    }

    /**
     * 视频插帧
     *
     * @param context 必须提供
     * @param layer   原视频
     * @param step    导出路径
     */
    public static void fastFrameInterpolation(Context context, MediaObject layer, String step,
                                              ExportListener listener) {
        // Delegates the whole job, listener included, to VideoExporter.
        VideoExporter.export(context, layer, step, listener);
    }

    /**
     * The encode settings come from the VideoConfig when one is given; without one, a fresh config
     * with hardware encoding turned off is used.
     */
    private static void runReverseExport(Context context, final VideoObject clip, String exportPath,
                                         VideoConfig configuration, int mode, final ExportListener listener) {
        EnhanceVideoEditor me = new EnhanceVideoEditor();
        me.shouldDraw(clip);
        VideoEncodeConfig encodeConfig = configuration != null
                ? configuration.getVideoConfiguration()
                : new VideoEncodeConfig();
        if (configuration == null)
            encodeConfig.setHwEncode(false);
        // Two-pass is turned off in both cases, including for a caller-supplied configuration.
        encodeConfig.setTwoPass(false);
        // The aspect ratio is 0 without a configuration and otherwise comes from the
        // configuration.
        me.exportWithFlag(exportPath, encodeConfig, null, mode, new EnhanceVideoEditor.ExportCallback() {
            private boolean cancelled = false;

            @Override
            public void onExportStart(EnhanceVideoEditor editor) {
                if (listener != null)
                    listener.onExportStart();
            }

            @Override
            public void onExportEnd(EnhanceVideoEditor editor, int result) {
                me.releaseResources();
                if (listener != null) {
                    if (AlvaZaUtils.isSuccessCode(result))
                        listener.onExportEnd(result, 0, null);
                    else
                        listener.onExportEnd(BaseVirtual.WHAT_CODE_CORE_INTERNAL, result, null);
                }
                // Releases the clip after the listener has been told the result.
                clip.release();
            }

            @Override
            public void onExportProgress(EnhanceVideoEditor editor, int n, int total) {
                if (cancelled)
                    return;
                if (listener != null) {
                    if (!listener.onExporting(n, total)) {
                        cancelled = true;
                        me.cancelExport();
                    }
                }
            }
        }, (configuration == null) ? 0 : configuration.getAspectRatio());
    }


    /**
     * 视频压缩, 软编码; 进度长时间不变时取消
     *
     * @param context   上下文
     * @param inPath    输入路径
     * @param outPath   输出路径
     * @param config    导出配置
     * @param startTrim 截取开始时间 单位:秒
     * @param endTrim   截取结束时间 单位:秒
     */
    public static void compressVideoWebp(Context context, String inPath, final String outPath,
                                         VideoConfig config, float startTrim, float endTrim,
                                         final CompressVideoListener listener) {
        // Always software-encoded and trimmed, with a watchdog that cancels the export when
        // progress stalls.
        final EnhanceVideoEditor me = new EnhanceVideoEditor();
        M clip = EnhanceVideoEditor.createMediaFromPath(inPath);
        if (clip == null) { //导入视频素材失败
            // Creation failure is reported synchronously, and the listener must be non-null
            // because it is called without a check.
            listener.onCompressError(-263);
            return;
        }
        // Trim seconds become whole milliseconds: 1.5 and 4.0 give 1500 and 4000, applied before
        // the clip is added.
        int start = (int) (startTrim * 1000);
        int end = (int) (endTrim * 1000);
        clip.setClipTime(start, end);
        // add clip
        me.shouldDraw(clip);
        // Stays 0 unless both configured dimensions are set, as in compressVideoImp.
        float oar = 0;
        if (config.getVideoHeight() != 0 && config.getVideoWidth() != 0) {
            oar = (float) config.getVideoWidth() / config.getVideoHeight();
        }
        ArrayList<M> mediaList = new ArrayList<>();
        mediaList.add(clip);
        EnhanceVideoEditor.VideoSize videoSize = new EnhanceVideoEditor.VideoSize(0, 0);
        EnhanceVideoEditor.fitSize(mediaList, oar, videoSize);
        // 设置配置
        VideoEncodeConfig videoEncodeConfig = new VideoEncodeConfig();
        videoEncodeConfig.setVideoSize(config.getVideoWidth(), config.getVideoHeight());

        // Unlike CompressConfig.bitRate, this value is passed on unscaled; only -1 leaves the
        // bitrate unset.
        if (config.getVideoEncodingBitRate() != -1) {
            videoEncodeConfig.setBitrate(config.getVideoEncodingBitRate());
        }
        // Both are forced off, so this path never uses hardware encoding or two-pass.
        videoEncodeConfig.setTwoPass(false);
        videoEncodeConfig.setHwEncode(false);
        // A configured dimension of 0 falls back to the fitted size, each axis on its own.
        int w = config.getVideoWidth() == 0 ? videoSize.width : config.getVideoWidth();
        int h = config.getVideoHeight() == 0 ? videoSize.height : config.getVideoHeight();
        videoEncodeConfig.setVideoSize(w, h);
        me.exportNormal(outPath, videoEncodeConfig, null, new EnhanceVideoEditor.ExportCallback() {
            // Watchdog state, reset when the export starts; lastTime marks the last time progress
            // increased.
            private int lastProgress = 0;
            private long lastTime = 0;

            @Override
            public void onExportStart(EnhanceVideoEditor editor) {
                lastProgress = 0;
                lastTime = System.currentTimeMillis();
                listener.onCompressStart();
            }

            @Override
            public void onExportEnd(EnhanceVideoEditor editor, int result) {
                // Unlike compressVideoImp, this path reports a cancellation, including one
                // triggered by the watchdog, to the listener as an error carrying the cancel code.
                me.releaseResources();
                if (result >= 0) {
                    listener.onCompressComplete(outPath);
                } else {
                    // The partial output is removed with FileUtils.deleteAll on any failure.
                    FileUtils.deleteAll(outPath);
                    if (result == BaseVirtual.WHAT_EXPORT_CANCEL) {
                        listener.onCompressError(result);
                    } else {
                        listener.onCompressError(result);
                    }
                }
            }

            @Override
            public void onExportProgress(EnhanceVideoEditor editor, int n, int total) {
                // If the value has not changed for more than 8000 ms since it last rose, the
                // export is cancelled and that report is not forwarded. For example, 40 at time 0
                // and still 40 at 8001 ms cancels. Lower values are forwarded but do not reset the
                // timer.
                if (n == lastProgress) {
                    long _time = System.currentTimeMillis();
                    if (_time - lastTime > 8000) {
                        me.cancelExport();
                        return;
                    }

                } else if (n > lastProgress) {
                    lastProgress = n;
                    lastTime = System.currentTimeMillis();
                }
                listener.onProgress(n, total);


            }
        }, oar);
    }

    /**
     * 反转声音
     */
    public static void reverseAudio(String originalFilePath, String exportPath, ExportListener listener) {
        // A duration of 0 or less adds no media, yet the export is still started.
        EnhanceVideoEditor me = new EnhanceVideoEditor();
        int duration = EnhanceVideoEditor.queryDuration(originalFilePath, null, null);
        if (duration > 0) {
            // The file is wrapped as a 1 by 1 video with audio, using the queried duration.
            VideoObject vo = new VideoObject(originalFilePath, duration, 1, 1, true);
            me.shouldDraw(vo);
        }
        // No encode config is passed and the aspect ratio is 0; the audio mode is fixed to
        // REVERSE_AUDIO_REVERSE.
        me.exportWithFlag(exportPath, null, null, REVERSE_AUDIO_REVERSE, new EnhanceVideoEditor.ExportCallback() {
            private boolean cancelled = false;

            @Override
            public void onExportStart(EnhanceVideoEditor editor) {
                if (listener != null)
                    listener.onExportStart();
            }

            @Override
            public void onExportEnd(EnhanceVideoEditor editor, int result) {
                // Only the editor is released here; failures are mapped to WHAT_CODE_CORE_INTERNAL
                // as in the other ExportListener paths.
                me.releaseResources();
                if (listener != null) {
                    if (AlvaZaUtils.isSuccessCode(result))
                        listener.onExportEnd(result, 0, null);
                    else
                        listener.onExportEnd(BaseVirtual.WHAT_CODE_CORE_INTERNAL, result, null);
                }
            }

            @Override
            public void onExportProgress(EnhanceVideoEditor editor, int n, int total) {
                if (cancelled)
                    return;
                if (listener != null) {
                    // A false return from onExporting cancels once, and later progress is ignored.
                    if (!listener.onExporting(n, total)) {
                        cancelled = true;
                        me.cancelExport();
                    }
                }
            }
        }, 0);
    }
}
