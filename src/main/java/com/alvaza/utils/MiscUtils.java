/*
 * Static helpers for geometry and media: point distances and angles, rounding to frame multiples,
 * aspect-ratio rectangles for cropping and display, bitmap sample sizes, decoding of images and
 * video frames, and file checks. Strings starting with "content" or "file" are opened as
 * descriptors through the content resolver of a given context or of the app context, and other
 * strings are used as plain paths. The display-rect methods come in pixel and normalized forms;
 * the normalized ones divide the pixel result by the window size. Many rectangle methods are
 * static synchronized, so they take the class lock.
 */
package com.alvaza.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.alvaza.BaseVirtual;
import com.alvaza.graphics.Path;
import com.alvaza.graphics.Region;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.models.MediaObject;
import com.alvaza.utils.internal.BitmapDecoder;
import com.alvaza.utils.internal.CoreConfigStore;
import com.alvaza.utils.internal.AlvaZaUtils;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 常用辅助类
 */
public class MiscUtils {

    /**
     * Distance between two Points, computed by the float overload.
     */
    public static double spacing(Point p1, Point p2) {
        return spacing(p1.x, p1.y, p2.x, p2.y);
    }

    /**
     * Euclidean distance, worked in float and widened to double, e.g. (0,0) and (3,4) give 5.
     */
    public static double spacing(float x1, float y1, float x2, float y2) {
        float x = x1 - x2;
        float y = y1 - y2;
        return Math.sqrt(x * x + y * y);
    }

    /**
     * 以 (x2, y2) 为顶点，计算另外两点所成的夹角（角度）
     */
    private static int calculateAngle(int x1, int y1, int x2, int y2, int x3, int y3) {
        // Law of cosines: b and a are the sides meeting at the vertex (x2, y2), and c is the side
        // opposite it.
        double b = spacing(x2, y2, x1, y1);// 点1与顶点距离
        double a = spacing(x2, y2, x3, y3);// 点3与顶点距离
        double c = spacing(x3, y3, x1, y1);// 点1与点3距离

        double cosA = (a * a + b * b - c * c) / (2 * a * b);
        // Rounding can push the cosine slightly above 1 for collinear points, where acos would
        // return NaN; clamping yields 0 degrees instead.
        if (cosA > 1) {
            cosA = 1;
        }
        // Truncated to whole degrees, e.g. (1,0), (0,0), (0,1) gives cosA 0 and thus 90.
        return (int) (Math.acos(cosA) / Math.PI * 180);
    }

    /**
     * The middle point is the vertex.
     */
    public static int getDegree(int x1, int y1, int x2, int y2, int x3, int y3) {
        return calculateAngle(x1, y1, x2, y2, x3, y3);
    }

    /**
     * Rounds target to the nearest multiple of frameRate, e.g. 37 with 10 gives 40 and 33 gives
     * 30; a zero frameRate returns target unchanged rather than dividing by zero.
     */
    public static int alignValue(int target, int frameRate) {
        if (frameRate == 0) {
            return target;
        }
        int mod = target % frameRate;
        if (mod != 0) {
            // Ties round up, and frameRate / 2 is integer division, so with 25 a remainder of 12
            // already rounds up.
            if (mod >= frameRate / 2) {
                target = target + (frameRate - mod);
            } else {
                target -= mod;
            }
        }
        return target;
    }

    /**
     * Traces the bitmap's shape into a Path and samples points inside it, returned as coordinates
     * divided by the bitmap width and height; a null or recycled bitmap, or a failed trace, gives
     * null.
     */
    public static ArrayList<PointF> bitmapToPath(Bitmap bitmap, int threshold) {

        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        EnhanceVideoEditor ev = new EnhanceVideoEditor();
        Path path = new Path();
        boolean traceSuccess = ev.applyBitmapPath(bitmap, path, threshold);
        path.close();
        if (traceSuccess) {
            // With this set to 1, a point is kept only if it lies within 0.05 of the bitmap width
            // of the first inside point on its row, e.g. 50 px on a 1000 px wide bitmap.
            int that_needArea = 1;
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            ArrayList<PointF> pointArr = new ArrayList<PointF>();
            final RectF rectF = new RectF();
            path.computeBounds(rectF, false);
            Region mRgn = new Region();
            mRgn.setPath(path, new Region((int) rectF.left,
                    (int) rectF.top, (int) rectF.right, (int) rectF.bottom));
            // The sampling step is 1% of the shorter side, e.g. 8 px for a 1000x800 bitmap.
            float subLen = Math.min(width, height) * 0.01f;
            for (float y = rectF.top; y <= rectF.bottom; y += subLen) {
                float first = -1;
                // Each row is scanned only from the left edge of the bounds to their horizontal
                // center, so the points hug the left outline.
                for (float x = rectF.left; x <= rectF.centerX(); x += subLen) {
                    if (mRgn.contains((int) x, (int) y)) {
                        float indexX = x / width;
                        // first marks the first inside sample on this row; it is reset to -1 for
                        // every row.
                        if (first == -1) {
                            first = indexX;
                        }
                        float indexY = y / height;
                        float needLen = indexX - first;
                        if (needLen < that_needArea * 0.05F) {
                            pointArr.add(new PointF(indexX, indexY));
                        }
                    }
                }
            }
            ev.releaseResources();
            return pointArr;
        }
        // Reached only when the trace reports failure.
        return null;
    }

