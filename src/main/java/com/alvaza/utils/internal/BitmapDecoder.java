/*
 * Decodes an image or video frame from a MediaObject or file path into a Bitmap or BitmapEx
 * bounded by a size limit. Each entry point first derives a target size and a sample factor, and
 * decodeMedia decodes with that factor and hands the result to transformBitmap to rotate, flip and
 * crop. An optional scaleBitmap pass then shrinks it further. Intermediate bitmaps are recycled as
 * each step replaces them, so callers must not reuse a Bitmap they passed in.
 */
package com.alvaza.utils.internal;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import com.alvaza.BaseVirtual;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.graphics.BitmapEx;
import com.alvaza.graphics.BitmapExFactory;
import com.alvaza.models.FlipType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.utils.MiscUtils;

import sizing.core.bounds.MaxBox;

public class BitmapDecoder {
    /**
     * Rotation and flip are applied in one matrix pass, then the bitmap is cropped to clipRect, or
     * to areaRatio when there is no clip. Any replaced bitmap is recycled. On OutOfMemoryError the
     * trace is printed and the bitmap is returned as it stood at that moment.
     */
    private static Bitmap transformBitmap(float areaRatio, Bitmap bm, int angle, Rect clipRect, FlipType flipType) {
        try {
            if ((angle != 0) || (flipType != null && flipType != FlipType.FLIP_TYPE_NONE)) {
                Matrix matrix = new Matrix();
                if (angle != 0) {
                    matrix.postRotate(angle);
                }
                // Scaling by -1 on an axis mirrors content into negative coordinates, and the
                // translate by the width or height moves it back, so x maps to width - x.
                if (flipType == FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL) {
                    matrix.postScale(-1, -1);
                    matrix.postTranslate(bm.getWidth(), bm.getHeight());
                } else if (flipType == FlipType.FLIP_TYPE_VERTICAL) {
                    matrix.postScale(1, -1);
                    matrix.postTranslate(0, bm.getHeight());
                } else if (flipType == FlipType.FLIP_TYPE_HORIZONTAL) {
                    matrix.postScale(-1, 1);
                    matrix.postTranslate(bm.getWidth(), 0);
                }
                final Bitmap b2 = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
                if (b2 != bm) {
                    if (!bm.isRecycled())
                        bm.recycle();
                    bm = b2;
                }
            }

            //剪切不为空,进行剪切
            if (clipRect != null && !clipRect.isEmpty()) {
                // The clip is clamped to the bitmap: on a 150x100 bitmap, a clip from -10 to 190
                // becomes left 0, width min(150, 200) = 150. A crop with no area is skipped.
                final int left = Math.max(0, clipRect.left);
                final int top = Math.max(0, clipRect.top);
                final int width = Math.min(bm.getWidth() - left, clipRect.width());
                final int height = Math.min(clipRect.height(), bm.getHeight() - top);
                if (width > 0 && height > 0) {
                    final Bitmap tmp = Bitmap.createBitmap(bm, left, top, width, height);
                    if (tmp != bm) {
                        bm.recycle();
                        bm = tmp;
                    }
                }
            } else {//剪切为空,根据比例调整
                final int bmWidth = bm.getWidth(), bmHeight = bm.getHeight();
                // Cropping happens only when the exact float ratio differs. For example, a 400x300
                // bitmap (1.333) with areaRatio 1.0 gets a rect from MiscUtils.fixClipRect,
                // clamped the same way as above.
                if (areaRatio != (bmWidth + 0f) / bmHeight) {//不是原始比例,进行调整
                    final Rect clip = new Rect();
                    MiscUtils.fixClipRect(areaRatio, bmWidth, bmHeight, clip);
                    final int left = Math.max(0, clip.left);
                    final int top = Math.max(0, clip.top);
                    final int width = Math.min(bmWidth - left, clip.width());
                    final int height = Math.min(clip.height(), bmHeight - top);
                    if (width > 0 && height > 0) {
                        final Bitmap tmp = Bitmap.createBitmap(bm, left, top, width, height);
                        if (tmp != bm) {
                            bm.recycle();
                            bm = tmp;
                        }
                    }
                }
            }

        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }
        return bm;
    }

