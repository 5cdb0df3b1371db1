/*
 * Static helpers that change Android rectangles and points in place rather than returning new
 * ones. They can rotate a RectF's center or a Point about a pivot by degrees, and grow or shrink a
 * Rect or RectF evenly around its center. They can also extend a destination rectangle so it
 * covers a source's width and gains extra height below.
 */
package com.video.music.editor.maker.ui.view.sticker;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

public class GeometryUtils {

    /**
     * Only the center is rotated, with the standard 2D rotation about (cx, cy), and the rectangle
     * is then offset so size and axis alignment stay unchanged; e.g. center (10,0), pivot (0,0),
     * 90 degrees gives a new center near (0,10), so the offset is about (-10, +10).
     */
    public static void rotateRect(RectF rect, float cx, float cy, float degrees) {
        float centerX = rect.centerX();
        float centerY = rect.centerY();
        float mSin = (float) Math.sin(Math.toRadians(degrees));
        float mCos = (float) Math.cos(Math.toRadians(degrees));

        float newCenterX = cx + (centerX - cx) * mCos - (centerY - cy) * mSin;
        float newCenterY = cy + (centerX - cx) * mSin + (centerY - cy) * mCos;
        rect.offset(newCenterX - centerX, newCenterY - centerY);
    }

    public static void scaleRect(RectF rect, float scale) {
        float w = rect.width();
        float h = rect.height();

        // Each delta is half the size change, so both sides move equally and the center stays put;
        // width 10 with scale 2 gives deltaX 5 and width 20, while scale below 1 shrinks and scale
        // 0 collapses the width to zero.
        float deltaX = (scale * w - w) / 2;
        float deltaY = (scale * h - h) / 2;

        rect.left -= deltaX;
        rect.top -= deltaY;
        rect.right += deltaX;
        rect.bottom += deltaY;
    }

    /**
     * Null for either argument leaves dest untouched; otherwise the width grows to src's width
     * only when dest is not already wider, and the bottom always moves down by viewHeight plus
     * src's height.
     */
    public static void extendRect(RectF dest, RectF src, int viewHeight) {
        if (dest == null || src == null) {
            return;
        }

        float left = dest.left;
        float right = dest.right;
        float bottom = dest.bottom;
        float top = dest.top;

        if (dest.width() <= src.width()) {
            right = left + src.width();
        }

        bottom = bottom + (viewHeight + src.height());

        dest.set(left, top, right, bottom);
    }

    public static void scaleRect(Rect rect, float scale) {
        float w = rect.width();
        float h = rect.height();

        float deltaX = (scale * w - w) / 2;
        float deltaY = (scale * h - h) / 2;

        // Compound assignment narrows each float result to int by truncation toward zero, so width
        // 10 at scale 1.5 (delta 2.5) turns left 0 into -2 and right 10 into 12, giving 14 rather
        // than 15.
        rect.left -= deltaX;
        rect.top -= deltaY;
        rect.right += deltaX;
        rect.bottom += deltaY;
    }

    public static void extendRect(Rect dest, Rect src, int viewHeight, int lineHeight) {
        if (dest == null || src == null) {
            return;
        }

        int left = dest.left;
        int right = dest.right;
        int bottom = dest.bottom;
        int top = dest.top;

        if (dest.width() <= src.width()) {
            right = left + src.width();
        }

        // The larger of the source height and lineHeight is used, so an empty source still adds at
        // least one line of height.
        bottom = bottom + viewHeight + Math.max(src.height(), lineHeight);

        dest.set(left, top, right, bottom);
    }

    public static void rotatePoint(Point point, float rotateX, float rotateY, float rotation) {
        float cos = (float) Math.cos(Math.toRadians(rotation));
        float sin = (float) Math.sin(Math.toRadians(rotation));

        // The rotated coordinates are truncated toward zero when cast to int.
        int newX = (int) (rotateX + (point.x - rotateX) * cos - (point.y - rotateY) * sin);
        int newY = (int) (rotateY + (point.x - rotateX) * sin + (point.y - rotateY) * cos);
        point.set(newX, newY);
    }
}
