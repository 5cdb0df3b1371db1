/*
 * Adapts the engine's graphics Canvas to CanvasObject. Shape, bitmap, clip, transform and save
 * calls are passed to the wrapped canvas; when no canvas is set they do nothing, or return false,
 * null or 0. Text that uses android.graphics.Paint goes instead to an Android Canvas over an
 * offscreen ARGB_8888 bitmap. lockDrawText opens that bitmap, and unLockDrawText draws it onto the
 * wrapped canvas and frees it, so such text reaches the screen only when it is drawn between those
 * two calls. Instances are meant to come from obtain and go back with recycle. drawMediaObject
 * builds its own flip, placement and rotation matrix for a media group.
 */
package com.alvaza.utils.internal;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;

import com.alvaza.graphics.BitmapEx;
import com.alvaza.graphics.DrawFilter;
import com.alvaza.graphics.Matrix;
import com.alvaza.graphics.Path;
import com.alvaza.graphics.PorterDuff;
import com.alvaza.graphics.Region;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.models.CanvasObject;
import com.alvaza.models.FlipType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.TextLayout;

/**
 * Pooled {@link CanvasObject} that forwards drawing to a alvaza canvas and
 * renders plain text into an offscreen bitmap between lock/unlock calls.
 */
public class PooledCanvas implements CanvasObject {

    /**
     * Shared by every instance and thread through SynchronizedPool; 10 is the size given to the
     * pool.
     */
    private static final SynchronizedPool<PooledCanvas> pool = new SynchronizedPool<>(
            10);
    /**
     * Non-null only from a lockDrawText that had a canvas until unLockDrawText; every
     * Android-paint text overload checks it first.
     */
    private Canvas lockCanvas;
    /**
     * The bitmap behind lockCanvas, owned by this object and recycled by the next lockDrawText or
     * by unLockDrawText.
     */
    private Bitmap lockBitmap;
    /**
     * Null for the no-argument constructor, after recycle, or after setCanvas(null); every
     * forwarding method checks it first.
     */
    private com.alvaza.graphics.Canvas canvas;

    public PooledCanvas() {
        new Paint();
    }

    public PooledCanvas(
            com.alvaza.graphics.Canvas canvas) {
        new Paint();
        this.canvas = canvas;
    }

    /**
     * Rejects null. A pooled instance is used when one is available, otherwise a new one is made;
     * in both cases the canvas is assigned afterwards, so a reused instance never keeps an earlier
     * canvas.
     */
    public static PooledCanvas obtain(
            com.alvaza.graphics.Canvas canvas) {
        if (canvas == null) {
            throw new IllegalArgumentException("Canvas cannot be null");
        }

        PooledCanvas pooledCanvas = pool.acquire();
        if (pooledCanvas == null) {
            pooledCanvas = new PooledCanvas(canvas);
        }
        pooledCanvas.canvas = canvas;
        return pooledCanvas;
    }

    /**
     * Only the canvas reference is cleared; lockCanvas and lockBitmap are left as they are, so an
     * offscreen text pass still open at this point stays attached to the pooled instance.
     */
    public void recycle() {
        canvas = null;
        pool.release(this);
    }

    /**
     * Passing null turns every forwarding method into a no-op until a canvas is set again.
     */
    public void setCanvas(
            com.alvaza.graphics.Canvas canvas) {
        this.canvas = canvas;
    }

    @Override
    public boolean clipPath(Path path) {
        // With no canvas the clip methods return false, the same value a real clip call can
        // return, so callers cannot tell the two cases apart.
        return canvas != null && canvas.clipPath(path);
    }

    @Override
    public boolean clipPath(Path path, Region.Op op) {
        return canvas != null && canvas.clipPath(path, op);
    }

    @Override
    public boolean clipRect(float left, float top, float right, float bottom) {
        return canvas != null
                && canvas.clipRect(left, top, right, bottom);
    }

    @Override
    public boolean clipRect(float left, float top, float right, float bottom,
            Region.Op op) {
        return canvas != null
                && canvas.clipRect(left, top, right, bottom, op);
    }