    /**
     * The larger of the two ratios is used, so the result covers both target sides. For example,
     * 1000x500 to 400x400 gives ratios 0.4 and 0.8, so it scales by 0.8 to 800x400. The source is
     * recycled when a new bitmap is produced.
     */
    private static Bitmap scaleBitmap(final Bitmap src, int outWidth, int outHeight) {
        final int bmWidth = src.getWidth();
        final int bmHeight = src.getHeight();
        if (bmWidth == outWidth && bmHeight == outHeight) {
            return src;

        } else {

            final float radiusWidth = (float) ((outWidth + 0.0) / bmWidth * 1.0);
            final float radiusHeight = (float) ((outHeight + 0.0) / bmHeight * 1.0);
            float scale = radiusWidth > radiusHeight ? radiusWidth : radiusHeight;
            final Matrix m2 = new Matrix();
            m2.postScale(scale, scale);
            Bitmap bitmap1 = Bitmap.createBitmap(src, 0, 0,
                    bmWidth, bmHeight, m2, true);
            if (bitmap1 != src) {
                src.recycle();
            }
            return bitmap1;
        }
    }

    /**
     * A max of zero or less disables the limit. For example, 4000x3000 with max 1000 targets
     * 1000x750, and MiscUtils picks the sample factor. The decoded bitmap is scaled further only
     * when it still exceeds the target on some side.
     */
    public static Bitmap loadScaledBitmap(MediaObject media, int max) {
        final int bmHeight = media.getHeight(), bmWidth = media.getWidth();
        final BaseVirtual.Size sz = new BaseVirtual.Size(bmWidth, bmHeight);
        int inSampleSize = 1;
        if (max > 0 && (bmWidth > max || bmHeight > max)) {
            //按照long side 进行缩放
            computeSize(max, bmWidth, bmHeight, sz);
            inSampleSize = MiscUtils.getInSampleSize(bmWidth, bmHeight, sz.width, sz.height);
        }
        Bitmap bitmap = decodeMedia(media, inSampleSize, bmWidth,
                media.getWidth() * 1.0f / media.getHeight());
        // decodeMedia can return null, for example when the file cannot be decoded.
        if (bitmap == null) {
            return null;
        }
        if (bitmap.getWidth() <= sz.width && bitmap.getHeight() <= sz.height) {
            return bitmap;
        }
        final Bitmap bmp = scaleBitmap(bitmap, sz.width, sz.height);
        bitmap = bmp;
        return bitmap;
    }


    //inSampleSize 根据目标大小自动计算的 1时为原图像
    private static Bitmap decodeMedia(MediaObject mo, int inSampleSize, int sourceWidth, float outputAreaRatio) {
        Bitmap bmp;
        if (mo.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
            bmp = MiscUtils.sysDecodeImageFile(mo.getMediaPath(), inSampleSize);
        } else {
            bmp = MiscUtils.sysDecodeVideoFile(mo.getMediaPath());
        }
        if (bmp == null) {
            LogUtil.i("LottieHandlerUtils", "getBmpByMedia: bmp is null , "
                    + mo.getMediaPath());
            return null;
        }
        Rect clipRect = null;
        //计算reset 缩放之前
        RectF rect = mo.getClipRectF();
        if (rect != null && !rect.isEmpty()) {
            // sx is decodedWidth / sourceWidth, so a clip given in source pixels maps onto the
            // sampled bitmap. For example, source 4000 decoded at 1000 gives 0.25, turning
            // (400,0,2400,1500) into (100,0,600,375).
            final float sx = 1.0f / (sourceWidth / (bmp.getWidth() + 0.0f));
            clipRect = scaleToRect(rect, sx);
        }
        Bitmap tmp = transformBitmap(outputAreaRatio,
                bmp, mo.getAngleInternal(),
                clipRect,
                mo.getFlipType());
        // transformBitmap may already have recycled bmp, hence the isRecycled check before
        // recycling.
        if (bmp != tmp) {
            if (!bmp.isRecycled()) {
                bmp.recycle();
            }
        }
        return tmp;
    }

