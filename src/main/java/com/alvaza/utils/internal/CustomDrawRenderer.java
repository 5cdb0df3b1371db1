/*
 * Renders one frame of a custom draw layer, item by item. Each draw call wraps its work in
 * saveLayer with the clip bounds and paint, and restores to that count in finally. This way
 * scaling or other canvas changes made while drawing never reach the next item, even when drawing
 * throws.
 */
package com.alvaza.utils.internal;

import android.graphics.Rect;

import com.alvaza.graphics.Canvas;
import com.alvaza.graphics.Paint;
import com.alvaza.models.CustomDrawObject;
import com.alvaza.models.internal.FragmentTimeLine;
import com.alvaza.models.internal.RenderableTimeLine;

/**
 * Draws the custom-draw objects and AE fragments of a custom draw layer onto the layer's canvas,
 * one frame at a time.
 */
public class CustomDrawRenderer {

    /**
     * Scales the canvas so an AE fragment's composition fills it; other timelines draw in canvas
     * pixels.
     */
    public static void prepare(Canvas canvas, RenderableTimeLine fragment) {
        if (fragment instanceof FragmentTimeLine) {
            FragmentTimeLine line = (FragmentTimeLine) fragment;
            int width = line.info.getWidth();
            int height = line.info.getHeight();
            if (width > 0 && height > 0) {
                // A 1080-wide canvas showing a 540-wide composition is scaled by 2 on x. Each axis
                // is scaled on its own, so the aspect ratio is not kept.
                canvas.scale(canvas.getWidth() / (float) width, canvas.getHeight() / (float) height);
            }
        }
    }

    /**
     * Lets the object draw its frame at time (seconds on the layer) through a canvas object bound
     * to the timeline; it is handed its progress over its own span, 0 to 1.
     */
    public static void drawCustomObject(Canvas canvas, Object timeline, CustomDrawObject object,
                                        float time, Rect clipBounds, Paint paint) {
        PooledCanvas canvasObject = PooledCanvas.obtain(canvas);
        int saveCount = canvas.saveLayer(clipBounds.left, clipBounds.top, clipBounds.right,
                clipBounds.bottom, paint);
        try {
            object.bindCanvasObjectInternal(canvasObject, timeline);
            // Progress is taken over the object's own span: timelineFrom 2 s, duration 4 s and
            // time 3 s give 0.25.
            object.draw(canvasObject, (time - object.getTimelineFrom()) / object.getDuration());
        } finally {
            canvas.restoreToCount(saveCount);
            // The canvas object is recycled only after the layer is restored, on every exit path.
            canvasObject.recycle();
        }
    }

    /**
     * Draws the fragment at time (seconds on the layer) in a layer of its own, with its progress
     * over its span, 0 to 1.
     */
    public static void drawFragment(Canvas canvas, RenderableTimeLine line, float time,
                                    Rect clipBounds, Paint paint) {
        int saveCount = canvas.saveLayer(clipBounds.left, clipBounds.top, clipBounds.right,
                clipBounds.bottom, paint);
        try {
            // prepare runs after saveLayer, so its scale is undone by the restore below.
            prepare(canvas, line);
            float duration = line.getDuration();
            line.render(canvas, duration > 0 ? (time - line.getStartTime()) / duration : 0f);
        } finally {
            canvas.restoreToCount(saveCount);
        }
    }
}