    @Override
    public boolean clipRect(int left, int top, int right, int bottom) {
        return canvas != null
                && canvas.clipRect(left, top, right, bottom);
    }

    @Override
    public boolean clipRect(Rect rect) {
        return canvas != null && canvas.clipRect(rect);
    }

    @Override
    public boolean clipRect(Rect rect, Region.Op op) {
        return canvas != null && canvas.clipRect(rect, op);
    }

    @Override
    public boolean clipRect(RectF rect) {
        return canvas != null && canvas.clipRect(rect);
    }

    @Override
    public boolean clipRect(RectF rect, Region.Op op) {
        return canvas != null && canvas.clipRect(rect, op);
    }

    @Override
    public boolean clipRegion(Region region) {
        return canvas != null && canvas.clipRegion(region);
    }

    @Override
    public boolean clipRegion(Region region, Region.Op op) {
        return canvas != null && canvas.clipRegion(region, op);
    }

    @Override
    public void concat(Matrix matrix) {
        // Void transform and draw calls are skipped without notice when no canvas is set; nothing
        // is queued for a later canvas.
        if (canvas != null) {
            canvas.concat(matrix);
        }

    }

    @Override
    public void drawARGB(int a, int r, int g, int b) {
        if (canvas != null) {
            canvas.drawARGB(a, r, g, b);
        }

    }

    @Override
    public void drawArc(float left, float top, float right, float bottom,
            float startAngle, float sweepAngle, boolean useCenter,
            com.alvaza.graphics.Paint paint) {
        if (canvas != null) {
            canvas.drawArc(left, top, right, bottom, startAngle, sweepAngle,
                    useCenter, paint);
        }

    }

    @Override
    public void drawArc(RectF oval, float startAngle, float sweepAngle,
            boolean useCenter, com.alvaza.graphics.Paint paint) {
        if (canvas != null) {
            canvas.drawArc(oval, startAngle, sweepAngle, useCenter, paint);
        }

    }

    @Override
    public void drawBitmap(Bitmap bitmap,
            Rect src, RectF dst, com.alvaza.graphics.Paint paint) {
        if (canvas != null) {
            canvas.drawBitmap(bitmap, src,
                    dst, paint);
        }
    }

    @Override
    public void drawBitmap(
            BitmapEx bitmap, float left, float top,
            com.alvaza.graphics.Paint paint) {
        if (canvas != null) {
            canvas.drawBitmap(bitmap, left, top, paint);
        }

    }

    @Override
    public void drawBitmap(
            BitmapEx bitmap, Rect src, Rect dst,
            com.alvaza.graphics.Paint paint) {
        if (canvas != null) {
            canvas.drawBitmap(bitmap, src, dst,
                    paint);
        }

    }

    @Override
    public void drawBitmap(
            BitmapEx bitmap, Rect src, RectF dst,
            com.alvaza.graphics.Paint paint) {
        if (canvas != null) {
            canvas.drawBitmap(bitmap, src,
                    dst, paint);
        }
    }

    @Override
    public void drawBitmap(BitmapEx bitmap,
             Matrix matrix, com.alvaza.graphics.Paint paint) {
        if (canvas != null) {
            canvas.drawBitmap(bitmap, matrix, paint);
        }
    }

    @Override
    public void drawBitmapMesh(BitmapEx bitmap,
                               int meshWidth, int meshHeight, float[] verts,
                               int vertOffset, int[] colors, int colorOffset,
                               com.alvaza.graphics.Paint paint) {
        if (canvas != null) {
            canvas.drawBitmapMesh(bitmap, meshWidth,
                    meshHeight, verts, vertOffset, colors, colorOffset, paint);
        }

    }

    @Override
    public void drawCircle(float cx, float cy, float radius,
            com.alvaza.graphics.Paint paint) {
        if (canvas != null) {
            canvas.drawCircle(cx, cy, radius, paint);
        }

    }

