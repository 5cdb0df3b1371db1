/*
 * Measures text drawn with a Paint, rounding each measurement up to whole pixels; a null paint or
 * empty text gives zeros.
 */
package com.alvaza.base.lib.utils;

import android.graphics.Paint;
import android.text.TextUtils;

public final class PaintUtils {

    /**
     * Returns {height, descent}. For example, top -20.3 and bottom 5.2 give ceil(25.5) = 26, and a
     * descent of 4.1 gives 5.
     */
    public static int[] getHeight(Paint paint) {
        if (paint == null) {
            return new int[]{0, 0};
        } else {
            final Paint.FontMetrics fm = paint.getFontMetrics();
            int height = (int) Math.ceil(fm.bottom - fm.top);
            int baseLine = (int) Math.ceil(fm.descent);
            return new int[]{height, baseLine};
        }
    }

    public static int getWidth(Paint paint, String text) {
        if (paint == null || TextUtils.isEmpty(text)) return 0;
        int lineWidth = 0;
        final int length = text.length();
        float[] widths = new float[length];
        // Each char width is rounded up before summing, so two 5.2 px glyphs give 12, one more
        // than the ceiling of their 10.4 total.
        paint.getTextWidths(text, widths);
        for (float x : widths) {
            lineWidth += (int) Math.ceil(x);
        }
        return lineWidth;
    }
}