    /**
     * 在 rect 内按比例居中得到的区域
     */
    public static Rect buildSize(float ratio, Rect rect) {
        int width = rect.width();
        int height = rect.height();
        // If the target ratio is at least as wide as the rect, full width is kept and the height
        // shrinks; e.g. ratio 16/9 in a 1000x1000 rect gives halfHeight (int)(562.5)/2 = 281, so
        // top 219 and bottom 781.
        if (ratio >= rect.width() / (rect.height() + 0.0F)) {
            int halfHeight = (int) (width / ratio) / 2;
            int centerY = rect.centerY();
            return new Rect(rect.left, Math.max(rect.top, centerY - halfHeight),
                    rect.right, Math.min(rect.bottom, centerY + halfHeight));
        }
        // Otherwise full height is kept and the width shrinks around the center, clamped to the
        // rect's sides.
        int halfWidth = (int) (height * ratio / 2.0F);
        int centerX = rect.centerX();
        return new Rect(Math.max(rect.left, centerX - halfWidth), rect.top,
                Math.min(rect.right, centerX + halfWidth), rect.bottom);
    }

    /**
     * 同 buildSize，结果按 rect 的宽高归一化
     */
    public static RectF buildSizeInPreview(float ratio, Rect rect) {
        // Divides the result by the rect's size; the 16/9 example above becomes top 0.219 and
        // bottom 0.781 with left 0 and right 1.
        RectF rectF = new RectF(buildSize(ratio, rect));
        int width = rect.width();
        int height = rect.height();
        rectF.set(rectF.left / width, rectF.top / height,
                rectF.right / width, rectF.bottom / height);
        return rectF;
    }

    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        // Stays 1 when the image already fits within both requested sizes.
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to the larger requested
            // side
            final int heightRatio = Math.round((float) height / (float) (reqHeight > reqWidth ? reqHeight : reqWidth));
            final int widthRatio = Math.round((float) width
                    / (float) (reqHeight > reqWidth ? reqHeight : reqWidth));

