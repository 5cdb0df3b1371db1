/*
 * Extracts the foreground of an image with an image segmentation analyzer and saves it as a PNG
 * media object. segmentForeground reads the image bounds and decodes a downsampled bitmap sized by
 * calculateSampleSize. It may crop that bitmap to a clip rect, then runs the shared static
 * analyzer and writes the foreground to a temp file, rejecting all-transparent results via
 * isBlankBitmap. The analyzer is created on first use and kept in a static field until
 * releaseAnalyzer stops and clears it, so a later call creates a new one. Outcomes are reported to
 * SegmentReporter with codes 1, -1 or -2.
 */
package com.bribeza.video.veimpl.util.ae;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.blankj.utilcode.util.Utils;
import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentation;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationSetting;
import com.alvaza.base.lib.utils.BitmapUtils;
import com.alvaza.models.MediaObject;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.utils.MiscUtils;
import com.bribeza.video.repository.constants.PathConstants;
import com.bribeza.video.repository.util.report.SegmentReporter;

import java.io.File;
import java.io.IOException;
import java.util.List;

// 前景提取
public class HWAIUtil {
    public static final String TAG = "HWAIUtil";
    public static final boolean ENABLED = true;

    /**
     * 前景图片文件大于这个值，图片选择才算成功
     */
    public static final int MIN_FILE_SIZE = 10 * 1024;

    /**
     * Shared across calls; null until the first segmentForeground call creates it, and null again
     * after releaseAnalyzer.
     */
    public static MLImageSegmentationAnalyzer segmentationAnalyzer;

    public static MLImageSegmentationAnalyzer createAnalyzer() {

        MLImageSegmentationSetting setting = new MLImageSegmentationSetting.Factory()
                //支持发丝级别的分割
                .setExact(true)
                // 人像分割
                .setAnalyzerType(0)
                // 只返回前景
                .setScene(2)
                .create();

        return MLAnalyzerFactory.getInstance().getImageSegmentationAnalyzer(setting);
    }

    /**
     * An IOException from stop is ignored and the field is cleared anyway, so the next
     * segmentation builds a new analyzer.
     */
    public static void releaseAnalyzer() {
        if (segmentationAnalyzer != null) {
            try {
                segmentationAnalyzer.stop();
            } catch (IOException ignored) {

            }
            segmentationAnalyzer = null;
        }
    }

