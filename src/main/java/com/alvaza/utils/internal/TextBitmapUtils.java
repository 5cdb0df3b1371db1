/*
 * Draws text into a new ARGB_8888 bitmap the size of a TextLayout, using StaticLayout wrapped to
 * the width left inside the padding. createTextBitmap shifts the canvas by the padding, then draws
 * a stroke layout and a fill layout built from the same text, width and alignment, so the stroke
 * lies beneath the fill. The singleton holds no state.
 */
package com.alvaza.utils.internal;

import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.alvaza.graphics.BitmapEx;
import com.alvaza.graphics.Canvas;
import com.alvaza.models.TextLayout;

/**
 * Renders a TextLayout's text into a bitmap of the layout's size: wrapped to its width inside its
 * padding, aligned as it says, with an optional stroke drawn first.
 */
public class TextBitmapUtils {

    private static final TextBitmapUtils INSTANCE = new TextBitmapUtils();

    public static TextBitmapUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Returns null for empty text or a layout without a size. The font size of the layout is
     * used when it is above 0, else the paint's own.
     */
    public BitmapEx createTextBitmap(TextLayout layout, String text, Paint paint, Paint strokePaint) {
        if (TextUtils.isEmpty(text) || layout.getWidth() <= 0 || layout.getHeight() <= 0) {
            return null;
        }
        Rect padding = layout.getPadding() != null ? layout.getPadding() : new Rect();
        // Width 200 with left and right padding of 10 leaves 180. The floor of 1 keeps
        // StaticLayout from getting a zero or negative width when the padding exceeds the layout.
        int textWidth = Math.max(1, layout.getWidth() - padding.left - padding.right);
        Layout.Alignment alignment = toAlignment(layout.getAlignment());
        BitmapEx bitmap = BitmapEx.createBitmap(layout.getWidth(), layout.getHeight(),
                BitmapEx.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Only left and top padding move the text, and text taller than the space is cut off at
        // the bitmap's edge.
        canvas.translate(padding.left, padding.top);
        if (strokePaint != null) {
            buildLayout(layout, text, strokePaint, textWidth, alignment).draw(canvas);
        }
        buildLayout(layout, text, paint, textWidth, alignment).draw(canvas);
        return bitmap;
    }

    private static StaticLayout buildLayout(TextLayout layout, String text, Paint paint, int width,
                                            Layout.Alignment alignment) {
        // Copying the paint keeps the font size change off the caller's paint.
        TextPaint textPaint = new TextPaint(paint);
        if (layout.getFontSize() > 0) {
            textPaint.setTextSize(layout.getFontSize());
        }
        return StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, width)
                .setAlignment(alignment)
                .build();
    }

    private static Layout.Alignment toAlignment(TextLayout.Alignment alignment) {
        if (alignment == TextLayout.Alignment.center) {
            return Layout.Alignment.ALIGN_CENTER;
        } else if (alignment == TextLayout.Alignment.right) {
            // ALIGN_OPPOSITE puts left-to-right text on the right. Any other value, null included,
            // falls back to ALIGN_NORMAL.
            return Layout.Alignment.ALIGN_OPPOSITE;
        }
        return Layout.Alignment.ALIGN_NORMAL;
    }
}