            // Choose the larger ratio as inSampleSize value
            inSampleSize = heightRatio > widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }

    public static int getInSampleSize(int outWidth, int outHeight, int reqWidth, int reqHeight) {
        // The Options object only carries the dimensions into calculateInSampleSize; nothing is
        // decoded.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = outWidth;
        options.outHeight = outHeight;
        return calculateInSampleSize(options, reqWidth, reqHeight);
    }

    public static int checkSelfPermission(Context context, String permission) {
        if (permission == null) {
            throw new IllegalArgumentException("permission is null");
        }
        // Returns the PackageManager grant or deny result for this process's pid and uid; a null
        // permission throws before any check.
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
    }

    /**
     * Scales the longer side to newMaxSize and keeps the aspect ratio, writing into size, e.g. 640
     * with 1920x1080 gives 640x360; a newMaxSize of 0 or less copies the original size.
     */
    public static void scaleSize(int newMaxSize, int orgWidth, int orgHeight, BaseVirtual.Size size) {
        int destWidth = 0, destHeight = 0;
        if (newMaxSize > 0) {
            float ratio = (float) orgWidth / (float) orgHeight;
            if (ratio >= 1) {
                destWidth = newMaxSize;
                destHeight = (int) (newMaxSize / ratio);
            } else {
                /* 宽<高 */
                destHeight = newMaxSize;
                destWidth = (int) (newMaxSize * ratio);
            }
        } else {
            destWidth = orgWidth;
            destHeight = orgHeight;
        }
        size.width = destWidth;
        size.height = destHeight;
    }

    public static boolean enableMVDir(String pathname, long modifiTime) {
        return AlvaZaUtils.isTimestampReached(pathname, modifiTime);
    }

    public static void setMVDirModifi(String path) {
        AlvaZaUtils.recordTimestamp(path);
    }

    public static String getAEPath() {
        return AlvaZaUtils.getResourcePath();
    }

    /**
     * 截取视频帧图片
     *
     * @param filePath
     * @return
     */
    public static Bitmap sysDecodeVideoFile(String filePath) {
        Bitmap bitmap = null;

        MediaMetadataRetriever retriever = null;
        ParcelFileDescriptor pfd = null;
        try {
            retriever = new MediaMetadataRetriever();
            // Content and file URIs are read through a descriptor; any other string is handed to
            // the retriever as a path.
            if ((pfd = openParcelFileDescriptor(CoreConfigStore.getAppContext(), filePath)) != null) {
                retriever.setDataSource(pfd.getFileDescriptor());
            } else {
                retriever.setDataSource(filePath);
            }
            bitmap = retriever.getFrameAtTime();
            if (bitmap == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // getFrameAtTime 未取到时，通过索引方式获取第一帧
                bitmap = retriever.getFrameAtIndex(0);
            }
        } catch (RuntimeException ex) {
        } finally {
            // The descriptor is closed before the retriever is released, and a close failure is
            // only printed.
            if (pfd != null) {
                try {
                    pfd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (retriever != null) {
                try {
                    retriever.release();
                } catch (Exception ex) {
                    // release() 的异常原样抛出
                    throw MiscUtils.<RuntimeException>throwUnchecked(ex);
                }
            }
        }
        // Null when no frame was obtained or when a RuntimeException was thrown and swallowed
        // above.
        return bitmap;
    }

    /**
     * The cast to T is unchecked and erased, so any Throwable, checked ones included, is thrown as
     * is without a throws clause; the RuntimeException return type lets callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException throwUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static Bitmap getBitmapByMedia(MediaObject media, int newMaxSize) {
        return BitmapDecoder.loadScaledBitmap(media, newMaxSize);
    }

    public static Bitmap sysDecodeImageFile(String path, int inSampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        // A sample size below 1 is raised to 1, i.e. full resolution.
        options.inSampleSize = Math.max(inSampleSize, 1);
        return decodeFile(CoreConfigStore.getAppContext(), path, options);
    }

    /**
     * Content and file URIs are decoded from a descriptor that is closed in the finally block
     * after decoding; other strings are decoded as file paths.
     */
    public static Bitmap decodeFile(Context context, String path, BitmapFactory.Options options) {
        ParcelFileDescriptor pfd = openParcelFileDescriptor(context, path);
        if (pfd != null) {
            try {
                return BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor(), null, options);
            } finally {
                try {
                    pfd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            return BitmapFactory.decodeFile(path, options);
        }
    }

    /**
     * Returns null for a plain path, a null context, or any failure to open, which is printed
     * rather than thrown.
     */
    private static ParcelFileDescriptor openParcelFileDescriptor(Context context, String path) {
        try {
            if ((path.startsWith("content") || path.startsWith("file")) && null != context) {
                return context.getContentResolver().openFileDescriptor(Uri.parse(path), "r");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same lookup using the app context.
     */
    public static FileDescriptor getFileDescriptor(String path) {
        return getFileDescriptor(CoreConfigStore.getAppContext(), path);
    }

    /**
     * Returns the descriptor of a freshly opened ParcelFileDescriptor for content and file URIs,
     * and null for plain paths or when opening fails.
     */
    public static FileDescriptor getFileDescriptor(Context context, String path) {
        try {
            if ((path.startsWith("content") || path.startsWith("file")) && null != context) {
                ParcelFileDescriptor pfd = context.getContentResolver()
                        .openFileDescriptor(Uri.parse(path), "r");
                return pfd.getFileDescriptor();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将裁剪区域修正到视频范围内，并使宽高为偶数
     */
    public static synchronized void fixClipAlignValue(Rect clipRect, float ratio, int videoWidth, int videoHeight) {
        // An empty rect is left entirely unchanged, including the even-size step.
        if (!clipRect.isEmpty()) {
            // Adjusts only when the rect sticks out past the right or bottom edge or is larger
            // than the video.
            if (clipRect.right > videoWidth || clipRect.bottom > videoHeight
                    || clipRect.width() > videoWidth || clipRect.height() > videoHeight) {
                if (clipRect.width() <= videoWidth && clipRect.height() <= videoHeight) {
                    // 尺寸未超出，仅平移回视频范围内
                    if (clipRect.left < 0 && clipRect.width() < videoWidth) {
                        // Each shift happens only when the rect is strictly smaller than the video
                        // in that direction, so a rect exactly as wide or tall as the video is not
                        // moved on that axis.
                        clipRect.offset(0 - clipRect.left, 0);
                    }
                    if (clipRect.top < 0 && clipRect.height() < videoHeight) {
                        clipRect.offset(0, 0 - clipRect.top);
                    }
                    if (clipRect.right > videoWidth && clipRect.width() < videoWidth) {
                        clipRect.offset(videoWidth - clipRect.right, 0);
                    }
                    if (clipRect.bottom > videoHeight && clipRect.height() < videoHeight) {
                        clipRect.offset(0, videoHeight - clipRect.bottom);
                    }
                } else {
                    // The rect is larger than the video, so it is rebuilt from ratio and the video
                    // size.
                    fixClipRect(ratio, videoWidth, videoHeight, clipRect);
                }
            }
            // Both sizes are made even by pulling in the right or bottom edge, e.g. a width of 101
            // becomes 100; the rect only ever shrinks here.
            if (clipRect.width() % 2 != 0) {
                clipRect.right--;
            }
            if (clipRect.height() % 2 != 0) {
                clipRect.bottom--;
            }
        }
    }

    public static void fixClipRect(float ratio,
                                   int videoWidth,
                                   int videoHeight,
                                   Rect rect) {
        // Same as the five-argument form without 16-pixel alignment.
        fixClipRect(ratio, videoWidth, videoHeight, rect, false);
    }

    public static synchronized void fixClipRect(float ratio,
                                                int videoWidth,
                                                int videoHeight,
                                                Rect rect,
                                                boolean alignTo16) {
        M.getFitRect(videoWidth, videoHeight, ratio, rect);
        if (alignTo16) {
            // 裁剪宽度适应16的倍数
            int srcWidth = rect.width();
            if (srcWidth % 16 != 0) {
                //并不是16的倍数，则需要调整
                if (videoWidth - rect.width() < 16) {
                    // 不足以裁剪到16的倍数
                    rect.left = 0;
                    // With under 16 px of spare video width, the crop spans the whole video width
                    // instead.
                    rect.right = videoWidth;
                } else {
                    // Widens to the next multiple of 16 around the old center, e.g. width 100
                    // becomes 112: left moves 12 px left, then the offset of 6 splits the growth
                    // evenly between both sides.
                    int destWidth = (srcWidth / 16 + 1) * 16;
                    int deLen = destWidth - srcWidth;
                    rect.set(rect.left - deLen, rect.top,
                            rect.right, rect.bottom);
                    rect.offset(deLen / 2, 0);
                }
            }
        }
    }

    /**
     * Stores the rect from M.getFitRect for the media's own size and the given ratio as the
     * media's clip RectF.
     */
    public static synchronized void fixClipRect(MediaObject media, float aspectRatio) {
        Rect rect = new Rect();
        RectF srcRF = new RectF();
        M.getFitRect(media.getWidth(), media.getHeight(), aspectRatio, rect);
        srcRF.set(rect.left, rect.top, rect.right, rect.bottom);
        media.setClipRectF(srcRF);
    }

    public static void fixClipRect(RectF rect, int videoWidth, int videoHeight,
                                   Rect result) {
        if (rect != null) {
            if (!rect.isEmpty()) {
                // The ratio is taken from rect's width over height; a null or empty rect leaves
                // result untouched.
                MiscUtils.fixClipRect(rect.width() / rect.height(), videoWidth, videoHeight, result);
            }
        }
    }

    public static void fixZoomTarget(int width, int height, Rect result, int max_limit, int alignSize) {
        AlvaZaUtils.fitRectAspect(width, height, result, max_limit, alignSize);
    }

    public static void fixZoomTarget(int width, int height, Rect result, int max_limit) {
        AlvaZaUtils.fitRectWithinMax(width, height, result, max_limit);
    }

    /**
     * Makes the content cover the whole window, overflowing one axis; e.g. ratio 1 in a 1080x1920
     * window gives content width 1920 at x = -420, so 420 px spill off each side.
     */
    public static synchronized void fixShowRectByExpanding(float ratio, int windowWidth, int windowHeight, RectF showRectF) {
        float w = windowWidth * 1.0f;
        float h = windowHeight * 1.0f;

        if (ratio > w / h) {
            float content_w = h * ratio;
            float content_x = (w - content_w) / 2;
            showRectF.set(content_x, 0, content_x + content_w, h);
        }
        else {
            float content_h = w / ratio;
            float content_y = (h - content_h) / 2;
            showRectF.set(0, content_y, w, content_y + content_h);
        }
    }

    public static synchronized void fixShowRectF(float ratio, int windowWidth, int windowHeight, RectF showRectF) {
        float w = windowWidth * 1.0f;
        float h = windowHeight * 1.0f;
        Rect rect = new Rect();
        fixShowRect(ratio, windowWidth, windowHeight, rect);
        // The pixel result of fixShowRect divided by the window size, so all values lie in [0,1].
        showRectF.set(rect.left / w, rect.top / h, rect.right / w,
                rect.bottom / h);
    }

    public static synchronized void fixShowRectFByExpanding(float ratio,
                                                            int windowWidth, int windowHeight, RectF showRectF) {
        float w = windowWidth * 1.0f;
        float h = windowHeight * 1.0f;
        fixShowRectByExpanding(ratio, windowWidth, windowHeight, showRectF);
        // Unlike fixShowRectF, these normalized edges can fall outside [0,1], e.g. the example
        // above gives a left of about -0.39.
        showRectF.left = showRectF.left / w;
        showRectF.top = showRectF.top / h;
        showRectF.right = showRectF.right / w;
        showRectF.bottom = showRectF.bottom / h;
    }

    /**
     * Fits the content entirely inside the window; e.g. ratio 16/9 in a 1080x1920 window gives
     * height 607.5 at y 656.25, so the rect is (0, 656, 1080, 1263) after truncation.
     */
    public static synchronized void fixShowRect(float ratio, int windowWidth, int windowHeight, Rect showRect) {
        float w = windowWidth * 1.0f;
        float h = windowHeight * 1.0f;

        // 展示区域比率大于屏幕比率，说明需要上下剪裁
        if (ratio > w / h) {

            float content_h = w / ratio;
            float content_y = (h - content_h) / 2;
            showRect.set(0, (int) content_y, windowWidth, (int) (content_y + content_h));
        }
        // 展示区域比率小于屏幕比率，说明需要左右剪裁
        else {
            float content_w = h * ratio;
            float content_x = (w - content_w) / 2;
            showRect.set((int) content_x, 0, (int) (content_x + content_w), windowHeight);
        }
    }

    public static boolean isUri(String url) {
        return UriUtils.isUri(url);
    }

    public static boolean existsFile(Context context, String file) {
        if (TextUtils.isEmpty(file)) {
            return false;
        }
        if (file.startsWith("asset://") && context != null) {
            String asset;
            // The triple-slash form is checked first, so that removing it leaves no leading slash
            // on the asset name.
            if (file.startsWith("asset:///")) {
                asset = file.replace("asset:///", "");
            } else {
                asset = file.replace("asset://", "");
            }
            InputStream is = null;
            boolean exist = false;
            try {
                is = context.getAssets().open(asset);
                // Opening the asset is the existence test; the stream is closed straight after.
                exist = true;
            } catch (IOException e) {
                //未找到文件。
            } finally {
                if (null != is) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        //close error
                    }
                }
            }
            return exist;
        }
        // Any other string is checked with File.exists.
        return new File(file).exists();
    }

    public static float ms2s(int ms) {
        return ms / 1000f;
    }

    public static int s2ms(float s) {
        // Truncates toward zero, e.g. 1.2345 s gives 1234 ms.
        return (int) (s * 1000);
    }

    /**
     * 以中心点缩放区域
     */
    public static synchronized RectF zoomRectF(RectF rectF, float scaleX, float scaleY) {
        // When neither scale is non-negative, i.e. both are negative or NaN, an unscaled copy is
        // returned.
        if (!(scaleX >= 0.0F) && !(scaleY >= 0.0F)) {
            return new RectF(rectF);
        }
        Matrix matrix = new Matrix();
        // Scales about the rect's center, e.g. (0,0,100,100) at 0.5 gives (25,25,75,75).
        matrix.postScale(scaleX, scaleY, rectF.centerX(), rectF.centerY());
        RectF result = new RectF();
        matrix.mapRect(result, rectF);
        return result;
    }
}
