/*
 * Serves text measurement and rasterization requests from the editor's feature dispatcher under
 * feature id 2. applyFeature decodes a byte[] with ByteWriter and routes operation 1 to font
 * metrics, 2 to a rendered text bitmap with layout numbers, and 3 to outline contours sampled as
 * float point arrays. One Paint, Path, PathMeasure, Canvas and bounds Rect are shared across
 * calls, which is why applyFeature and clearCache are synchronized. Bitmaps are reused by size and
 * config through an LRU cache that recycles evicted entries, and sample points are borrowed from a
 * static PointF pool.
 */
package com.alvaza.utils.internal;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.LruCache;
import android.util.SparseArray;

import com.alvaza.CoreHelper;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.utils.ByteWriter;

import java.util.ArrayList;
import java.util.List;

public class TextRenderer implements EnhanceVideoEditor.FeatureHandler {
    /**
     * Static, so all instances share it; buildTextPath borrows points here and returns each one
     * after copying its coordinates.
     */
    public static SynchronizedPool<PointF> pointCache = new SynchronizedPool<>(500);
    /**
     * Reused by every call and overwritten with the bounds of the latest text.
     */
    private final Rect textBounds = new Rect();
    /**
     * Keyed by the hash of the font name, not by size.
     */
    private final SparseArray<FontInfo> fontInfos = new SparseArray<>();
    private final Canvas canvas = new Canvas();
    /**
     * sizeOf counts bitmap bytes, so the budget is in bytes: a 100x50 ARGB_8888 bitmap uses 20000.
     * Null or recycled bitmaps count as zero.
     */
    private final LruCache<String, Bitmap> bitmapCache = new LruCache<String, Bitmap>(196000) {
        @Override
        public int sizeOf(String key, Bitmap value) {
            return value == null || value.isRecycled() ? 0 : value.getByteCount();
        }

        // Evicted or replaced bitmaps are recycled, so a bitmap handed out earlier becomes
        // unusable once its entry leaves the cache.
        @Override
        public void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
            super.entryRemoved(evicted, key, oldValue, newValue);
            if (oldValue != null)
                oldValue.recycle();
        }
    };
    /**
     * When true, the glyph path is unioned into unionPath before it is measured.
     */
    private final boolean useUnion = AlvaZaUtils.isHarmonyOs();
    /**
     * Created lazily by ensurePaint, which applyFeature calls before any operation.
     */
    private Paint paint;
    private Path path;
    private PathMeasure pathMeasure;
    private Path unionPath;

    @SuppressLint("DefaultLocale")
    private Bitmap obtainBitmap(int width, int height, Bitmap.Config config) {
        // A 120x40 request gets a key of "120_40_" followed by the config ordinal, so calls with
        // the same size and config share one bitmap. A bitmap larger than the whole budget is not
        // cached and is created fresh on each call.
        String key = String.format("%d_%d_%d", width, height, config.ordinal());
        Bitmap bitmap = bitmapCache.get(key);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, config);
            if (bitmap.getByteCount() <= bitmapCache.maxSize())
                bitmapCache.put(key, bitmap);
        }
        return bitmap;
    }

    /**
     * Builds metrics no smaller than those of the default typeface. For a custom face, both faces
     * are measured and the larger spacing and ascent are kept: default 30 and custom 28 give 30.
     * The paint is left set to this font and size.
     */
    private FontInfo getFontInfo(String nFont, float nSize) {
        int hashCode = TextUtils.isEmpty(nFont) ? 1544803905 : nFont.hashCode();
        FontInfo fontInfo = fontInfos.get(hashCode);
        if (fontInfo != null)
            return fontInfo;
        fontInfo = new FontInfo();
        Typeface typeface = CoreHelper.getTTFace(nFont);
        paint.setTextSize(nSize);
        if (typeface != null && typeface != Typeface.DEFAULT) {
            paint.setTypeface(null);
            fontInfo.fontSpacing = paint.getFontSpacing();
            fontInfo.ascent = Math.abs(paint.ascent());
        }

        paint.setTypeface(typeface);
        fontInfo.fontSpacing = Math.max(fontInfo.fontSpacing, paint.getFontSpacing());
        fontInfo.ascent = Math.max(fontInfo.ascent, Math.abs(paint.ascent()));
        return fontInfo;
    }

    /**
     * Arguments are read in the order font, size, outline flag, text. The result is null unless
     * the text is non-null and the flag is 1.
     */
    private Object buildTextPath(ByteWriter args) {
        String fontV = args.readString();
        float sizeV = args.readFloat();
        boolean outlineV = args.readInt() == 1;
        String text = args.readString();

        if (text == null || !outlineV)
            return null;

        resetPaths();
        paint.setTypeface(CoreHelper.getTTFace(fontV));
        paint.setTextSize(sizeV);
        textBounds.setEmpty();
        paint.getTextBounds(text, 0, text.length(), textBounds);
        // The offsets move the glyph box to the origin: bounds with left 2 and top -30 draw at
        // (-2, 30).
        paint.getTextPath(text, 0, text.length(), -textBounds.left, Math.abs(textBounds.top), path);

        if (!path.isEmpty()) {
            if (useUnion) {
                unionPath.op(path, Path.Op.UNION);
                pathMeasure.setPath(unionPath, true);
            } else {
                pathMeasure.setPath(path, true);
            }
        } else {
            // 无轮廓时用折线填充文字区域
            path.lineTo(0, 0);
            for (float x = 10, y = 10; x < textBounds.width() && y < textBounds.height(); x += 10, y += 10) {
                path.lineTo(0, y);
                path.lineTo(x, 0);
            }
            for (float x = 10, y = 10; x < textBounds.width() && y < textBounds.height(); x += 10, y += 10) {
                path.lineTo(x, textBounds.height());
                path.lineTo(textBounds.width(), y);
            }
            path.lineTo(textBounds.width(), textBounds.height());
            pathMeasure.setPath(path, false);
        }

        List<List<PointF>> contoursArray = new ArrayList<>();
        final float[] pos = new float[2];
        final float[] tan = new float[2];

        // Handles the current contour first, then advances; nextContour returns false after the
        // last one.
        do {
            List<PointF> contour = new ArrayList<>();
            contoursArray.add(contour);
            float length = pathMeasure.getLength();
            // Samples once per unit of length: a length of 3.5 gives cnt 5, samples at 0, 1, 2 and
            // 3, then breaks at 4.
            int cnt = (int) (2 + length);
            for (int i = 0; i < cnt; i++) {
                float step = 1.0f * i;
                if (step > length)
                    break;
                pathMeasure.getPosTan(step, pos, tan);
                // An empty pool yields null, so a new point is made.
                PointF point = pointCache.acquire();
                if (point == null) {
                    point = new PointF(pos[0], pos[1]);
                } else {
                    point.set(pos[0], pos[1]);
                }
                contour.add(point);
            }
            if (cnt <= 0) {
                contoursArray.remove(contour);
            }
        } while (pathMeasure.nextContour());

        // Each contour becomes [x0, y0, x1, y1, ...]; points go back to the pool only after their
        // values are copied.
        float[][] contoursData = new float[contoursArray.size()][];
        for (int j = 0; j < contoursArray.size(); j++) {
            List<PointF> contour = contoursArray.get(j);
            float[] contourData = new float[contour.size() * 2];
            contoursData[j] = contourData;
            for (int k = 0; k < contour.size(); k++) {
                PointF point = contour.get(k);
                contourData[k * 2] = point.x;
                contourData[k * 2 + 1] = point.y;
                pointCache.release(point);
            }
        }
        return contoursData;
    }

    /**
     * Arguments are read in the order font, size, outline flag, text, max width. Empty text throws
     * at charAt(0), and the catch in applyFeature turns that into a null result.
     */
    private Object buildTextBitmap(ByteWriter args) {
        String fontV = args.readString();
        float sizeV = args.readFloat();
        boolean outlineV = args.readInt() == 1;
        String text = args.readString();
        int maxWidth = args.readInt();

        if (text == null)
            return null;

        FontInfo fontInfo = getFontInfo(fontV, sizeV);

        Typeface typeface = CoreHelper.getTTFace(fontV);
        paint.setTypeface(typeface);
        paint.setTextSize(sizeV);
        final float textWidth = paint.measureText(text);

        textBounds.setEmpty();
        paint.getTextBounds(text, 0, text.length(), textBounds);
        char c = text.charAt(0);
        // For a leading ideographic or ASCII space, the bounds become the advance width by the
        // line spacing.
        if (c == '\u3000' || c == ' ') {
            textBounds.set(0, 0, (int) textWidth, (int) fontInfo.fontSpacing);
        }

        // Text with zero-size bounds produces no bitmap.
        if (textBounds.width() <= 0 || textBounds.height() <= 0)
            return null;

        // The same writer is cleared and reused to build the reply.
        args.reset();

        // Width is the larger of the rounded advance and the bounds width, capped at maxWidth: an
        // advance of 99.6, bounds of 97 and a max of 80 give 80. Height is the rounded line
        // spacing.
        int nw = Math.min(maxWidth, Math.max(Math.round(textWidth), textBounds.width()));
        int nh = Math.round(fontInfo.fontSpacing);

        // Outline requests get an alpha-only bitmap; others get full ARGB.
        Bitmap bmp = obtainBitmap(nw, nh, outlineV ? Bitmap.Config.ALPHA_8 : Bitmap.Config.ARGB_8888);

        canvas.setBitmap(bmp);
        // The bitmap may be a cached one still holding earlier text, so it is cleared first.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawText(text, -textBounds.left, Math.abs(textBounds.top), paint);

        // The reply holds six ints (width, height, bounds left, top, width, height) and then the
        // advance as a float, returned with the bitmap as {bitmap, bytes}.
        args.writeInt(nw);
        args.writeInt(nh);

        args.writeInt(textBounds.left);
        args.writeInt(textBounds.top);

        args.writeInt(textBounds.width());
        args.writeInt(textBounds.height());

        args.writeFloat(textWidth);

        Object data = args.toBytes();
        return new Object[]{bmp, data};
    }

    private void ensurePaint() {
        if (paint == null) {
            // Anti-aliased, linear-text white paint, shared by every operation.
            paint = new Paint(Paint.LINEAR_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
        }
    }

    /**
     * Lazily creates the path objects and resets them; unionPath is created and cleared only when
     * useUnion is set.
     */
    private void resetPaths() {
        ensurePaint();
        if (path == null) {
            path = new Path();
        }
        path.reset();
        if (pathMeasure == null) {
            pathMeasure = new PathMeasure();
        }
        if (useUnion) {
            if (unionPath == null) {
                unionPath = new Path();
            }
            unionPath.reset();
        }
    }

    @Override
    public int getFeatureId() {
        return 2;
    }

    @Override
    public synchronized Object applyFeature(int operation, int handleId, Object args) {
        ByteWriter data = ByteWriter.create();
        Object result = null;
        try {
            if (!(args instanceof byte[])) {
                return null;
            }
            byte[] buffer = ((byte[]) args);
            ensurePaint();
            data.restoreAndRewind(buffer, 0, buffer.length);
            switch (operation) {
                case 1: {
                    // Reads the font name, then the size; replies with spacing, then ascent, as
                    // two floats.
                    FontInfo fontInfo = getFontInfo(data.readString(), data.readFloat());
                    data.reset();
                    data.writeFloat(fontInfo.fontSpacing);
                    data.writeFloat(fontInfo.ascent);
                    result = data.toBytes();
                    break;
                }
                case 2: {
                    result = buildTextBitmap(data);
                    break;
                }
                case 3: {
                    result = buildTextPath(data);
                    break;
                }
                default: {
                    break;
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            data.recycle();
        }
        return result;
    }

    /**
     * evictAll goes through entryRemoved, so every cached bitmap is recycled as well.
     */
    public synchronized void clearCache() {
        fontInfos.clear();
        bitmapCache.evictAll();
    }

    /**
     * The private constructor is reachable only inside TextRenderer, so outside code can read
     * these metrics but cannot create them.
     */
    public static class FontInfo {
        public float ascent;
        public float fontSpacing;

        private FontInfo() {}
    }
}
