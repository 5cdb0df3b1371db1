/*
 * Keeps the on-screen geometry of one sticker bitmap and draws it with a dashed border and four
 * corner icons. setImage must run first: it centers the bitmap in the given view and builds the
 * matrix and every rect that rotate, scale, translate, transformByDrag and draw then update or
 * read. Scaling and moving change imageMatrix and baseRect, and paddedRect is rebuilt from
 * baseRect plus a fixed padding. The four handle rects stay axis-aligned at the padded corners,
 * while their rotated copies also carry the accumulated angle. draw renders the border and icons
 * from the unrotated rects inside a canvas rotated by that same angle.
 */
package com.video.music.editor.maker.ui.view.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SizeUtils;
import com.video.music.editor.maker.R;

public class StickerTransformer {

    /**
     * Icons decoded once in the constructor; the delete icon's size is also used for all four
     * handles.
     */
    public final Bitmap deleteBitmap;
    public final Bitmap scaleBitmap;
    public final Bitmap replaceBitmap;
    public final Bitmap mirrorBitmap;
    // 四角按钮的绘制区域
    public RectF topLeftHandle;
    public RectF bottomLeftHandle;
    public RectF topRightHandle;

    // 按累计旋转角度变换后的四角区域
    public RectF topLeftRotated;
    public RectF bottomRightRotated;

    public RectF bottomLeftRotated;
    public RectF bottomRightHandle;
    public RectF topRightRotated;
    /**
     * Source rect covering the whole delete icon, used when drawing every icon.
     */
    public Rect handleSrcRect;
    public int handleHalfSize = 0;
    /**
     * Width of baseRect when setImage ran; transformByDrag checks the minimum scale against it.
     */
    public float baseWidth;
    /**
     * Accumulated rotation in degrees about baseRect's center.
     */
    public float rotation = 0;
    /**
     * Unrotated bounds of the bitmap after scaling and moving; its center is the pivot for every
     * scale and rotation.
     */
    public RectF baseRect;
    public Rect mainSrcRect;
    public RectF paddedRect;
    public Bitmap mainBitmap;
    /**
     * Set by setImage; draw shows the border and icons only while true.
     */
    public boolean isActive = false;
    public Matrix imageMatrix;
    /**
     * In pixels, not dp, and not scaled with the sticker.
     */
    public static final int PADDING = 25;
    public static final float MIN_SCALE = 0.3f;
    public final Paint borderPaint = new Paint();
    public final Path borderPath = new Path();