    /**
     * Returns a new MediaObject for the saved PNG, or null in any of these cases: the image is 224
     * px or less on a side, decoding fails, no foreground is found, the foreground is blank, the
     * saved file is 10 KB or less, or an exception is thrown before the result is built.
     */
    @Nullable
    @WorkerThread
    public static MediaObject segmentForeground(Context context, MediaObject object, float aspect, String prefix) {
        MediaObject result = null;
        try {

            BitmapFactory.Options option = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without allocating pixels, giving
            // the full size for the 224 check and the sample size.
            option.inJustDecodeBounds = true;

            BitmapFactory.decodeFile(object.getMediaPath(), option);
            if (option.outWidth <= 224 || option.outHeight <= 224) {
                SegmentReporter.report(-1, "width,height <= 224");
                return null;
            }
            Bitmap bitmap = null;

            Rect clipRect = object.getClipRect();
            if (clipRect == null) {
                clipRect = new Rect();
            }

            // When there is no clip rect but the aspect is positive, a rect for that aspect is
            // derived from the full image size.
            if (clipRect.isEmpty() && aspect > 0.0F) {
                MiscUtils.fixClipRect(aspect, option.outWidth, option.outHeight, clipRect);
            }

            // Cropping runs only when the rect covers less than the whole image; a rect equal to
            // the full size takes the plain decode path.
            if (!clipRect.isEmpty() && (clipRect.width() != option.outWidth || clipRect.height() != option.outHeight)) {
                option.inJustDecodeBounds = false;
                int size = calculateSampleSize(1000, 1000, option.outWidth, option.outHeight);
                option.inSampleSize = size;
                bitmap = MiscUtils.decodeFile(
                        context, object.getMediaPath(), option);

                if (bitmap == null) {
                    return null;
                }

                // The rect is recomputed against the decoded bitmap because inSampleSize shrank
                // it, so coordinates taken from the full-size image could fall outside it.
                MiscUtils.fixClipRect(aspect, bitmap.getWidth(), bitmap.getHeight(), clipRect);
                Bitmap newBitmap = Bitmap.createBitmap(bitmap, clipRect.left, clipRect.top,
                        clipRect.width(), clipRect.height());
                // createBitmap can return the source itself, so the source is recycled only when a
                // distinct cropped bitmap was made.
                if (newBitmap != null && newBitmap != bitmap) {
                    bitmap.recycle();
                    bitmap = newBitmap;
                }
            } else {
                option.inJustDecodeBounds = false;

                int sampleSize = calculateSampleSize(1000, 1000, option.outWidth, option.outHeight);
                option.inSampleSize = sampleSize;
                bitmap = MiscUtils.decodeFile(
                        context, object.getMediaPath(), option);
            }

            if (bitmap == null) {
                return null;
            }

            MLFrame frame = MLFrame.fromBitmap(bitmap);

            if (segmentationAnalyzer == null) {
                segmentationAnalyzer = createAnalyzer();
            }
            SparseArray<MLImageSegmentation> results = segmentationAnalyzer.analyseFrame(frame);

            if (results != null && results.size() > 0) {
                // Only the first entry of the result array is used.
                MLImageSegmentation imageSegmentation = results.valueAt(0);
                if (imageSegmentation != null && imageSegmentation.getForeground() != null) {
                    Bitmap foreground = imageSegmentation.getForeground();
                    if (isBlankBitmap(foreground)) {
                        SegmentReporter.report(-2, "");
                        return null;
                    }

                    // The name combines the source object's hash code and the prefix, so repeated
                    // calls for the same object and prefix overwrite one file.
                    String file = PathConstants.INSTANCE.getTempFilePath(
                            Utils.getApp(),
                            "temp_hw_" + object.hashCode() + "_" + prefix + ".png"
                    );

                    BitmapUtils.saveBitmapToFile(
                            foreground, true, 100, file
                    );

                    File saveFile = new File(file);

                    // 文件小于等于10KB，认为失败
                    if (saveFile.length() > MIN_FILE_SIZE) {
                        result = new MediaObject(file);
                        result.setClipRect(new Rect(0, 0, foreground.getWidth(), bitmap.getHeight()));
                        result.setAngle(object.getAngle());
                        List<VisualFilterConfig> filterList = object.getFilterList();
                        if (filterList != null && filterList.size() > 0) {
                            result.changeFilterList(filterList);
                        }
                        SegmentReporter.report(1, "success");
                    } else {
                        saveFile.delete();

                        SegmentReporter.report(-1, "below LIMIT_SUCCESS_SIZE");
                    }

                    foreground.recycle();
                } else {
                    SegmentReporter.report(-1, "no results");
                    return null;
                }
            } else {
                SegmentReporter.report(-1, "no results");
                return null;
            }

            bitmap.recycle();
        } catch (Exception ignored) {
        }


        return result;
    }

    @WorkerThread
    public static boolean isBlankImageFile(String imgPath) {

        // An empty path returns false, as does a file that fails to decode, since isBlankBitmap
        // treats null as not blank.
        if (TextUtils.isEmpty(imgPath)) {
            return false;
        }

        Bitmap bitmap = BitmapFactory.decodeFile(imgPath);

        return isBlankBitmap(bitmap);
    }

    @WorkerThread
    public static boolean isBlankBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }

        try {
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());

            for (int i = 0; i < pixels.length; i++) {
                if (pixels[i] != 0) {
                    return false;
                }
            }
        } catch (Exception ignored) {
            return false;
        }

        return true;
    }

    /**
     * Doubles inSampleSize until both scaled sides fit within the limits; for example, 3000x2000
     * with limits of 1000x1000 tries 1 (3000), then 2 (1500), then 4 gives 750x500, so it returns
     * 4.
     */
    public static int calculateSampleSize(final int reqWidth, final int reqHeight,
        final int width, final int height) {
        int inSampleSize = 1;
        // 按 2 的倍数缩小，直到宽高都不超过要求的尺寸
        while ((width / inSampleSize) > reqWidth
            || (height / inSampleSize) > reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
