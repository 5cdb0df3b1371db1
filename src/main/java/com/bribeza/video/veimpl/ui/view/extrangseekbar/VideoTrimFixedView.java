/*
 * Shows a horizontal strip of video thumbnails behind a fixed window in the middle third of the
 * view, with the outer thirds dimmed. Dragging outside the window scrolls the strip, reports the
 * time range under the window and flings on release; dragging inside moves a progress handle and
 * reports its time. setVirtualVideo must run after layout, since it reads the view size, and
 * before setStartThumb, which queues snapshots on a one-thread pool. Each finished snapshot posts
 * a message whose handler trims the final thumbnail and redraws.
 */
package com.bribeza.video.veimpl.ui.view.extrangseekbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.SizeUtils;
import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.CoreUtils;
import com.bribeza.video.veimpl.R;
import com.bribeza.video.veimpl.util.MiscUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VideoTrimFixedView extends View {
    public final int thumbMessage = 10;
    /**
     * Keyed by time in milliseconds; SparseArray keeps keys sorted, so index order is time order.
     * A null value marks a slot still loading.
     */
    public SparseArray<Bitmap> thumbs;
    public long totalDuration;
    public long windowSize = 1000;
    public int thumbWidth = 90;
    public int thumbHeight = 160;
    /**
     * Pixel width of the whole timeline, scaled so the window's dimWidth pixels span windowSize
     * milliseconds.
     */
    public float timelineWidth = 0;
    public int thumbCount = 40;
    public int thumbStep = 1;
    public boolean scrollable = true;
    /**
     * 0 idle, 1 dragging the handle, 2 (the value of ACTION_MOVE) scrolling or flinging the strip.
     */
    public int touchMode = 0;
    public int handleWidth = 5;
    public int edgeWidth = 10;
    public int dimWidth = 0;
    public Paint dimPaint = new Paint();
    public Paint handlePaint = new Paint();
    public Paint borderPaint = new Paint();
    public Rect leftDimRect = new Rect();
    public Rect rightDimRect = new Rect();
    public Rect windowRect = new Rect();
    public Rect leftEdgeRect = new Rect();
    public Rect rightEdgeRect = new Rect();
    public PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public Rect thumbRect = new Rect();
    public RectF borderRect = new RectF();
    public VelocityTracker velocityTracker;
    public int lastTouchX;
    public float flingVelocity = 0;
    /**
     * Set by onDraw when scrollOffset reaches either end; it stops a fling and blocks drags past
     * that end.
     */
    public boolean offsetClamped = false;
    public Animation flingAnimation;
    public int scrollOffset = 0;
    public ExecutorService threadPool = null;
    public VirtualVideo virtualVideo;
    public ProgressListener progressListener;
    /**
     * Only the handler reads this, skipping redraws while it is true; setStartThumb clears it.
     */
    public boolean busy = false;
    public boolean lastThumbScaled = false;

    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == thumbMessage) {
                if (!busy && thumbs != null) {
                    // Crop the last thumbnail so it ends where the timeline ends
                    Bitmap bitmap;
                    // The last value has the latest time; it is trimmed once, when the array holds
                    // thumbCount entries and that bitmap has loaded.
                    if (thumbs != null && (bitmap = thumbs.valueAt(thumbs.size() - 1)) != null
                            && thumbs.size() == thumbCount && !lastThumbScaled) {
                        // Overhang of the strip past the timeline end. Example: 34 thumbnails of
                        // width 90 span 3060 pixels against a 3000-pixel timeline, so w is 60 and
                        // the last bitmap keeps 30 pixels.
                        float w = thumbCount * thumbWidth - timelineWidth;
                        if (!(w > 0)) {
                            w = 0;
                        }
                        int last = (int) (thumbWidth - w);
                        // At least one pixel is kept, as createBitmap rejects a zero width.
                        if (last <= 0) {
                            last = 1;
                        }

                        Bitmap lastThum = Bitmap.createBitmap(bitmap, 0, 0, last, thumbHeight);
                        thumbs.setValueAt(thumbs.size() - 1, lastThum);
                        lastThumbScaled = true;
                    }
                    invalidate();
                }
            }
            return false;
        }
    });

    public VideoTrimFixedView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        thumbs = new SparseArray<>();
        dimPaint.setAntiAlias(true);
        dimPaint.setStyle(Paint.Style.FILL);
        dimPaint.setColor(Color.parseColor("#99000000"));
        handlePaint.setColor(ContextCompat.getColor(context, R.color.theme_color));
        handlePaint.setAntiAlias(true);

        // getWidth is still 0 during construction, so this stays 0 until setVirtualVideo
        // recomputes it.
        dimWidth = (int) (getWidth() / 3.0f);

        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(CoreUtils.dpToPixel(2));
    }

    /**
     * Builds the pool on first use, checking again under the lock so two callers cannot each
     * create one. After release the shut-down pool is still returned, and loadThumb checks
     * isShutdown before submitting.
     */
    private ExecutorService getThreadPool() {
        boolean isShutDown = threadPool == null;
        if (isShutDown) {
            synchronized (ExecutorService.class) {
                boolean isShutDown2 = threadPool == null;
                if (isShutDown2) {
                    threadPool = Executors.newFixedThreadPool(1);
                }
            }
        }
        return threadPool;
    }

    public void release() {
        if (getThreadPool() != null) {
            getThreadPool().shutdownNow();
        }
        if (virtualVideo != null) {
            virtualVideo.release();
            virtualVideo = null;
        }
        for (int i = 0; i < thumbs.size(); i++) {
            Bitmap bitmap = thumbs.valueAt(i);
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        thumbs.clear();
        thumbs = null;
        // Resets lastThumbScaled to false and, as that assignment yields false, scrollOffset to 0.
        scrollOffset = (lastThumbScaled = false) ? 1 : 0;
        cancelFling();
        flingAnimation = null;
    }

    public final void cancelFling() {
        if (flingAnimation != null && !flingAnimation.hasEnded()) {
            flingAnimation.cancel();
            clearAnimation();
        }
    }

    /**
     * Takes a time in milliseconds. A cached bitmap only triggers a redraw; otherwise a null
     * placeholder keeps the slot's place in drawing order and a pool task fills it. A slot still
     * holding null is queued again.
     */
    public final void loadThumb(final int index) {
        boolean noCache = true;
        Bitmap bitmap = thumbs.get(index);
        if (bitmap != null) {
            noCache = false;
            handler.sendEmptyMessage(thumbMessage);
        } else if (thumbs.get(index) == null) {
            thumbs.put(index, bitmap);
        }

        if (noCache) {
            if (!getThreadPool().isShutdown()) {
                getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap thumb = Bitmap.createBitmap(thumbWidth, thumbHeight, Bitmap.Config.ARGB_8888);
                        final SparseArray<Bitmap> cache = thumbs;
                        final VirtualVideo video = virtualVideo;
                        if (cache != null && video != null
                                && video.getSnapshot(getContext(), MiscUtils.millisToSeconds(index), thumb)) {
                            // If release nulled thumbs during the snapshot, the bitmap is recycled
                            // instead of stored.
                            if (thumbs != null) {
                                cache.put(index, thumb);
                                handler.sendEmptyMessage(thumbMessage);
                            } else {
                                thumb.recycle();
                            }
                        } else {
                            thumb.recycle();
                        }
                    }
                });
            }
        }
    }

    public final void startFling() {
        // Only a strip scroll flings, and only above 300 pixels per second.
        if (touchMode != 2 || Math.abs(flingVelocity) < 300) {
            return;
        }

        if (flingAnimation == null) {
            flingAnimation = new Animation() {
                @Override
                public void applyTransformation(float interpolatedTime, Transformation t) {
                    // onDraw sets offsetClamped at either end, which ends the fling there.
                    if (offsetClamped) {
                        cancelFling();
                    } else {
                        // Each frame moves the strip by (1 - interpolatedTime) times a hundredth
                        // of the velocity, opposite to the finger as in dragging: 1000 px/s starts
                        // at 10 pixels per frame and shrinks to 0.
                        scrollOffset -= (1 - interpolatedTime) * flingVelocity / 100;
                        invalidate();
                    }
                }
            };
            flingAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // ACTION_UP has already reset touchMode to 0, so this restores 2 and onDraw
                    // keeps reporting the range while the strip glides.
                    touchMode = 2;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // A null tracker means no new touch began, so the view returns to idle.
                    if (velocityTracker == null) {
                        touchMode = 0;
                        flingVelocity = 0;
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            flingAnimation.setInterpolator(new DecelerateInterpolator());
        }

        cancelFling();
        flingAnimation.setDuration(2000L);
        startAnimation(flingAnimation);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn while the timeline is narrower than the window.
        if (timelineWidth < dimWidth) {
            return;
        }

        // Example: a 3000-pixel timeline with dimWidth 360 allows offsets 0 to 2640.
        if (scrollOffset < 0) {
            scrollOffset = 0;
            offsetClamped = true;
        } else if ((scrollOffset + dimWidth) > timelineWidth) {
            scrollOffset = (int) (timelineWidth - dimWidth);
            offsetClamped = true;
        } else {
            offsetClamped = false;
        }

        // The loop adds thumbWidth before drawing, so at offset 0 the first thumbnail starts at
        // the window's left edge.
        int left = dimWidth - scrollOffset - thumbWidth;
        if (progressListener != null && touchMode == MotionEvent.ACTION_MOVE) {
            // Example: dimWidth 360, windowSize 7200 and duration 60000 give a 3000-pixel
            // timeline; offset 1320 yields start 26400 and end 33600.
            long start = (int) (scrollOffset / timelineWidth * totalDuration);
            long end = start + windowSize;
            // Near the end start moves back so the range keeps windowSize; end is left as
            // computed.
            if (end > totalDuration) {
                start = totalDuration - windowSize;
            }
            start = start <= 0 ? 0 : start;
            progressListener.onRangeChanged(start, end);
            progressListener.onProgress(start);
        }

        canvas.setDrawFilter(drawFilter);
        if (thumbs != null) {
            for (int i = 0; i < thumbs.size(); i++) {
                left += thumbWidth;
                // Every entry, null placeholders included, advances one thumbWidth; thumbnails
                // fully off the left are skipped and drawing stops past the right edge.
                if (left + thumbWidth < 0) {
                    continue;
                }

                if (left > getWidth()) {
                    break;
                }

                Bitmap bitmap = thumbs.valueAt(i);
                if (bitmap != null) {
                    // Using the bitmap's own width draws the trimmed last thumbnail narrower
                    // instead of stretched.
                    thumbRect.set(left, 0, left + bitmap.getWidth(), thumbHeight);
                    canvas.drawBitmap(bitmap, null, thumbRect, null);
                }
            }
        }

        leftDimRect.set(0, 0, dimWidth, getHeight());
        rightDimRect.set(dimWidth * 2, 0, getWidth(), getHeight());
        canvas.drawRect(leftDimRect, dimPaint);
        canvas.drawRect(rightDimRect, dimPaint);

        leftEdgeRect.set(dimWidth, 0, dimWidth + edgeWidth, getHeight());
        rightEdgeRect.set(dimWidth * 2 - edgeWidth, 0, dimWidth * 2, getHeight());
        borderRect.set(leftEdgeRect.left, leftEdgeRect.top, rightEdgeRect.right, rightEdgeRect.bottom);
        canvas.drawRoundRect(borderRect, 10, 10, borderPaint);

        // Keeps the handle inside the window, snapping it to the left or right edge.
        if (windowRect.left < dimWidth) {
            windowRect.set(dimWidth, 0, dimWidth + handleWidth, thumbHeight);
        } else if (windowRect.left > dimWidth * 2) {
            windowRect.set(dimWidth * 2 - handleWidth, 0, dimWidth * 2, thumbHeight);
        }

        if (progressListener != null && touchMode == 1) {
            // Example: handle 180 pixels into the window at offset 1320 on a 3000-pixel, 60000 ms
            // timeline gives (180 + 1320) / 3000 * 60000 = 30000.
            progressListener.onProgress((long) ((windowRect.left - dimWidth + scrollOffset) / timelineWidth * totalDuration));
        }

        canvas.drawRect(windowRect, handlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scrollable) {
            return super.onTouchEvent(ev);
        }

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        velocityTracker.addMovement(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (progressListener != null) {
                    progressListener.onPause();
                }
                // A press inside the middle third drags the handle; elsewhere it scrolls the
                // strip, tracked in raw screen coordinates.
                if (ev.getX() < dimWidth * 2 && ev.getX() > dimWidth) {
                    touchMode = 1;
                } else {
                    lastTouchX = (int) ev.getRawX();
                    touchMode = MotionEvent.ACTION_MOVE;
                }
                cancelFling();
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == 1) {
                    int x = (int) ev.getX();
                    windowRect.set(x, 0, x + handleWidth, thumbHeight);
                    invalidate();
                } else if (touchMode == MotionEvent.ACTION_MOVE) {
                    int newTouchX = (int) ev.getRawX();
                    // Ignores moves pushing further past a clamped end: rightward or zero at
                    // offset 0, leftward or zero at the right end. lastTouchX stays unchanged, so
                    // the skipped distance counts toward the next accepted move.
                    if (offsetClamped && (scrollOffset <= 0 || lastTouchX - newTouchX >= 0) && (scrollOffset > 0 || lastTouchX - newTouchX <= 0)) {
                        return true;
                    }
                    // The strip moves 0.7 pixels per finger pixel, opposite to the finger, and the
                    // handle returns to the window's left edge.
                    scrollOffset += (lastTouchX - newTouchX) * 0.7;
                    lastTouchX = newTouchX;
                    windowRect.set(dimWidth, 0, dimWidth + handleWidth, thumbHeight);
                    velocityTracker.computeCurrentVelocity(1000);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // startFling runs before touchMode is reset because it only flings in mode 2;
                // nulling the tracker then tells the fling's end callback no touch is active.
                flingVelocity = velocityTracker.getXVelocity();
                startFling();

                velocityTracker.clear();
                velocityTracker.recycle();
                velocityTracker = null;
                touchMode = 0;
                break;
        }
        return true;
    }

    public void setListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setProgress(long progress) {
        // Clamped time as a share of the timeline, minus the scroll, plus one third of the width.
        // Example: 30000 of 60000 ms on a 3000-pixel timeline at offset 1320 and width 1080 gives
        // 1500 - 1320 + 360 = 540.
        int left = (int) (Math.min(Math.max(0, progress), totalDuration) * timelineWidth / totalDuration - scrollOffset + getWidth() / 3.0f);
        windowRect.set(left, 0, left + handleWidth, thumbHeight);
        invalidate();
    }

    public void setStartThumb() {
        // Loads each thumbnail at the middle of its step. Example: 60000 ms over 34 thumbnails
        // gives step 1764, so times 882, 2646 and on.
        if (thumbStep > 1) {
            int index = thumbStep / 2;
            busy = false;
            for (int i = 0; i < thumbCount; i++) {
                loadThumb(index);
                index += thumbStep;
            }
        }
    }

    public void setVirtualVideo(float ratio, VirtualVideo virtualVideo, int offset) {
        this.setVirtualVideo(ratio, virtualVideo, offset, 0);
    }

    public void setVirtualVideo(float ratio, VirtualVideo virtualVideo, int offset, long time) {
        // offset is used as the window length in milliseconds.
        windowSize = offset;

        dimWidth = (int) (getWidth() / 3.0f);
        // Aspect is held between 3:4 and 4:3; a 9:16 video at height 160 gets width 120.
        ratio = Math.max(0.75f, Math.min(ratio, 4.0f / 3.0f));
        this.virtualVideo = virtualVideo;
        thumbHeight = getHeight() == 0 ? SizeUtils.dp2px(60) : getHeight();
        thumbWidth = (int) (thumbHeight * ratio);
        totalDuration = Math.max(0, MiscUtils.secondsToMillis(virtualVideo.getDuration()));
        timelineWidth = dimWidth * totalDuration / (windowSize + 0.0f);
        // One extra thumbnail covers the remainder; the handler later trims its overhang.
        thumbCount = (int) (timelineWidth / thumbWidth + 1);
        thumbStep = (int) (totalDuration / thumbCount);
        if (totalDuration <= timelineWidth) {
            scrollable = false;
        }
        // time sets the starting scroll; the handle at x 0 is snapped into the window by the next
        // draw.
        scrollOffset = (int) (time * timelineWidth / totalDuration);
        windowRect.set(0, 0, handleWidth, thumbHeight);
    }

    /**
     * 进度监听器
     */
    public interface ProgressListener {
        /**
         * Receives the time range under the window while the strip scrolls or flings.
         */
        void onRangeChanged(long start, long end);

        /**
         * Receives the handle's time while dragging it, or the window start while scrolling.
         */
        void onProgress(long pos);

        /**
         * Called on each press while scrolling is enabled.
         */
        void onPause();
    }
}
