/*
 * Static helpers for the editor: they size preview and export output, map normalized coordinates
 * to pixels, and turn a MediaObject's alpha, blend, filter, mask and animation settings into the
 * ImageObject, VisualM and MGroup render objects. initResources has to run first. It stores the
 * SharedPreferences that the timestamp helpers read and write, initializes StoragePaths for the
 * path getters, and loads native libraries, optionally from a plugin zip that it extracts. Filter
 * building runs from applyFiltersToImages into collectVisualFilters, which appends FilterParams in
 * a fixed order and turns blending on wherever it applies feathering. Other helpers probe media,
 * check encoder limits and handle files.
 */
package com.alvaza.utils.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaCodecInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Range;
import android.view.View;
import android.view.View.MeasureSpec;

import com.alvaza.BaseVirtual;
import com.alvaza.CoreHelper;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.AudioConfig;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.VideoEncodeConfig;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.internal.editor.utils.EditorUtils;
import com.alvaza.models.AspectRatioFitMode;
import com.alvaza.models.BlurKeyframe;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.VideoConfig;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.VisualFilterConfigKeyFrame;
import com.alvaza.utils.Log;
import com.alvaza.utils.MiscUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class AlvaZaUtils {
    /**
     * Anonymous provider returned by getPathProvider; it reads StoragePaths.getLogDir() on every
     * getPath call, so it follows whatever directory StoragePaths holds at that moment.
     */
    private static EditorUtils.PathProvider pathProvider = new EditorUtils.PathProvider() {

        @Override
        public String getPath() {
            return StoragePaths.getLogDir();
        }
    };
    /**
     * Null until initResources runs; until then recordTimestamp does nothing and
     * isTimestampReached returns false.
     */
    private static SharedPreferences preferences;

    /**
     * 简单快速的精确指定位
     */
    public static float roundFloat(float value, int newScale) {
        // NaN is returned unchanged because new BigDecimal(float) throws on it. Rounding uses
        // ROUND_FLOOR, toward negative infinity, so 1.239 at scale 2 gives 1.23 and -1.231 gives
        // -1.24. An infinite value also makes the constructor throw, and then 0.01f is returned.
        if (Float.isNaN(value))
            return value;
        try {
            BigDecimal bigDecimal = new BigDecimal(value);
            return bigDecimal.setScale(newScale, BigDecimal.ROUND_FLOOR)
                    .floatValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0.01f;
    }

    /**
     * A positive probe result is divided by 1000, so 2500 becomes 2.5f. Zero or a negative value
     * from queryMediaWithTags is returned as is. videoCfg may be null, in which case nothing is
     * probed into it or written back.
     */
    public static float probeMediaDuration(String path, VideoConfig videoCfg,
                                           boolean detectAudioParam) {
        // One-slot out-parameter that queryMediaWithTags fills with a description string, copied
        // into videoCfg afterwards.
        String[] descr = new String[1];
        VideoEncodeConfig videoParam = videoCfg != null ? videoCfg
                .getVideoConfiguration() : null;
        AudioConfig audioParam = null;
        // An AudioConfig is passed only when audio detection is requested and videoCfg exists; a
        // blank one is created if none is set, so the probe has an object to fill.
        if (videoCfg != null && detectAudioParam) {
            audioParam = videoCfg.getAudioConfiguration();
            if (audioParam == null) {
                audioParam = new AudioConfig();
            }
        }
        int duration = EnhanceVideoEditor.queryMediaWithTags(path, videoParam,
                audioParam, descr, detectAudioParam);
        if (videoCfg != null) {
            videoCfg.setVideoDescription(descr[0]);
        }
        // audioParam can only be non-null when videoCfg is non-null, so this call on videoCfg
        // never sees a null.
        if (detectAudioParam && audioParam != null) {
            videoCfg.setAudioEncodingParameters(audioParam.getChannels(),
                    audioParam.getSampleRate(), audioParam.getBitrate());
        }
        return duration > 0 ? duration / 1000f : duration;
    }

    /**
     * 计算预览宽高(宽高16:9自适应)
     *
     * @return 宽高比(未设置且无可用媒体时返回传入值)
     */
    public static float computeAspectAndSize(List<Scene> sceneList,
                                             float outputAR,
                                             BaseVirtual.Size outputSize,
                                             boolean isEncode) {
        // Falls back to 540 as the short edge when the size carries no positive minimum.
        float minSize = outputSize.min() > 0 ? outputSize.min() : 540;
        float resultAR = outputAR;
        // A positive outputAR is used as given and also returned; otherwise only the first scene
        // that has any media decides the ratio.
        if (outputAR > 0) {
            //若有设置宽高比
        } else {
            f:
            {
                for (Scene scene : sceneList) {
                    List<MediaObject> list = scene.getAllMedia();
                    if (list.size() == 0) {
                        continue;
                    }
                    MediaObject mediaObject = list.get(0);
                    if (mediaObject.getShowAngle() != 0) {//有显示角度时按照形变之后的宽高来
                        outputAR = (float) mediaObject.getWidth()
                                / mediaObject.getHeight();
                        // checkIsLandRotate inverts the width/height ratio, so a 1920x1080 item
                        // for which it returns true yields 0.5625.
                        if (mediaObject.checkIsLandRotate()) {
                            outputAR = 1.0f / outputAR;
                        }
                        resultAR = outputAR;
                        break f;
                    }
                    // Without a display angle, a 90 or 270 degree rotation swaps height and width
                    // in the ratio.
                    if (mediaObject.getAngle() == 90
                            || mediaObject.getAngle() == 270) {
                        outputAR = mediaObject.getHeight() * 1.0f
                                / mediaObject.getWidth();
                    } else {
                        outputAR = mediaObject.getWidth() * 1.0f
                                / mediaObject.getHeight();
                    }
                    resultAR = outputAR;
                    break f;
                }
                // 没有可用的媒体时按1:1计算尺寸
                outputAR = 1.0f;
            }
        }
        // 短宽高综合取（540, 540）~（540, 960）
        minSize = alignTo((int) minSize, isEncode ? 8 : 2);
        // The long edge limit is the 16:9 extension of the short edge: 540 gives floor(960.0) =
        // 960.
        int maxSize = (int) Math.floor(minSize * (16 / 9f));
        // Portrait ratios are inverted so the branches below only handle ratios of at least 1; the
        // portrait flag then puts width and height back in portrait order.
        boolean portrait = outputAR < 1;
        if (portrait) {
            outputAR = 1 / outputAR;
        }
        // Ratios narrower than 16:9 keep the short edge at minSize and scale the other edge,
        // capped at maxSize: 4:3 landscape with 540 gives round(720.0) = 720, so set(720, 540).
        if (outputAR < 16 / 9f) {
            int short_edge = Math.min(Math.round(minSize * outputAR), maxSize);
            if (portrait) {
                outputSize.set((int) minSize, short_edge);
            } else {
                outputSize.set(short_edge, (int) minSize);
            }
        } else {
            // At 16:9 or wider the long edge is pinned to maxSize and the other edge shrinks:
            // 1920x1080 with 540 gives round(960 / 1.7777778) = 540, so set(960, 540), and 9:16
            // portrait gives set(540, 960).
            int short_edge = Math.round(maxSize / outputAR);
            if (portrait) {
                outputSize.set(short_edge, maxSize);
            } else {
                outputSize.set(maxSize, short_edge);
            }
        }
        // MiscUtils.alignValue aligns the width to a multiple of 8 when encoding and 2 otherwise;
        // the height is always aligned to 2.
        outputSize.width = alignTo(outputSize.width, !isEncode ? 2 : 8);
        outputSize.height = alignTo(outputSize.height, 2);
        return resultAR;
    }

    /**
     * Converts opacity in 0..1 to a transparency percentage: 0.25 gives 75 and 1 gives 0. Values
     * above 1 are clamped to 0, but negative alpha is not clamped and yields more than 100.
     */
    public static int alphaToTransparency(float alpha) {
        return Math.max(0, (int) (100 - alpha * 100));
    }

    private static int alignTo(int value, int multiple) {
        return MiscUtils.alignValue(value, multiple);
    }

    /**
     * Draws the view at its current width and height into a new ARGB_8888 bitmap.
     * Bitmap.createBitmap throws if either is zero, which is why saveViewAsPng measures and lays
     * out the view first.
     */
    private static Bitmap captureView(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        Bitmap mBitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mBitmap);
        view.layout(0, 0, width, height);
        view.draw(canvas);
        return mBitmap;
    }

    /**
     * 工具计算当前像素的绝对位置
     */
    public static PointF toAbsolutePoint(PointF point, Rect output) {
        // Maps a normalized point (0..1 of the rect) to pixels: (0.5, 0.25) in Rect(100, 200, 500,
        // 600) gives (300, 300). A null argument yields null.
        if (point == null || output == null)
            return null;
        return new PointF(output.left + point.x * output.width(), output.top
                + point.y * output.height());
    }

    public static Rect buildRect(float aspectSize, Rect base) {
        return MiscUtils.buildSize(aspectSize, base);
    }

    /**
     * The cast is unchecked, so a wrong type only fails with ClassCastException where the result
     * is used as T.
     */
    @SuppressWarnings("unchecked")
    public static <T> T cast(Object source) {
        return (T) source;
    }

    /**
     * Reads the DATA column of the first matching row. It returns null if the query gives no
     * cursor or no rows. getColumnIndexOrThrow throws IllegalArgumentException when that column is
     * missing, and the finally block still closes the cursor.
     */
    public static String getFilePathFromUri(Context context, Uri uri,
                                            String selection, String[] selectionArgs) {
        String path = null;
        String[] projection = new String[]{MediaStore.MediaColumns.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection,
                    selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor
                        .getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                path = cursor.getString(columnIndex);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

    /**
     * Calls StoragePaths.deleteFilesWithPrefix twice, once for the watermark_ prefix and once for
     * sub_.
     */
    public static void markWatermarkAndSubtitle() {
        StoragePaths.deleteFilesWithPrefix("watermark_");
        StoragePaths.deleteFilesWithPrefix("sub_");
    }

    /**
     * Fills in a size only when its width or height is 0; a fully set size is left alone. The
     * short edge takes size.min() and the long edge is that value times or divided by aspect,
     * truncated: min 720 with aspect 1.5 gives 1080x720.
     */
    public static void applyDefaultSize(float aspect, boolean isEncode,
                                        BaseVirtual.Size size) {
        if (size.width == 0 || size.height == 0) {
            if (aspect >= 1.0f) {
                size.height = size.min();
                size.width = (int) (size.height * aspect);
            } else {
                size.width = size.min();
                size.height = (int) (size.width / aspect);
            }
            // Alignment happens only for encoding (width to 8, height to 2); preview sizes keep
            // the truncated values.
            if (isEncode) {
                size.width = alignTo(size.width, isEncode ? 8 : 2);
                size.height = alignTo(size.height, 2);
            }
        }
    }

    /**
     * Any alpha below 1 forces blending on whatever the flag says, while full opacity keeps the
     * caller's choice; alpha is marked dirty only after the new transparency is written.
     */
    public static void applyImageBlend(float alpha, boolean blend,
                                       ImageObject imageObject) {
        imageObject.setBlendEnabled(alpha < 1 ? true : blend);
        applyAlpha(imageObject, alpha);
        imageObject.setAlphaDirty(true);
    }

    public static void fitRectWithinMax(int width, int height, Rect dst,
                                        int startUpSize) {
        // A null dst makes the call a no-op.
        if (dst != null) {
            // The limit is clamped to 176..3840. A source that fits is copied unscaled and
            // unaligned; otherwise the longer edge becomes the limit: 1920x1080 with 1280 gives
            // scale 0.6666667 and h = (int) 720.00004 = 720, so Rect(0, 0, 1280, 720) after
            // 2-alignment.
            startUpSize = Math.max(176,
                    Math.min(3840, startUpSize));
            if (width <= startUpSize && height <= startUpSize) {
                dst.set(0, 0, width, height);
            } else {
                float scale = startUpSize
                        / (Math.max(width, height) + 0.0f);
                int w = 0;
                int h = 0;
                if (width >= height) {
                    w = startUpSize;
                    h = (int) (height * scale);
                } else {
                    w = (int) (width * scale);
                    h = startUpSize;
                }
                dst.set(0, 0, MiscUtils.alignValue(w, 2),
                        MiscUtils.alignValue(h, 2));
            }
        }
    }

    public static void fitRectAspect(int width, int height, Rect dst,
                                     int dstWidth, int dstHeight) {
        if (dst != null) {
            // Fits the source into dstWidth x dstHeight, keeping its ratio and anchoring at the
            // origin: 1920x1080 into 1000x1000 has ratio 1.78 above 1.0, so the height becomes
            // (int) 562.49 = 562 and dst is (0, 0, 1000, 562). Taller sources fill the height
            // instead.
            float outputRatio = (dstWidth + 0.0f) / (dstHeight + 0.0f);
            float inputRatio = (width + 0.0f) / (height + 0.0f);
            if (inputRatio > outputRatio) {
                int newHeight = (int) (dstWidth / inputRatio);
                dst.set(0, 0, dstWidth, newHeight);
            } else {
                int newWidth = (int) (dstHeight * inputRatio);
                dst.set(0, 0, newWidth, dstHeight);
            }
        }
    }

    public static void initResources(Context context, String fileDirString,
                                     File zipFile, boolean standAlone)
            throws IllegalAccessException {
        // Preferences and StoragePaths are set up before native loading; the plugin extraction
        // below writes into StoragePaths.getPluginDirFile().
        File file = fileDirString != null ? new File(fileDirString) : null;
        preferences = context.getSharedPreferences("coreData",
                Context.MODE_PRIVATE);
        // 初始化所有目录
        StoragePaths.init(context, file);

        // so, 库，进行相应操作
        if (standAlone) {
            // Stand-alone mode only marks NativeLoader as loaded and never calls its init.
            NativeLoader.loaded = true;
        } else {
            // An existing zip is extracted into the plugin directory, and NativeLoader.init then
            // loads from there. An IOException during that step falls through to init with null,
            // the same path taken when there is no zip.
            if (zipFile != null && zipFile.exists()) {
                try {
                    unzipFile(zipFile, StoragePaths.getPluginDirFile());
                    NativeLoader.init(context, StoragePaths.getPluginDirFile());
                    return;
                } catch (IOException e) {
                }
            }
            NativeLoader.init(context, null);
        }
    }

    /**
     * 工具函数根据Rect的四个点的值来确定对应的像素点
     */
    public static void mapRectToPixels(RectF rect, Rect regin) {
        // Converts a normalized RectF to pixel coordinates of regin in place: (0.25, 0, 0.75, 0.5)
        // in Rect(0, 0, 400, 200) becomes (100, 0, 300, 100). A null argument leaves everything
        // unchanged.
        if (rect == null || regin == null)
            return;
        int width = regin.width();
        int height = regin.height();
        float l = regin.left + rect.left * width;
        float t = regin.top + rect.top * height;
        float r = regin.left + rect.right * width;
        float b = regin.top + rect.bottom * height;
        rect.set(l, t, r, b);
    }

    /**
     * View->Bitmap->保存至本地
     */
    public static void saveViewAsPng(View v, String path) {
        // UNSPECIFIED lets the view report its natural size; laying it out at that size gives
        // captureView a non-zero width and height.
        v.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        Bitmap bitmap = captureView(v);// 创建Bitmap对象
        FileOutputStream outStream = null;
        File file = null;
        try {
            // The PNG is written only when external storage is mounted. Otherwise, and on any
            // write failure, the exception is printed and not rethrown, so the caller gets no
            // signal either way.
            String sdcardState = Environment.getExternalStorageState();
            if (sdcardState.equals(Environment.MEDIA_MOUNTED)) {
                file = new File(path);
                outStream = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);// 把位图输出到指定的文件中
                outStream.flush();
                outStream.close();
            } else {
                throw new Exception("水印文件创建失败!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        v.destroyDrawingCache();
    }

    /**
     * Writes the transparency percentage from alphaToTransparency (alpha 0.25 gives 75), with -1
     * for the first two setRange arguments.
     */
    public static void applyAlpha(VisualM image, float alpha) {
        image.setRange(-1, -1, alphaToTransparency(alpha));
    }

    /**
     * Appends filters in a fixed order: anti-shake, chroma key, the filter list, filter keyframes,
     * panorama, blur, then timed effects. Several steps add the global feather value when the
     * media is shown with KEEP_ASPECTRATIO over a visible background, videoAspect is at least 0.7,
     * and the display ratio floored to 2 places plus 0.05 is below videoAspect: 1.33 + 0.05 = 1.38
     * < 1.78 feathers, 1.75 + 0.05 does not. Feathering also turns blending on for the source and
     * the target.
     */
    public static void collectVisualFilters(MediaObject sourceMedia,
                                            float videoAspect,
                                            ImageObject target,
                                            List<VisualM.FilterParams> outputFilters){
        VisualFilterConfig.AntiShake antiShake = sourceMedia.getShakeConfig();
        if (antiShake != null) {
            VisualM.FilterParams antiShakeParams = antiShake
                    .build();
            if (sourceMedia.isBackgroundVisiable()
                    && sourceMedia.getAspectRatioFitMode() != null
                    && sourceMedia.getAspectRatioFitMode() == AspectRatioFitMode.KEEP_ASPECTRATIO
                    && videoAspect >= 0.7
                    && (AlvaZaUtils.roundFloat(
                    sourceMedia.getDisAspectRatio(0), 2) + 0.05f) < videoAspect
                    &&!Float.isNaN(CoreHelper.getGlobalFilterFeatherX())) {
                antiShakeParams.setFloat("feather",
                        CoreHelper.getGlobalFilterFeatherX());
                sourceMedia.setBlendEnabled(true);
                target.setBlendEnabled(true);
            }
            outputFilters.add(antiShakeParams);
        }
        VisualFilterConfig.ChromaKey chromaKey = sourceMedia.getChromaKey();
        List<VisualFilterConfig> filterConfigs = sourceMedia.getFilterList();
        if (chromaKey != null) {
            VisualM.FilterParams chromaParams = chromaKey.build();
            // Unlike anti-shake and panorama, the chroma key takes the global feather only when
            // its own featherX is unset (NaN).
            if (sourceMedia.isBackgroundVisiable()
                    && sourceMedia.getAspectRatioFitMode() != null
                    && sourceMedia.getAspectRatioFitMode() == AspectRatioFitMode.KEEP_ASPECTRATIO
                    && videoAspect >= 0.7
                    && (AlvaZaUtils.roundFloat(
                    sourceMedia.getDisAspectRatio(0), 2) + 0.05f) < videoAspect
                    && Float.isNaN(chromaKey.getFeatherX())
                    &&!Float.isNaN(CoreHelper.getGlobalFilterFeatherX())) {
                chromaParams.setFloat("feather",
                        CoreHelper.getGlobalFilterFeatherX());
                sourceMedia.setBlendEnabled(true);
                target.setBlendEnabled(true);
            }
            outputFilters.add(chromaParams);
        } else if (filterConfigs == null || filterConfigs.size() == 0) {
            filterConfigs = new ArrayList<>();
            filterConfigs.add(new VisualFilterConfig(0));
        }
        if (filterConfigs != null) {
            for (int i = 0; i < filterConfigs.size(); i++) {
                VisualFilterConfig config = filterConfigs.get(i);
                VisualM.FilterParams params = config
                        .build();
                if (sourceMedia.isBackgroundVisiable()
                        && sourceMedia.getAspectRatioFitMode() != null
                        && sourceMedia.getAspectRatioFitMode() == AspectRatioFitMode.KEEP_ASPECTRATIO
                        && videoAspect >= 0.7
                        && (AlvaZaUtils.roundFloat(
                        sourceMedia.getDisAspectRatio(0), 2) + 0.05f) < videoAspect
                        && Float.isNaN(config.getFeatherX())
                        &&!Float.isNaN(CoreHelper.getGlobalFilterFeatherX())) {
                    params.setFloat("feather",
                            CoreHelper.getGlobalFilterFeatherX());
                    sourceMedia.setBlendEnabled(true);
                    target.setBlendEnabled(true);
                }
                outputFilters.add(params);
            }
        }
        //滤镜动画
        List<VisualFilterConfigKeyFrame> fcKeyFrames
                = sourceMedia.getFilterConfigKeyFrames();
        // Keyframe animations are built over the media duration, with VisualFilterConfig(0) as the
        // base config.
        if (fcKeyFrames != null && fcKeyFrames.size() > 0) {
            List<VisualM.FilterParams> keyFrameEffects
                    = KeyFrameEffectBuilder.buildKeyFrameEffects(fcKeyFrames
                    , sourceMedia.getDuration(), new VisualFilterConfig(0));
            outputFilters.addAll(keyFrameEffects);
        }
        VisualFilterConfig.Panorama panorama = sourceMedia
                .getPanoramaConfig();
        if (panorama != null) {
            VisualM.FilterParams params = panorama.build();
            if (sourceMedia.isBackgroundVisiable()
                    && sourceMedia.getAspectRatioFitMode() != null
                    && sourceMedia.getAspectRatioFitMode() == AspectRatioFitMode.KEEP_ASPECTRATIO
                    && videoAspect >= 0.7
                    && (AlvaZaUtils.roundFloat(
                    sourceMedia.getDisAspectRatio(0), 2) + 0.05f) < videoAspect
                    &&!Float.isNaN(CoreHelper.getGlobalFilterFeatherX())) {
                params.setFloat("feather",
                        CoreHelper.getGlobalFilterFeatherX());
                sourceMedia.setBlendEnabled(true);
                target.setBlendEnabled(true);
            }
            outputFilters.add(params);
        }
        VisualFilterConfig.BlurConfig blurConfig = sourceMedia
                .getBlurConfig();
        if (blurConfig != null) {
            List<BlurKeyframe> blurKeyframeList = blurConfig.getFrameList();
            // Each keyframe that starts before the media end becomes one filter ranged from its
            // time to the next keyframe's. The last keyframe runs to the media end, and its build
            // gets a keyframe made from the blur config's type, center, intensity and inner
            // radius. Converted times 0 and 2000 with a converted duration of 5000 give ranges [0,
            // 2000] and [2000, 5000].
            if(blurKeyframeList!=null&&blurKeyframeList.size()>0) {
                int mediaDuration = MiscUtils.s2ms(sourceMedia.getDuration());
                for (int i = 0; i < blurKeyframeList.size(); i++) {
                    BlurKeyframe frameInfo = blurKeyframeList.get(i);
                    int startTime = MiscUtils.s2ms(frameInfo.getAtTime());
                    if (startTime < mediaDuration) {
                        BlurKeyframe nextKeyframe;
                        if (i < blurKeyframeList.size() - 1) {
                            nextKeyframe = blurKeyframeList.get(i + 1);
                        } else {
                            nextKeyframe = new BlurKeyframe(blurConfig.getBlurType());
                            nextKeyframe.setCenterPointF(blurConfig.getCenterPointF()).setIntensity(blurConfig.getIntensity()).setInnerRadius(blurConfig.getInnerRadius());
                        }
                        VisualM.FilterParams params = frameInfo.build(nextKeyframe);
                        int endTime = i == blurKeyframeList.size() - 1 ? mediaDuration : MiscUtils.s2ms(nextKeyframe.getAtTime());
                        params.setRange(startTime, endTime);
                        // Every keyframe filter takes the blur config's id as its type.
                        params.type = blurConfig.getId();
                        outputFilters.add(params);
                        if(nextKeyframe.getAtTime() == mediaDuration)
                            break;
                    }
                }
            }else {
                // Without keyframes the blur becomes a single filter, feathered under the same
                // rule as the chroma key.
                VisualM.FilterParams params = blurConfig.build();
                if (sourceMedia.isBackgroundVisiable()
                        && sourceMedia.getAspectRatioFitMode() != null
                        && sourceMedia.getAspectRatioFitMode() == AspectRatioFitMode.KEEP_ASPECTRATIO
                        && videoAspect >= 0.7
                        && (AlvaZaUtils.roundFloat(sourceMedia.getDisAspectRatio(0), 2) + 0.05f) < videoAspect
                        && Float.isNaN(blurConfig.getFeatherX())
                        &&!Float.isNaN(CoreHelper.getGlobalFilterFeatherX())) {
                    params.setFloat("feather", CoreHelper.getGlobalFilterFeatherX());
                    sourceMedia.setBlendEnabled(true);
                    target.setBlendEnabled(true);
                }
                outputFilters.add(params);
            }
        }
        ArrayList<EffectInfo> effectInfos = sourceMedia
                .getEffectInfos();
        if (effectInfos != null) {
            int size = effectInfos.size();
            for (int i = 0; i < size; i++) {
                EffectInfo info = effectInfos.get(i);
                // An id of -1 means no filter, and the effect is skipped. An effect without a
                // valid window (start not before end, or end not positive) covers the whole media
                // through setRange(0, 0); otherwise the EffectInfo builds its own ranged params.
                if (info.getFilterId() != -1) {
                    if (!(info.getStartTime() < info.getEndTime() && info.getEndTime() > 0)) {
                        //全区间滤镜
                        VisualM.FilterParams params = new VisualM.FilterParams();
                        params.type = info.getFilterId();
                        params.setRange(0, 0);
                        outputFilters.add(params);
                    } else {
                        VisualM.FilterParams params = info.build();
                        outputFilters.add(params);
                    }
                }
            }
        }
    }

    public static void applyFiltersToImages(MediaObject mediaObject, float videoAspect,
                                            List<ImageObject> imageObjects) {
        // A null list or null media makes this a no-op, and null entries are skipped.
        if (imageObjects == null || mediaObject == null)
            return;
        for (ImageObject target : imageObjects) {
            if (target == null) {
                continue;
            }
            videoAspect = AlvaZaUtils.roundFloat(videoAspect, 2);
            // Media type 2 goes to applyMediaAnimations with the duration converted by s2ms; every
            // other type gets a fresh filter list collected for that target and set as its
            // keyframes.
            if (mediaObject
                    .getInternalObj().getMediaType() == 2) {
                // 动画
                AnimationFilterUtils.applyMediaAnimations(mediaObject, target,
                        MiscUtils.s2ms(mediaObject.getDuration()));
            } else {
                List<VisualM.FilterParams> filters = new ArrayList<>();
                collectVisualFilters(mediaObject, videoAspect, target, filters);
                target.setKeyFrames(filters);
            }
        }

    }
    /**
     * 复制透明度等属性.
     */
    public static void applyAlphaBlend(MediaObject mediaObject, ImageObject to) {
        // Copies the media's alpha and blend flag onto the image through applyImageBlend.
        applyImageBlend(mediaObject.getAlpha(), mediaObject.isBlendEnabled(), to);
    }

    /**
     * Group counterpart of applyImageBlend: alpha below 1 forces blending on, then the
     * transparency is written and alpha marked dirty.
     */
    public static void applyGroupAlpha(MediaObject from, MGroup group) {
        group.setBlendEnabled(from.getAlpha() < 1 ? true : from.isBlendEnabled());
        applyAlpha(group, from.getAlpha());
        group.setAlphaDirty(true);
    }

    /**
     * 处理蒙版(动画)
     */
    public static void applyMask(MediaObject mediaObject, VisualM from) {
        // A null target does nothing. Media type 2 passes the animation index to
        // applyMediaAnimations; other types pass the mask object, duration and animation index to
        // applyMaskedMedia.
        if (null != from) {
            if (mediaObject
                    .getInternalObj().getMediaType() == 2) {
                // 动画
                AnimationFilterUtils.applyMediaAnimations(mediaObject, from, mediaObject
                        .getInternalObj().getAnimationIndex());
            } else {
                AnimationFilterUtils.applyMaskedMedia(mediaObject, mediaObject
                                .getMaskObject(), mediaObject.getDuration(), from,
                        mediaObject.getInternalObj()
                                .getAnimationIndex());
            }
        }
    }
    /**
     * 解压缩功能. 将zipFile文件解压到targetDir目录下, targetDir为空时解压到zip同名目录.
     *
     * @throws IOException
     */
    private static void unzipFile(File zipFile, File targetDir)
            throws IOException {
        // Every file entry is copied through this 8196-byte buffer.
        int BUFFER = 8196;
        BufferedOutputStream dest = null;
        InputStream is = null;
        ZipEntry entry;
        ZipFile zipfile = null;
        try {
            // A null targetDir becomes the zip path with its last extension removed, so /a/b.zip
            // extracts into /a/b.
            if (targetDir == null) {
                String tmpPath = zipFile.getAbsolutePath();
                String outPath = tmpPath.substring(0, tmpPath.lastIndexOf("."));
                targetDir = new File(outPath);
            }
            zipfile = new ZipFile(zipFile);
            Enumeration<? extends ZipEntry> e = zipfile.entries();
            if (e != null) {
                // Computed once so that every entry's canonical path can be checked as a prefix
                // match against it.
                String dstDirCanonicalPath = targetDir.getCanonicalPath();
                while (e.hasMoreElements()) {
                    entry = e.nextElement();
                    String oriPathName = entry.getName();
                    File dstFile = new File(targetDir, oriPathName);

                    if (oriPathName.contains("../")) { // 防止zip工具的../目录跳转漏洞
                        Log.e("AlvaZaUtils", "unzip:  SecurityException  zipName: " + oriPathName);
                        continue;
                    }

                    // Canonical resolution also follows symlinks and redundant path parts that the
                    // plain ../ text test would miss; entries resolving outside targetDir are
                    // logged and skipped.
                    String fileCanonicalPath = dstFile.getCanonicalPath();
                    if (!fileCanonicalPath.startsWith(dstDirCanonicalPath)) { // 防止zip工具的../目录跳转漏洞
                        Log.e("AlvaZaUtils", "unzip:  SecurityException : "
                                + dstFile.getAbsolutePath() + " canonicalPath:" + fileCanonicalPath
                                + " dstDirCanonicalPath:" + dstDirCanonicalPath);
                        continue;
                    }

                    if (entry.isDirectory()) {
                        FileUtils.buildFile(dstFile, true);
                    } else {
                        dstFile = FileUtils.buildFile(dstFile, false);
                        is = zipfile.getInputStream(entry);
                        // An entry whose available byte count equals the length of the file
                        // already on disk is skipped without being rewritten.
                        if (is.available() == dstFile.length()) {
                            is.close();
                            continue;
                        }
                        int count;
                        byte data[] = new byte[BUFFER];
                        // 写入文件
                        dest = new BufferedOutputStream(new FileOutputStream(dstFile));
                        // Copies until read returns -1. dest is closed after each entry, and the
                        // finally block closes the last stream and writer that were opened.
                        while ((count = is.read(data, 0, BUFFER)) >= 0) {
                            dest.write(data, 0, count);
                        }
                        dest.flush();
                        dest.close();

                    }
                }
            }
        } finally {
            if (is != null)
                is.close();
            if (dest != null)
                dest.close();
        }
    }

    /**
     * Stores the current wall-clock time under key; commit writes synchronously. Does nothing
     * before initResources.
     */
    public static void recordTimestamp(String key) {
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                editor.putLong(key, System.currentTimeMillis());
                editor.commit();
            }
        }
    }

    /**
     * Any code at or above RESULT_SUCCESS counts as success, and so do the listed codes, -401
     * among them; every other code returns false.
     */
    public static boolean isSuccessCode(int code) {
        if (code >= BaseVirtual.RESULT_SUCCESS) {
            return true;
        } else if (code == BaseVirtual.WHAT_INVALID_OPERATION
                || code == -401
                || code == BaseVirtual.WHAT_INVALID_PARAM
                || code == BaseVirtual.WHAT_EDITOR_NO_MEDIA
                || code == BaseVirtual.WHAT_CORE_API_CALL_FAILED
                || code == BaseVirtual.WHAT_EDITOR_NO_INITIALIZED
                || code == BaseVirtual.WHAT_CODE_BUILD_FAILED
                || code == BaseVirtual.WHAT_EXPORT_CANCEL) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Checks the size against the device's video/avc encoder. It returns true when the size lies
     * outside the supported range, and then both edges are only aligned to 2 (logged as SW). It
     * returns false when the size fits; the width is then aligned to 8 for hardware encoding or 2
     * otherwise, and the height to 2. Without capabilities the defaults 176, 176 and 921600 pixels
     * apply.
     */
    public static boolean fixOutputSize(BaseVirtual.Size size, boolean isHardEncode) {
        MediaCodecInfo.VideoCapabilities capabilities = VideoConfig
                .getEncoderVideoCapabilities("video/avc");
        int maxWidth = 176, maxHeight = 176, maxSize = 921600;
        if (capabilities != null) {
            Range<Integer> rangeWidth = capabilities.getSupportedWidths();
            Range<Integer> rangeHeight = capabilities.getSupportedHeights();
            LogUtil.i(
                    "AlvaZaUtils", "fixOutputSize," + isHardEncode + " Support range: " + rangeWidth + "*"
                            + rangeHeight + " src:" + size + " ver:2.x.21663VESDK_");
            // A RuntimeException here keeps whichever values were assigned before it.
            try {
                // maxWidth and maxHeight take the encoder's lower bounds and act as minimums in
                // the check below. The pixel limit divides first: an upper bound of 1920 gives
                // 1920 / 16 * 9 * 1920 = 2073600, and upper bounds above 3840 are capped at 3840.
                maxWidth = rangeWidth.getLower();
                maxHeight = rangeHeight.getLower();
                int max = Math.min(3840, Math.max(rangeWidth.getUpper(), rangeHeight.getUpper()));
                maxSize = max / 16 * 9 * max;
            } catch (RuntimeException ex) {

            }
        }
        if (size.width >= maxWidth && size.height >= maxHeight
                && size.height * size.width <= maxSize) {
            size.width = MiscUtils.alignValue(size.width, isHardEncode ? 8 : 2);
            size.height = MiscUtils.alignValue(size.height, 2);
            LogUtil.i("AlvaZaUtils", "fixOutputSize, HW" + size);
            return false;
        } else {
            size.width = MiscUtils.alignValue(size.width, 2);
            size.height = MiscUtils.alignValue(size.height, 2);
            LogUtil.w("AlvaZaUtils", "fixOutputSize, SW" + size);
            return true;
        }
    }

    /**
     * True when the stored time for key is at or after timestamp. An absent key reads as 0, so
     * only timestamps of 0 or less pass, and without preferences the result is false.
     */
    public static boolean isTimestampReached(String key, long timestamp) {
        return preferences != null && timestamp <= preferences.getLong(key, 0);
    }

    /**
     * The path getters below forward to StoragePaths, which initResources prepares through
     * StoragePaths.init.
     */
    public static String getResourcePath() {
        return StoragePaths.getAeDir();
    }

    public static String getTempPath() {
        return StoragePaths.getMvDir();
    }

    public static EditorUtils.PathProvider getPathProvider() {
        return pathProvider;
    }

    public static String getDataPath() {
        return StoragePaths.getRootDir();
    }

    /**
     * Loads a vendor system class by reflection. It returns true only if that class loads, its
     * class loader exists with no parent, and getOsBrand returns the literal below; any exception,
     * including a missing class, yields false.
     */
    public static boolean isHarmonyOs() {
        try {
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            Method getOsBrand = buildExClass.getMethod("getOsBrand");
            ClassLoader classLoader = buildExClass.getClassLoader();
            return classLoader != null && (classLoader.getParent() == null) && "harmony".equals(getOsBrand.invoke(buildExClass));
        } catch (Exception e) {
            return false;
        }
    }


}
