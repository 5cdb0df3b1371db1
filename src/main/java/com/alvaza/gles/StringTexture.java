/*
 * Renders one line of text into a canvas-backed texture sized to that text. The factory methods
 * build an anti-aliased TextPaint with a black shadow. They can make it bold and cut the text with
 * an ellipsis to a pixel limit. Width comes from the measured text and height from the font
 * metrics. onDraw then draws the text so that its top sits at the texture's top edge.
 */
package com.alvaza.gles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;

/**
 * A texture using String as its content.
 */
public class StringTexture extends CanvasTexture {
    private final TextPaint mPaint;
    private final String mText;
    private final Paint.FontMetricsInt mMetrics;

    private StringTexture(String text, TextPaint paint, Paint.FontMetricsInt metrics, int width, int height) {
        super(width, height);
        mText = text;
        mPaint = paint;
        mMetrics = metrics;
    }

    private static StringTexture createForPaint(String text, TextPaint paint) {
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        // Width rounds the measured advance up, so 37.2 pixels becomes 38. Height spans top to
        // bottom of the font metrics, so top -35 and bottom 9 give 44.
        int width = (int) Math.ceil(paint.measureText(text));
        int height = metrics.bottom - metrics.top;
        // Zero or negative sizes are clamped to 1, so an empty string still yields a 1x1 texture.
        width = width > 0 ? width : 1;
        height = height > 0 ? height : 1;
        return new StringTexture(text, paint, metrics, width, height);
    }

    public static TextPaint getDefaultPaint(float textSize, int color) {
        TextPaint paint = new TextPaint();
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
        paint.setColor(color);
        // A shadow with radius 2 and no offset surrounds the glyphs with black.
        paint.setShadowLayer(2f, 0f, 0f, Color.BLACK);
        return paint;
    }

    public static StringTexture newInstance(String text, float textSize, int color) {
        return createForPaint(text, getDefaultPaint(textSize, color));
    }

    public static StringTexture newInstance(String text, float textSize, int color, float lengthLimit, boolean isBold) {
        TextPaint paint = getDefaultPaint(textSize, color);
        if (isBold) {
            paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        // Only a positive limit ellipsizes. Text wider than lengthLimit pixels is cut at the end
        // with an ellipsis, and the texture width is then measured from the shortened text.
        if (lengthLimit > 0) {
            text = TextUtils.ellipsize(text, paint, lengthLimit, TextUtils.TruncateAt.END).toString();
        }
        return createForPaint(text, paint);
    }

    @Override
    public void onDraw(Canvas canvas, Bitmap backing) {
        // Ascent is negative, so shifting by -ascent moves the baseline down. With ascent -30, the
        // text draws on baseline y 30.
        canvas.translate(0, -mMetrics.ascent);
        canvas.drawText(mText, 0, 0, mPaint);
    }
}
