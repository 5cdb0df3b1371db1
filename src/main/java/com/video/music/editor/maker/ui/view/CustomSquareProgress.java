/*
 * Draws progress as a leading part of the view's border. The border is rebuilt from the current
 * size on every draw: a rectangle inset by half the stroke, measured, and cut at the progress
 * share of its length. setProgress clamps the value and invalidates, so each change redraws.
 */
package com.video.music.editor.maker.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

/**
 * Progress drawn as a line running clockwise round the view's border from the top left corner;
 * progress runs from 0 to 1000 (the whole border).
 */
public class CustomSquareProgress extends View {
    public static final int MAX = 1000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path border = new Path();
    private final Path segment = new Path();
    private int progress = 0;

    public CustomSquareProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        // The stroke is 4 dp, converted to pixels with the screen density.
        paint.setStrokeWidth(4f * getResources().getDisplayMetrics().density);
    }

    public int getProgress() {
        return progress;
    }

    /** Values outside 0..1000 are clamped. */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the stroke is inset so that the line is not clipped at the view's edge.
        float inset = paint.getStrokeWidth() / 2;
        border.reset();
        border.moveTo(inset, inset);
        border.lineTo(getWidth() - inset, inset);
        border.lineTo(getWidth() - inset, getHeight() - inset);
        border.lineTo(inset, getHeight() - inset);
        border.close();
        PathMeasure measure = new PathMeasure(border, false);
        segment.reset();
        // Example: a 100x50 px view with an 8 px stroke has inset 4 and a border of 2*(92+42) =
        // 268 px. Progress 500 covers 134 px, the top edge and the right edge. Progress 0 draws
        // nothing.
        measure.getSegment(0f, measure.getLength() * progress / MAX, segment, true);
        canvas.drawPath(segment, paint);
    }
}
