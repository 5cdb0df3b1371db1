/*
 * Declares the canvas calls a composed frame accepts, with names and parameters shaped after
 * android.graphics.Canvas but mixing two type families. Clipping, shapes, bitmaps and layers take
 * the com.alvaza.graphics Paint, Path, Matrix, Region and PorterDuff types. The text calls take
 * android.graphics.Paint, and drawTextOnPath takes android.graphics.Path. Beside the clip,
 * transform, save and restore calls it adds drawMediaObject for a MediaObject and the lockDrawText
 * and unLockDrawText pair.
 */
package com.alvaza.models;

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

/**
 * Drawing surface handed to custom-draw objects and AE layer callbacks: the canvas calls of a
 * frame being composed, plus locking an offscreen text layer.
 */
public interface CanvasObject {

    /**
     * Every clip call returns a boolean; the overloads without a Region.Op leave the combine mode
     * to the implementing class.
     */
    boolean clipPath(Path path);

    boolean clipPath(Path path, Region.Op op);

    boolean clipRect(float left, float top, float right, float bottom);

    boolean clipRect(float left, float top, float right, float bottom, Region.Op op);

    /**
     * The only clip rectangle given in integer coordinates; the others take floats, Rect or RectF.
     */
    boolean clipRect(int left, int top, int right, int bottom);

    boolean clipRect(Rect rect);

    boolean clipRect(Rect rect, Region.Op op);

    boolean clipRect(RectF rect);

    boolean clipRect(RectF rect, Region.Op op);

    boolean clipRegion(Region region);

    boolean clipRegion(Region region, Region.Op op);

    void concat(Matrix matrix);

    void drawARGB(int a, int r, int g, int b);

    void drawArc(float left, float top, float right, float bottom, float startAngle, float sweepAngle, boolean useCenter, com.alvaza.graphics.Paint paint);

    void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, com.alvaza.graphics.Paint paint);

    /**
     * Takes a plain android Bitmap, whereas the other drawBitmap overloads and drawBitmapMesh take
     * BitmapEx.
     */
    void drawBitmap(Bitmap bitmap, Rect src, RectF dst, com.alvaza.graphics.Paint paint);

    void drawBitmap( BitmapEx bitmap, float left, float top, com.alvaza.graphics.Paint paint);

    void drawBitmap( BitmapEx bitmap, Rect src, Rect dst, com.alvaza.graphics.Paint paint);

    void drawBitmap( BitmapEx bitmap, Rect src, RectF dst, com.alvaza.graphics.Paint paint);

    void drawBitmap(BitmapEx bitmap, Matrix matrix, com.alvaza.graphics.Paint paint);

    void drawBitmapMesh(BitmapEx bitmap, int meshWidth, int meshHeight, float[] verts, int vertOffset, int[] colors, int colorOffset, com.alvaza.graphics.Paint paint);

    void drawCircle(float cx, float cy, float radius, com.alvaza.graphics.Paint paint);

    void drawColor(int color);

    void drawColor(int color, PorterDuff.Mode mode);

    void drawLine(float startX, float startY, float stopX, float stopY, com.alvaza.graphics.Paint paint);

    void drawLines(float[] pts, int offset, int count, com.alvaza.graphics.Paint paint);

    void drawLines(float[] pts, com.alvaza.graphics.Paint paint);

    /**
     * Takes no rectangle or matrix, so any placement must come from the canvas state or the media
     * object itself.
     */
    void drawMediaObject( MediaObject media, com.alvaza.graphics.Paint paint);

    void drawOval(float left, float top, float right, float bottom, com.alvaza.graphics.Paint paint);

    void drawOval(RectF rect, com.alvaza.graphics.Paint paint);

    void drawPaint(com.alvaza.graphics.Paint paint);

    void drawPath(Path path, com.alvaza.graphics.Paint paint);

    void drawPoint(float x, float y, com.alvaza.graphics.Paint paint);

    void drawPoints(float[] pts, int offset, int count, com.alvaza.graphics.Paint paint);

    void drawPoints(float[] pts, com.alvaza.graphics.Paint paint);

    void drawRGB(int r, int g, int b);

    void drawRect(float left, float top, float right, float bottom, com.alvaza.graphics.Paint paint);

    void drawRect(Rect r, com.alvaza.graphics.Paint paint);

    void drawRect(RectF rect, com.alvaza.graphics.Paint paint);

    void drawRoundRect(float left, float top, float right, float bottom, float rx, float ry, com.alvaza.graphics.Paint paint);

    void drawRoundRect(RectF rect, float rx, float ry, com.alvaza.graphics.Paint paint);

    /**
     * Unlike the other draw calls it returns a Canvas; its Paint, like that of every drawText
     * overload, is the imported android.graphics.Paint, not com.alvaza.graphics.Paint.
     */
    Canvas drawText(String text, float x, float y, Paint paint);

    /**
     * Takes no Paint, so the text style comes from the android Layout itself.
     */
    void drawText(Layout layout, int x, int y);

    /**
     * TextLayout is a model type of this package, drawn with one Paint or, in the next overload,
     * with a second Paint as well.
     */
    void drawText(TextLayout layout, int x, int y, Paint paint);

    void drawText(TextLayout layout, int x, int y, Paint paint, Paint paint2);

    void drawText(CharSequence text, int start, int end, float x, float y, Paint paint);

    void drawText(String text, int start, int end, float x, float y, Paint paint);

    void drawText(char[] text, int index, int count, float x, float y, Paint paint);

    /**
     * Both drawTextOnPath forms take android.graphics.Path, unlike clipPath and drawPath, which
     * take com.alvaza.graphics.Path.
     */
    void drawTextOnPath(String text, android.graphics.Path path, float hOffset, float vOffset, Paint paint);

    void drawTextOnPath(char[] text, int index, int count, android.graphics.Path path, float hOffset, float vOffset, Paint paint);

    /**
     * Two forms: one returns the bounds as a Rect, the other takes a Rect and returns a boolean.
     */
    Rect getClipBounds();

    boolean getClipBounds(Rect bounds);

    DrawFilter getDrawFilter();

    int getHeight();

    int getSaveCount();

    int getWidth();

    /**
     * Takes and returns nothing, so the locked text layer is state kept inside the implementing
     * canvas until unLockDrawText.
     */
    void lockDrawText();

    void restore();

    void restoreToCount(int saveCount);

    void rotate(float degrees);

    void rotate(float degrees, float px, float py);

    /**
     * save and the saveLayer variants return an int of the same type that restoreToCount takes and
     * getSaveCount returns.
     */
    int save();

    int save(int saveFlags);

    int saveLayer(float left, float top, float right, float bottom, com.alvaza.graphics.Paint paint);

    int saveLayer(float left, float top, float right, float bottom, com.alvaza.graphics.Paint paint, int saveFlags);

    int saveLayer(RectF bounds, com.alvaza.graphics.Paint paint);

    int saveLayer(RectF bounds, com.alvaza.graphics.Paint paint, int saveFlags);

    int saveLayerAlpha(float left, float top, float right, float bottom, int alpha);

    int saveLayerAlpha(float left, float top, float right, float bottom, int alpha, int saveFlags);

    int saveLayerAlpha(RectF bounds, int alpha);

    int saveLayerAlpha(RectF bounds, int alpha, int saveFlags);

    void scale(float sx, float sy);

    void scale(float sx, float sy, float px, float py);

    void setDrawFilter(DrawFilter filter);

    void setMatrix(Matrix matrix);

    void skew(float sx, float sy);

    void translate(float dx, float dy);

    void unLockDrawText();
}