    @Override
    public void drawColor(int color) {
        if (canvas != null) {
            canvas.drawColor(color);
        }

    }

    @Override
    public void drawColor(int color, PorterDuff.Mode mode) {
        if (canvas != null) {
            canvas.drawColor(color, mode);
        }

    }

    @Override
    public void drawLine(float startX, float startY, float stopX, float stopY,
            com.alvaza.graphics.Paint paint) {
        if (canvas != null) {
            canvas.drawLine(startX, startY, stopX, stopY,
                    paint);
        }

    }

    @Override
    public void drawLines(float[] pts, int offset, int count,
            com.alvaza.graphics.Paint paint) {
        if (canvas != null) {
            canvas.drawLines(pts, offset, count, paint);
        }

    }

    @Override
    public void drawLines(float[] pts, com.alvaza.graphics.Paint paint) {
        if (canvas != null) {
            canvas.drawLines(pts, paint);
        }

    }

    @Override
    public void drawMediaObject(
            MediaObject media, com.alvaza.graphics.Paint paint) {
        // Draws nothing unless the canvas, media and paint are all set and the media's internal
        // object has a group.
        if (canvas != null && media != null && paint != null) {
             MGroup group = media.getInternalObj().getGroup();
            if (group != null) {
                drawMediaGroup(media, group, paint);
            }
        }
    }

    /**
     * Placement order: flip about the whole canvas, scale to the show rect, move it to the rect's
     * corner, then rotate about the rect's centre. Example: on a 1000x500 canvas, a show rect of
     * (0.1, 0.2, 0.5, 0.6) becomes (100, 100, 500, 300), so the scale is 400/1000 = 0.4 on x and
     * 200/500 = 0.4 on y, followed by a translate of (100, 100). The group is therefore treated as
     * canvas-sized content drawn at its origin.
     */
    private void drawMediaGroup(
            MediaObject media,  MGroup group,
            com.alvaza.graphics.Paint paint) {
        int canvasW = canvas.getWidth();
        int canvasH = canvas.getHeight();
        // setMatrix replaces the canvas transform, so save and restore limit that replacement to
        // this one group draw; the caller's transform comes back afterwards.
        canvas.save();
        Matrix matrix = new Matrix();
        if (media.getFlipType() == FlipType.FLIP_TYPE_VERTICAL
                || media.getFlipType() == FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL) {
            // A vertical flip maps y to canvasH - y; on a 500-high canvas, y = 100 lands on 400,
            // which keeps the flipped content inside the canvas.
            matrix.postScale(1, -1);
            matrix.postTranslate(0, canvasH);
        }

        if (media.getFlipType() == FlipType.FLIP_TYPE_HORIZONTAL
                || media.getFlipType() == FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL) {
            matrix.postScale(-1, 1);
            matrix.postTranslate(canvasW, 0);
        }

        // Map the normalized show rect to canvas coordinates
        RectF rect = media.getShowRectF();
        RectF rectF = new RectF(rect.left * canvasW, rect.top * canvasH,
                rect.right * canvasW, rect.bottom * canvasH);
        // Dividing by the canvas size leaves the normalized rect width and height; with a
        // zero-sized canvas both factors become NaN through 0/0 float division.
        matrix.postScale(rectF.width() / canvasW, rectF.height() / canvasH);
        matrix.postTranslate(rectF.left, rectF.top);

        // The show angle is negated before rotating, and the pivot is the placed rect's centre, so
        // rotation does not move the rect's centre.
        matrix.postRotate(-media.getShowAngle(), rectF.centerX(),
                rectF.centerY());

        canvas.setMatrix(matrix);
        // Drawn at (0, 0) because all placement already sits in the matrix set just before.
        canvas.drawMGroupLayer(group, 0, 0, paint);
        canvas.restore();
    }

    @Override
    public void drawOval(float left, float top, float right, float bottom,
            com.alvaza.graphics.Paint paint) {
        if (canvas != null) {
            canvas.drawOval(left, top, right, bottom, paint);
        }

    }