    public StickerTransformer(Context context) {
        // border paint
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(SizeUtils.dp2px(1));
        // Dashes 6 on and 3 off, with both lengths passed through SizeUtils.dp2px.
        borderPaint.setPathEffect(new DashPathEffect(new float[]{
                SizeUtils.dp2px(6),
                SizeUtils.dp2px(3)},
                0)
        );
        deleteBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.cat_ic_edit_delete);
        scaleBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.cat_ic_edit_scale);
        replaceBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.cat_ic_edit_replace);
        mirrorBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.cat_ic_edit_mirror);
    }

    public void setImage(@NonNull Bitmap bitmap, View view) {
        // Returns without changes if either argument is null.
        if (bitmap == null || view == null) return;

        mainBitmap = bitmap;
        mainSrcRect = new Rect(0, 0, mainBitmap.getWidth(), mainBitmap.getHeight());
        // generate draw rect
        int vw = bitmap.getWidth();
        int vh = bitmap.getHeight();
        // Centers the bitmap at its own pixel size. In a 1080x1920 view, a 300x200 bitmap gets
        // half sizes 150 and 100, so px = 540 - 150 = 390, py = 960 - 100 = 860, and baseRect is
        // (390, 860, 690, 1060).
        int vwh = vw >> 1;
        int vhh = vh >> 1;
        int px = (view.getWidth() >> 1) - vwh;
        int py = (view.getHeight() >> 1) - vhh;
        baseRect = new RectF(px, py, px + vw, py + vh);
        imageMatrix = new Matrix();
        // Starting as a pure translation to baseRect's corner maps the bitmap exactly onto
        // baseRect.
        imageMatrix.postTranslate(baseRect.left, baseRect.top);
        imageMatrix.postRotate(0);
        baseWidth = baseRect.width();

        isActive = true;
        paddedRect = new RectF(baseRect);
        expandPaddedRect(); // expand provides space of handles
        // handles rect
        handleSrcRect = new Rect(0, 0, deleteBitmap.getWidth(), deleteBitmap.getHeight());
        // Each handle is a square as wide as the delete icon, centered on a padded corner. In the
        // example above with PADDING 25, the top-left handle is centered on (365, 835).
        handleHalfSize = deleteBitmap.getWidth() / 2;
        topLeftHandle = new RectF(
                paddedRect.left - handleHalfSize,
                paddedRect.top - handleHalfSize,
                paddedRect.left + handleHalfSize,
                paddedRect.top + handleHalfSize);
        bottomRightHandle = new RectF(
                paddedRect.right - handleHalfSize,
                paddedRect.bottom - handleHalfSize,
                paddedRect.right + handleHalfSize,
                paddedRect.bottom + handleHalfSize);
        bottomLeftHandle = new RectF(
                paddedRect.left - handleHalfSize,
                paddedRect.bottom - handleHalfSize,
                paddedRect.left + handleHalfSize,
                paddedRect.bottom + handleHalfSize);
        topRightHandle = new RectF(
                paddedRect.right - handleHalfSize,
                paddedRect.top - handleHalfSize,
                paddedRect.right + handleHalfSize,
                paddedRect.top + handleHalfSize);

        bottomRightRotated = new RectF(bottomRightHandle);
        topLeftRotated = new RectF(topLeftHandle);
        bottomLeftRotated = new RectF(bottomLeftHandle);
        topRightRotated = new RectF(topRightHandle);

    }

    public void rotate(float degree){
        // The running total is what draw and the rebuild in scale use.
        rotation += degree;
        imageMatrix.postRotate(degree, baseRect.centerX(), baseRect.centerY());
        // The matrix and the already rotated rects both get only the delta degree.
        GeometryUtils.rotateRect(bottomRightRotated, baseRect.centerX(), baseRect.centerY(), degree);
        GeometryUtils.rotateRect(topLeftRotated, baseRect.centerX(), baseRect.centerY(), degree);
        GeometryUtils.rotateRect(bottomLeftRotated, baseRect.centerX(), baseRect.centerY(), degree);
        GeometryUtils.rotateRect(topRightRotated, baseRect.centerX(), baseRect.centerY(), degree);
    }

    /**
     * The minimum is checked against this call's factor alone, and repeated calls compound: 0.5
     * twice gives a quarter.
     */
    public void scale(float scale){
        // 最小不得小于MIN_SCALE=0.3
        if (scale < MIN_SCALE) return;
        // scale bitmap
        imageMatrix.postScale(scale, scale, baseRect.centerX(), baseRect.centerY());
        GeometryUtils.scaleRect(baseRect, scale);
        // scale paddedRect
        paddedRect.set(baseRect);
        expandPaddedRect();
        // scale handles
        bottomRightHandle.offsetTo(
                paddedRect.right - handleHalfSize,
                paddedRect.bottom - handleHalfSize);
        topLeftHandle.offsetTo(
                paddedRect.left - handleHalfSize,
                paddedRect.top - handleHalfSize);
        bottomLeftHandle.offsetTo(
                paddedRect.left - handleHalfSize,
                paddedRect.bottom - handleHalfSize);
        topRightHandle.offsetTo(
                paddedRect.right - handleHalfSize,
                paddedRect.top - handleHalfSize);

        // The rotated copies are put back at the unrotated corners and then turned by the whole
        // accumulated angle, since their old positions no longer fit the new size.
        bottomRightRotated.offsetTo(
                paddedRect.right - handleHalfSize,
                paddedRect.bottom - handleHalfSize);
        topLeftRotated.offsetTo(
                paddedRect.left - handleHalfSize,
                paddedRect.top - handleHalfSize);
        bottomLeftRotated.offsetTo(
                paddedRect.left - handleHalfSize,
                paddedRect.bottom - handleHalfSize);
        topRightRotated.offsetTo(
                paddedRect.right - handleHalfSize,
                paddedRect.top - handleHalfSize);
        GeometryUtils.rotateRect(bottomRightRotated, baseRect.centerX(), baseRect.centerY(), rotation);
        GeometryUtils.rotateRect(topLeftRotated, baseRect.centerX(), baseRect.centerY(), rotation);
        GeometryUtils.rotateRect(bottomLeftRotated, baseRect.centerX(), baseRect.centerY(), rotation);
        GeometryUtils.rotateRect(topRightRotated, baseRect.centerX(), baseRect.centerY(), rotation);
    }

    public void translate(float x, float y) {
        // A translation moves the rotation pivot along with every rect, so offsetting the rotated
        // copies keeps them consistent.
        imageMatrix.postTranslate(x, y);
        baseRect.offset(x, y);
        paddedRect.offset(x, y);
        topLeftHandle.offset(x, y);
        bottomRightHandle.offset(x, y);
        bottomLeftHandle.offset(x, y);
        topRightHandle.offset(x, y);

        bottomRightRotated.offset(x, y);
        topLeftRotated.offset(x, y);
        bottomLeftRotated.offset(x, y);
        topRightRotated.offset(x, y);
    }

    public void draw(Canvas canvas) {
        canvas.drawBitmap(mainBitmap, imageMatrix, null);
        if (isActive) {
            canvas.save();
            // paddedRect shares baseRect's center because the padding is even on every side, so
            // rotating the canvas by the same angle here lines the border and icons up with the
            // matrix-rotated bitmap.
            canvas.rotate(rotation, paddedRect.centerX(), paddedRect.centerY());
            drawBorder(canvas, paddedRect);
            canvas.drawBitmap(deleteBitmap, handleSrcRect, topLeftHandle, null);
            canvas.drawBitmap(replaceBitmap, handleSrcRect, topRightHandle, null);
            canvas.drawBitmap(mirrorBitmap, handleSrcRect, bottomLeftHandle, null);
            canvas.drawBitmap(scaleBitmap, handleSrcRect, bottomRightHandle, null);
            canvas.restore();
        }
    }

    /**
     * Grows the rect by 25 px on each side, so a 300 px wide baseRect gives a 350 px paddedRect.
     * Callers first reset paddedRect from baseRect, because a second call would add the padding
     * again.
     */
    public final void expandPaddedRect() {
        paddedRect.left -= PADDING;
        paddedRect.right += PADDING;
        paddedRect.top -= PADDING;
        paddedRect.bottom += PADDING;
    }

    public void release() {
        try {
            // Any exception is swallowed, such as a NullPointerException when release runs again
            // after mainBitmap was nulled.
            mainBitmap.recycle();
            mainBitmap = null;
            borderPath.close();
        } catch (Exception ignored) {

        }
    }

