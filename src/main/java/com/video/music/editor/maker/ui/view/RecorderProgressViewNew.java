/*
 * Draws a circular record control whose look depends on statue. For 100 or 103 it paints a
 * translucent outer disc, a white inner disc, a progress arc sweeping clockwise from twelve
 * o'clock, and short white ticks at each saved marker. For 101 it paints a start or stop bitmap
 * chosen by recording, and for 102 a photo bitmap. onLayout sizes the three RectF fields that
 * onDraw uses, so drawing relies on a prior layout pass. Progress and markers share totalTime's
 * units, and every setter except setTotalTime requests a redraw.
 */
package com.video.music.editor.maker.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.video.music.editor.maker.R;

import java.util.ArrayList;

public class RecorderProgressViewNew extends View {

    public static final String TAG = "RecorderProgressViewNew";

    // 圆环内边距
    public int ringPadding = 10;

    /**
     * Selects what onDraw paints: only 100, 101, 102 and 103 draw anything, and any other value
     * leaves the view blank.
     */
    public int statue = 100;

    public boolean recording;

    // 录制总时间 15s
    public int totalTime = 15000;

    // 录制进度
    public int progress = 0;

    // 暂停保存的进度
    public ArrayList<Integer> markers = new ArrayList<>();

    // 拍照录制按钮,录制时间进度
    public Bitmap recordStopBitmap, recordStartBitmap, recordPhotoBitmap;
    /**
     * Bounds filled in onLayout: outerRect holds the ring, innerRect the white disc and iconRect
     * the bitmaps.
     */
    public RectF outerRect, iconRect, innerRect;

    public Paint arcPaint, bitmapPaint;

    public RecorderProgressViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RecorderProgressViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Moves progress to marks and drops every marker past it, so no tick lies ahead of the arc.
     * The i-- keeps the index on the element that shifted into the removed slot; without it, the
     * second of two adjacent markers over the limit would be skipped and kept.
     */
    public void setProgressTrimmingMarks(int marks) {
        progress = marks;
        for (int i = 0; i < markers.size(); i++) {
            int item = markers.get(i);
            if (item > progress) {
                markers.remove(i);
                i--;
            }
        }
        invalidate();
    }

    /**
     * Saves the current progress as a tick; duplicate values are kept as separate ticks.
     */
    public void addMarker() {
        markers.add(progress);
        invalidate();
    }

    public final void initView(Context context) {
        recordStopBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.vecamera_record_stop);
        recordStartBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.vecamera_record_start);
        recordPhotoBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.vecamera_record_photo);

        outerRect = new RectF();
        iconRect = new RectF();
        innerRect = new RectF();

        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setColor(Color.WHITE);
        arcPaint.setStrokeWidth(14);
        arcPaint.setStyle(Paint.Style.STROKE);

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setColor(Color.WHITE);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // arcPaint is shared by every shape, so each pass sets its color and style before drawing
        // each one.
        if (statue == 100 || statue == 103) {
            arcPaint.setColor(getResources().getColor(R.color.vecamera_white_50));
            arcPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawOval(outerRect, arcPaint);

            arcPaint.setColor(Color.WHITE);
            arcPaint.setStyle(Paint.Style.FILL);
            canvas.drawOval(innerRect, arcPaint);

            arcPaint.setColor(getResources().getColor(R.color.vecamera_camera_time_color));
            arcPaint.setStyle(Paint.Style.STROKE);
            // The sweep is the fraction of totalTime times 360 degrees: a progress of 7500 out of
            // 15000 gives 180, a half ring.
            float angle = (float) progress * 1f / totalTime *1f * 360f;
            canvas.drawArc(outerRect, -90, angle,
                    false, arcPaint);

            for (int i = 0; i < markers.size(); i++) {
                // Converts a marker to a start angle measured from three o'clock by subtracting
                // 90, matching the arc's -90 start: 3750 out of 15000 gives 0.
                int x = (int)((float)markers.get(i) * 1f / totalTime * 360f - 90f);
                arcPaint.setColor(Color.WHITE);
                // Each tick spans 4 degrees starting one degree before the marker angle, drawn in
                // the STROKE style left over from the progress arc.
                canvas.drawArc(outerRect, x-1, 4, false, arcPaint);
            }

        } else if (statue == 101) {
            if (recording) {
                canvas.drawBitmap(recordStartBitmap, null, iconRect, bitmapPaint);
            } else {
                canvas.drawBitmap(recordStopBitmap, null, iconRect, bitmapPaint);
            }

        } else if (statue == 102) {
            canvas.drawBitmap(recordPhotoBitmap, null, iconRect, bitmapPaint);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The ring is inset by ringPadding, which keeps the 14 px stroke, centred on the oval,
        // inside the view.
        outerRect.set(ringPadding, ringPadding, getWidth() - ringPadding, getHeight() - ringPadding);
        float iconPadding = ringPadding * 3f;
        // Icons sit three times as far in, 30 px with the default padding.
        iconRect.set(iconPadding, iconPadding, getWidth() - iconPadding, getHeight() - iconPadding);

        // getWidth() / 2 is integer division done before the 0.3 scale: a width of 200 gives 100 *
        // 0.3 = 30 px. This width-based inset is applied on all four sides.
        int innerPadding = (int) (getWidth()  / 2* 0.3f);
        innerRect.set(outerRect.left + innerPadding, outerRect.top + innerPadding, outerRect.right - innerPadding, outerRect.bottom - innerPadding);
    }

    public void setProgress(int progress) {
        // A negative value acts as a reset: progress goes to 0 and all markers are cleared.
        if (progress < 0) {
            this.progress = 0;
            markers.clear();
        } else {
            this.progress = progress;
        }
        invalidate();
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
        invalidate();
    }

    public void setStatue(int statue) {
        this.statue = statue;
        invalidate();
    }

    /**
     * Clears markers and progress, since both are measured against the old total; no redraw is
     * requested here.
     */
    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
        markers.clear();
        progress = 0;
    }

}