    @Override
    public void drawOval(RectF rect, com.alvaza.graphics.Paint paint) {
        if (canvas != null) {
            canvas.drawOval(rect, paint);
        }

    }

    @Override
    public void drawPaint(com.alvaza.graphics.Paint paint) {
        if (canvas != null) {
            canvas.drawPaint(paint);
        }

    }

    @Override
    public void drawPath(Path path, com.alvaza.graphics.Paint paint) {
        if (canvas != null) {
            canvas.drawPath(path, paint);
        }

    }

    @Override
    public void drawPoint(float x, float y,
            com.alvaza.graphics.Paint paint) {
        if (canvas != null) {
            canvas.drawPoint(x, y, paint);
        }

    }

    @Override
    public void drawPoints(float[] pts, int offset, int count,
            com.alvaza.graphics.Paint paint) {
        if (canvas != null) {
            canvas.drawPoints(pts, offset, count,
                    paint);
        }

    }

    @Override
    public void drawPoints(float[] pts, com.alvaza.graphics.Paint paint) {
        if (canvas != null) {
            canvas.drawPoints(pts, paint);
        }

    }

    @Override
    public void drawRGB(int r, int g, int b) {
        if (canvas != null) {
            canvas.drawRGB(r, g, b);
        }

    }

    @Override
    public void drawRect(float left, float top, float right, float bottom,
            com.alvaza.graphics.Paint paint) {
        if (canvas != null) {
            canvas.drawRect(left, top, right, bottom, paint);
        }

    }

    @Override
    public void drawRect(Rect r, com.alvaza.graphics.Paint paint) {
        if (canvas != null) {
            canvas.drawRect(r, paint);
        }

    }

    @Override
    public void drawRect(RectF rect, com.alvaza.graphics.Paint paint) {
        if (canvas != null) {
            canvas.drawRect(rect, paint);
        }

    }

    @Override
    public void drawRoundRect(float left, float top, float right, float bottom,
            float rx, float ry, com.alvaza.graphics.Paint paint) {
        if (canvas != null) {
            canvas.drawRoundRect(left, top, right, bottom, rx, ry, paint);
        }

    }

    @Override
    public void drawRoundRect(RectF rect, float rx, float ry,
            com.alvaza.graphics.Paint paint) {
        if (canvas != null) {
            canvas.drawRoundRect(rect, rx, ry, paint);
        }

    }

    /**
     * Returns lockCanvas, which is null outside a lock pass, so callers must expect a null result.
     */
    @Override
    public Canvas drawText(String text, float x, float y,
            Paint paint) {
        if (lockCanvas != null) {
            lockCanvas.drawText(text, x, y, paint);
        }
        return lockCanvas;
    }

    @Override
    public void drawText(Layout layout, int x, int y) {
        // Translating and then drawing the layout at its origin places its top-left corner at (x,
        // y); save and restore keep that translation from shifting later text in the same pass.
        if (lockCanvas != null && layout != null) {
            lockCanvas.save();
            lockCanvas.translate(x, y);
            layout.draw(lockCanvas);
            lockCanvas.restore();
        }
    }

    /**
     * Unlike the other text overloads, this draws straight to the alvaza canvas and does not need
     * a lock. It is not guarded against a null canvas.
     */
    @Override
    public void drawText(TextLayout layout,
            int x, int y, Paint paint) {
        if (layout != null && paint != null) {
            layout.draw(canvas, x, y, paint);
        }

    }

    @Override
    public void drawText(TextLayout layout,
            int x, int y, Paint paint, Paint paint2) {
        // paint2 is passed on without a null check; only layout and paint are required.
        if (layout != null && paint != null) {
            layout.draw(canvas, x, y, paint, paint2);
        }

    }

    @Override
    public void drawText(CharSequence text, int start, int end, float x,
            float y, Paint paint) {
        // Outside a lock pass the text is dropped with no error.
        if (lockCanvas != null) {
            lockCanvas.drawText(text, start, end, x, y, paint);
        }
    }