/**
 * Treats the vector from baseRect's center to the bottom-right handle as a lever: its change in
 * length sets the scale and its change in direction sets the rotation. For example, a lever of
 * (100, 0) dragged by (0, 100) becomes (100, 100), so its length grows from 100 to about 141.4, a
 * scale of about 1.414, and the angle is 45 degrees.
 */
public void transformByDrag(float dx, float dy) {
    final float cx = baseRect.centerX();
    final float cy = baseRect.centerY();

    final float oldXDiff = bottomRightRotated.centerX()  - cx;
    final float oldYDiff = bottomRightRotated.centerY() - cy;
    final float newXDiff = dx + bottomRightRotated.centerX() - cx;
    final float newYDiff = dy + bottomRightRotated.centerY() - cy;

    final float oldLength = (float) Math.sqrt(oldXDiff * oldXDiff + oldYDiff * oldYDiff);
    final float newLength = (float) Math.sqrt(newXDiff * newXDiff + newYDiff * newYDiff);

    final float scale = newLength / oldLength;

    // 最小不得小于MIN_SCALE=0.3
    if (baseRect.width() * scale / baseWidth < MIN_SCALE) return;

    // scale bitmap
    imageMatrix.postScale(scale, scale, baseRect.centerX(), baseRect.centerY());
    GeometryUtils.scaleRect(baseRect, scale);
    // scale paddedRect
    paddedRect.set(baseRect);
    expandPaddedRect();
    // scale handles
    bottomRightHandle.offsetTo(
            paddedRect.right - handleHalfSize,
            paddedRect.bottom - handleHalfSize);
    topLeftHandle.offsetTo(
            paddedRect.left - handleHalfSize,
            paddedRect.top - handleHalfSize);
    bottomLeftHandle.offsetTo(
            paddedRect.left - handleHalfSize,
            paddedRect.bottom - handleHalfSize);
    topRightHandle.offsetTo(
            paddedRect.right - handleHalfSize,
            paddedRect.top - handleHalfSize);

    bottomRightRotated.offsetTo(
            paddedRect.right - handleHalfSize,
            paddedRect.bottom - handleHalfSize);
    topLeftRotated.offsetTo(
            paddedRect.left - handleHalfSize,
            paddedRect.top - handleHalfSize);
    bottomLeftRotated.offsetTo(
            paddedRect.left - handleHalfSize,
            paddedRect.bottom - handleHalfSize);
    topRightRotated.offsetTo(
            paddedRect.right - handleHalfSize,
            paddedRect.top - handleHalfSize);

    // Cosine of the angle between the old and new lever, from their dot product; the pre-scale
    // lengths still serve because scaling doesn't change directions.
    final double cos_a = (oldXDiff * newXDiff + oldYDiff * newYDiff) / (oldLength * newLength);

    // Rounding can push the cosine just outside [-1, 1], where Math.acos returns NaN. In that case
    // the scale is already applied but this drag adds no rotation.
    if (cos_a > 1.0 || cos_a < -1.0){
        return;
    }

    // acos only gives 0 to 180 degrees, so the sign comes from the cross product. In the example,
    // 100 * 100 - 100 * 0 = 10000 > 0 gives +45, which is clockwise on screen with y pointing
    // down, as for Matrix and Canvas rotation.
    float rotation = (float) ((oldXDiff * newYDiff - newXDiff * oldYDiff) > 0 ? 1 : -1) * (float) Math.toDegrees(Math.acos(cos_a));

    this.rotation += rotation;
    imageMatrix.postRotate(rotation, baseRect.centerX(), baseRect.centerY());
    // The rotated copies were just reset to unrotated corners, so they take the full accumulated
    // angle, while the matrix above only needed this drag's delta.
    GeometryUtils.rotateRect(bottomRightRotated, baseRect.centerX(), baseRect.centerY(), this.rotation);
    GeometryUtils.rotateRect(topLeftRotated, baseRect.centerX(), baseRect.centerY(), this.rotation);
    GeometryUtils.rotateRect(bottomLeftRotated, baseRect.centerX(), baseRect.centerY(), this.rotation);
    GeometryUtils.rotateRect(topRightRotated, baseRect.centerX(), baseRect.centerY(), this.rotation);
}

        public final void drawBorder(Canvas canvas, RectF rect) {
        // Reuses one Path, reset on each call, and traces the four edges back to the start so the
        // dashed stroke outlines the whole rect.
        borderPath.reset();
        borderPath.moveTo(rect.left, rect.top);
        borderPath.lineTo(rect.right, rect.top);
        borderPath.lineTo(rect.right, rect.bottom);
        borderPath.lineTo(rect.left, rect.bottom);
        borderPath.lineTo(rect.left, rect.top);
        canvas.drawPath(borderPath, borderPaint);
    }


}