    /**
     * Scales about the origin, then truncates each edge to int. With a non-positive factor the
     * rect is only truncated.
     */
    private static Rect scaleToRect(RectF rect, float sx) {
        if (sx > 0f) {
            Matrix m = new Matrix();
            m.postScale(sx, sx, 0f, 0f);
            RectF ret = new RectF();
            m.mapRect(ret, rect);
            return new Rect((int) ret.left, (int) ret.top, (int) ret.right, (int) ret.bottom);
        }
        return new Rect((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
    }

    /**
     * Both the target size and the crop ratio come from the MaxBox, not from the media. The
     * temporary Bitmap is always recycled after conversion, so if BitmapEx.createBitmap throws,
     * null is returned.
     */
    public static BitmapEx loadBitmapEx(MediaObject mo, MaxBox p, int maxLongSize) {
        final int bmHeight = mo.getHeight(), bmWidth = mo.getWidth();
        final BaseVirtual.Size sz = new BaseVirtual.Size(bmWidth, bmHeight);
        int inSampleSize = 1;
        if (bmWidth > maxLongSize || bmHeight > maxLongSize) {
            computeTargetSize(p, sz, maxLongSize);
            inSampleSize = MiscUtils.getInSampleSize(bmWidth, bmHeight, sz.width, sz.height);
        }
        Bitmap tmp = decodeMedia(mo,
                inSampleSize,
                bmWidth,
                p.getMaxWidth() / (p.getMaxHeight() * 1.0f));
        BitmapEx ret = null;
        if (tmp != null && !tmp.isRecycled()) {
            // scaleBitmap covers the box, so one side can stay above its limit.
            if (tmp.getWidth() > p.getMaxWidth() || tmp.getHeight() > p.getMaxHeight()) {
                tmp = scaleBitmap(tmp, p.getMaxWidth(), p.getMaxHeight());
            }
            try {
                ret = BitmapEx.createBitmap(tmp);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            tmp.recycle();
        } else {
            return null;
        }
        return ret;
    }

    /**
     * Fallback decoder: decodes with the system decoder and copies into a BitmapEx, recycling the
     * intermediate Bitmap.
     */
    private static BitmapEx decodeImageEx(String path, int inSampleSize) {
        Bitmap bitmap = MiscUtils.sysDecodeImageFile(path, inSampleSize);
        final BitmapEx exBitmap;
        if (bitmap != null) {
            exBitmap = BitmapEx.createBitmap(bitmap);
            bitmap.recycle();
        } else {
            return null;
        }
        if (exBitmap == null || exBitmap.isRecycled()) {
            return null;
        }
        return exBitmap;
    }

    /**
     * A bounds-only decode reads the file's dimensions first. The full decode then uses a sample
     * factor derived from the MaxBox size. If the decode throws, the trace is printed and null is
     * returned.
     */
    public static BitmapEx decodeBitmapFile(String pic, MaxBox maxBox, int maxLongSize) {
        final BitmapExFactory.Options opts = new BitmapExFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapExFactory.decodeFile(pic, opts);
        int height = opts.outHeight;
        int width = opts.outWidth;
        int inSampleSize = 1;
        if (width > maxLongSize || height > maxLongSize) {
            BaseVirtual.Size tar = new BaseVirtual.Size(0, 0);
            computeTargetSize(maxBox, tar, maxLongSize);
            inSampleSize = MiscUtils.getInSampleSize(width, height, tar.width, tar.height);
        }

        opts.inSampleSize = inSampleSize;
        opts.inJustDecodeBounds = false;
        BitmapEx bitmap = null;
        try {
            bitmap = BitmapExFactory.decodeFile(pic, opts);
            if (bitmap == null) {
                bitmap = decodeImageEx(pic, inSampleSize);
                if (bitmap == null) {
                    return null;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * Fits the long side to maxLongSize and keeps the ratio. For example, 1920x1080 with 1000
     * gives sr 1.777 and 1000x562, and 1080x1920 gives 562x1000. With maxLongSize <= 0 the input
     * size is copied unchanged.
     */
    private static void computeSize(int maxLongSize, int bmWidth, int bmHeight, BaseVirtual.Size tar) {
        if (maxLongSize > 0) {
            float sr = bmWidth / (bmHeight + 0f);
            if (sr >= 1.0f) {
                bmWidth = maxLongSize;
                bmHeight = (int) (maxLongSize / sr);
            } else {
                bmHeight = maxLongSize;
                bmWidth = (int) (sr * maxLongSize);
            }
        }
        tar.width = bmWidth;
        tar.height = bmHeight;
    }

    private static void computeTargetSize(MaxBox maxBox, BaseVirtual.Size tar, final int maxLongSize) {
        final int vWidth = maxBox.getMaxWidth(), vHeight = maxBox.getMaxHeight();
        // The long side is capped at 2340 whatever maxLongSize is.
        computeSize(Math.min(maxLongSize, 2340), vWidth, vHeight, tar);
    }

}