    @Override
    public void drawText(String text, int start, int end, float x, float y,
            Paint paint) {
        if (lockCanvas != null) {
            lockCanvas.drawText(text, start, end, x, y, paint);
        }
    }

    @Override
    public void drawText(char[] text, int index, int count, float x, float y,
            Paint paint) {
        if (lockCanvas != null) {
            lockCanvas.drawText(text, index, count, x, y, paint);
        }
    }

    @Override
    public void drawTextOnPath(String text, android.graphics.Path path,
            float hOffset, float vOffset, Paint paint) {
        if (lockCanvas != null) {
            lockCanvas.drawTextOnPath(text, path, hOffset, vOffset, paint);
        }
    }

    @Override
    public void drawTextOnPath(char[] text, int index, int count,
            android.graphics.Path path, float hOffset, float vOffset,
            Paint paint) {
        if (lockCanvas != null) {
            lockCanvas.drawTextOnPath(text, index, count, path, hOffset,
                    vOffset, paint);
        }
    }

    @Override
    public Rect getClipBounds() {
        // Null for both the clip bounds and the draw filter when no canvas is set.
        return canvas != null ? canvas.getClipBounds() : null;
    }

    @Override
    public boolean getClipBounds(Rect bounds) {
        return canvas != null && canvas.getClipBounds(bounds);
    }

    @Override
    public DrawFilter getDrawFilter() {
        return canvas != null ? canvas.getDrawFilter() : null;
    }

    @Override
    public int getHeight() {
        // Width, height and save count read 0 when no canvas is set.
        return canvas != null ? canvas.getHeight() : 0;
    }

    @Override
    public int getSaveCount() {
        return canvas != null ? canvas.getSaveCount() : 0;
    }

    @Override
    public int getWidth() {
        return canvas != null ? canvas.getWidth() : 0;
    }

    /**
     * Starts an offscreen text pass sized to the full canvas. Any bitmap left from an
     * earlier lock is recycled first, so repeated locks do not stack buffers.
     */
    @Override
    public void lockDrawText() {
        if (lockBitmap != null) {
            lockBitmap.recycle();
            lockBitmap = null;
        }
        if (canvas != null) {
            System.currentTimeMillis();
            // The bitmap takes the full canvas size, matching the area unLockDrawText() draws it
            // into, so the current clip does not change its size or placement.
            lockBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(),
                    Bitmap.Config.ARGB_8888);
            // Text drawn here starts with an identity transform and no clip; the wrapped canvas's
            // translate, scale, rotate and clip state does not apply to text coordinates.
            lockCanvas = new Canvas(lockBitmap);
        }
    }

    @Override
    public void restore() {
        if (canvas != null) {
            // Restore calls reach only the wrapped canvas; they have no effect on the offscreen
            // text canvas.
            canvas.restore();
        }

    }

    @Override
    public void restoreToCount(int saveCount) {
        if (canvas != null) {
            canvas.restoreToCount(saveCount);
        }

    }

    @Override
    public void rotate(float degrees) {
        if (canvas != null) {
            canvas.rotate(degrees);
        }

    }

    @Override
    public void rotate(float degrees, float px, float py) {
        if (canvas != null) {
            canvas.rotate(degrees, px, py);
        }

    }

    @Override
    public int save() {
        // Returns 0 when no canvas is set; a later restoreToCount(0) is then a no-op too, because
        // it also checks the canvas.
        return canvas != null ? canvas.save() : 0;
    }

    @Override
    public int save(int saveFlags) {
        return canvas != null ? canvas.save(saveFlags) : 0;
    }

    @Override
    public int saveLayer(float left, float top, float right, float bottom,
            com.alvaza.graphics.Paint paint) {
        // Each saveLayer and saveLayerAlpha overload returns 0 when no canvas is set; otherwise it
        // returns the wrapped canvas's result unchanged.
        return canvas != null ? canvas.saveLayer(left, top, right, bottom,
                paint) : 0;
    }

    @Override
    public int saveLayer(float left, float top, float right, float bottom,
            com.alvaza.graphics.Paint paint,
            int saveFlags) {
        return canvas != null ? canvas.saveLayer(left, top, right, bottom,
                paint, saveFlags) : 0;
    }

    @Override
    public int saveLayer(RectF bounds, com.alvaza.graphics.Paint paint) {
        return canvas != null ? canvas.saveLayer(bounds, paint) : 0;
    }

    @Override
    public int saveLayer(RectF bounds, com.alvaza.graphics.Paint paint,
            int saveFlags) {
        return canvas != null ? canvas.saveLayer(bounds, paint, saveFlags) : 0;
    }

    @Override
    public int saveLayerAlpha(float left, float top, float right, float bottom,
            int alpha) {
        return canvas != null ? canvas.saveLayerAlpha(left, top, right, bottom,
                alpha) : 0;
    }

    @Override
    public int saveLayerAlpha(float left, float top, float right, float bottom,
            int alpha, int saveFlags) {
        return canvas != null ? canvas.saveLayerAlpha(left, top, right, bottom,
                alpha, saveFlags) : 0;
    }

    @Override
    public int saveLayerAlpha(RectF bounds, int alpha) {
        return canvas != null ? canvas.saveLayerAlpha(bounds, alpha) : 0;
    }

    @Override
    public int saveLayerAlpha(RectF bounds, int alpha, int saveFlags) {
        return canvas != null ? canvas.saveLayerAlpha(bounds, alpha, saveFlags)
                : 0;
    }

    @Override
    public void scale(float sx, float sy) {
        if (canvas != null) {
            // Scale, rotate, skew and translate change only the wrapped canvas's transform; they
            // are in force when unLockDrawText composites the text bitmap, not while text is being
            // drawn into it.
            canvas.scale(sx, sy);
        }

    }

    @Override
    public void scale(float sx, float sy, float px, float py) {
        if (canvas != null) {
            canvas.scale(sx, sy, px, py);
        }

    }

    @Override
    public void setDrawFilter(DrawFilter filter) {
        if (canvas != null) {
            canvas.setDrawFilter(filter);
        }

    }

    @Override
    public void setMatrix(Matrix matrix) {
        if (canvas != null) {
            // Replaces the wrapped canvas's matrix directly; drawMediaObject does the same but
            // wraps it in save and restore.
            canvas.setMatrix(matrix);
        }

    }

    @Override
    public void skew(float sx, float sy) {
        if (canvas != null) {
            canvas.skew(sx, sy);
        }

    }

    @Override
    public void translate(float dx, float dy) {
        if (canvas != null) {
            canvas.translate(dx, dy);
        }

    }

    @Override
    public void unLockDrawText() {
        // Does nothing when no text pass is open, so calling it twice in a row is harmless.
        if (lockCanvas != null) {
            // The bitmap is detached from lockCanvas before it is drawn and recycled, so the
            // offscreen canvas keeps no reference to it.
            lockCanvas.setBitmap(null);
            try {
                if (lockBitmap != null) {
                    if (canvas != null) {
                        // Source and destination are both the full area, so the bitmap maps 1:1
                        // when the canvas size is the same as at lock time. If setCanvas changed
                        // the canvas in between, the bitmap is stretched: a 1000x500 bitmap drawn
                        // onto a 500x250 canvas is halved.
                        canvas.drawBitmap(lockBitmap,
                                new Rect(0, 0, lockBitmap.getWidth(), lockBitmap.getHeight()),
                                new RectF(0, 0, canvas.getWidth(), canvas.getHeight()),
                                   null);
                    }

                    // Recycled even when no canvas is set, so text drawn in that pass is
                    // discarded.
                    lockBitmap.recycle();
                    lockBitmap = null;
                }
            } finally {
                // lockCanvas is cleared even if drawBitmap throws, so later text calls are dropped
                // instead of going to a canvas with no bitmap.
                lockCanvas = null;
            }
        }
    }

}
