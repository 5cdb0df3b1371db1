/*
 * Draws a horizontal strip of thumbnail frames for the first media object of a scene, loading
 * missing frames in the background and redrawing as they arrive. setScene builds frameKeys (one
 * millisecond key per whole second of a video plus a mid-point key for any remainder, or a single
 * key for a static image) and sizes the view from the scene duration. updateVisibleFrames then
 * calls requestFrame for the keys in a window around the visible position. requestFrame marks a
 * key as loading in ThumbnailCache and hands a PrioritizedRunnable to thumbLoader; its loadFrame
 * captures a snapshot, caches it and posts MSG_LOAD_FRAME so the handler invalidates the view.
 * onDraw paints a background, drawFrames lays cached bitmaps, a fallback frame or the placeholder
 * across the width, and labels for ending, duration, speed and mute go on top.
 */
package com.bribeza.video.veimpl.ui.view.thumbNail;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.bribeza.video.veimpl.R;
import com.bribeza.video.veimpl.data.model.ThumbnailEntry;
import com.bribeza.video.veimpl.ui.view.thumbNail.listener.ThumbnailHost;
import com.bribeza.video.veimpl.ui.view.thumbNail.thumb.ThumbDownHandler;
import com.bribeza.video.veimpl.ui.view.thumbNail.thumb.PrioritizedRunnable;
import com.bribeza.video.veimpl.util.ThumbConfig;
import com.bribeza.video.veimpl.util.MiscUtils;
import com.bribeza.video.veimpl.util.cache.ThumbnailCache;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ThumbNailLineItem extends View {
    public String TAG = "ThumbNailLineItem";
    public final static int TEXT_MARGIN = 20;
    /**
     * Horizontal inset in pixels kept clear at both ends: frames are clipped to start at
     * EDGE_PADDING and end at width minus EDGE_PADDING, matching the inset background drawn in
     * onDraw.
     */
    public final static int EDGE_PADDING = 6;
    public final ThumbDownHandler thumbLoader;
    /**
     * Set by setMute; when true and the media is a video not marked as ending, onDraw draws
     * muteIcon after the labels.
     */
    public boolean muted = false;
    public int frameHeight;
    public int frameWidth;
    /**
     * Width and height reported by onMeasure, filled by setScene and applyScene from the scene
     * duration, so the view measures 0 wide until a scene is set.
     */
    public int[] measuredSize = new int[2];
    public RectF frameRect = new RectF();
    public boolean selected = false;
    public boolean focused = false;
    public DecimalFormat decimalFormat = new DecimalFormat("0.0");
    public Rect textBounds = new Rect();
    public RectF backgroundRect = new RectF();
    public Scene currentScene;
    public Context viewContext;
    public boolean ending = false;
    public int frameInterval;
    public Bitmap muteIcon;
    public RectF muteRect;
    public final int screenWidth;
    public float imageOffset = 0;
    public Bitmap placeholderBitmap;
    public Paint fillPaint;
    public Paint textPaint;
    public Paint smallTextPaint;
    public Paint backgroundPaint;
    public int retryCount = 0;
    public static final int MAX_RETRY_COUNT = 10;
    public final int gapSize = 10;
    /**
     * Static, so the value computed by the most recently constructed instance applies to every
     * instance; it is the number of keys requested on each side of the visible position before
     * scaling by speed.
     */
    public static int preloadRange = 6;
    /**
     * Set by setTimeInfo; subtracted from the player position when drawFrames picks its window and
     * added into the value passed with each request in requestFrame.
     */
    public int timeOffset;
    public MediaObject mediaObject;
    /**
     * Fallback frame that drawFrames resolves once and then draws in place of any key whose bitmap
     * is not cached, until it is recycled.
     */
    public Bitmap cachedBitmap;
    public boolean exMode = false;
    public final int visibleFrameCount;
    /**
     * Cache keys in milliseconds in ascending order, built by setScene; for a video, index n
     * normally holds n * 1000 + ptsOffset.
     */
    public ArrayList<Integer> frameKeys = new ArrayList<>();
    public int startTime = 0;
    public final ThumbnailHost listener;
    /**
     * Player-position jump in milliseconds beyond which updateVisibleFrames redraws at once
     * instead of scheduling a delayed redraw.
     */
    public int seekThreshold = 20000;
    /**
     * Player position at the last redraw, compared with the current one to detect a seek jump.
     */
    public int lastPosition = 0;
    /**
     * Added to each whole-second key, so a frame is taken 100 ms into its second.
     */
    public final int ptsOffset = 100;
    public final int MSG_LOAD_FRAME = 100;

    /**
     * Main-thread handler; each MSG_LOAD_FRAME reads the current player position and redraws, and
     * senders remove any pending MSG_LOAD_FRAME first so bursts of loads collapse into one redraw.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_LOAD_FRAME) {
                int pts = listener != null ? listener.getCurrentPosition() : 0;
                updatePosition(pts);
            }
        }
    };

    public ThumbNailLineItem(Context context, @Nullable AttributeSet attrs,
                             ThumbDownHandler thumbLoader, ThumbnailHost listener) {
        super(context, attrs);
        this.thumbLoader = thumbLoader;
        this.listener = listener;
        // Uses the system display width, not the view's, to size the preload and draw windows.
        screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        viewContext = context;
        frameInterval = MiscUtils.secondsToMillis(ThumbConfig.thumbInterval);
        frameWidth = ThumbConfig.thumbWidth;
        frameHeight = ThumbConfig.thumbHeight;
        frameRect.set(0,0,0,frameHeight);
        // Example: a 1080 px screen and 90 px frames give 1080 / 90 / 2 + 2 = 8 keys requested on
        // each side.
        preloadRange = screenWidth / frameWidth / 2 + 2;
        // screenWidth / frameWidth is integer division, so this is the whole-frame quotient, e.g.
        // 1080 / 100 gives 10.
        visibleFrameCount = (int) Math.ceil(screenWidth / frameWidth);
        Bitmap placeholder = BitmapFactory.decodeResource(getResources(),
                R.drawable.vepub_placeholder);
        int placeholderWidth = placeholder.getWidth();
        // Scales by the width ratio on both axes so the placeholder is exactly frameWidth wide and
        // keeps its aspect ratio.
        float scaleFactor = (float) frameWidth / placeholderWidth;
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.postScale(scaleFactor, scaleFactor);
        placeholderBitmap = Bitmap.createBitmap(placeholder, 0, 0, placeholder.getWidth(), placeholder.getHeight(), scaleMatrix, false);
        // createBitmap can return the source itself when no scaling is needed, so the decoded
        // bitmap is recycled only when a new one was made.
        if (!placeholder.isRecycled() && placeholder != placeholderBitmap) {
            placeholder.recycle();
        }
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(CoreUtils.dip2px(viewContext,10.0F));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.WHITE);
        smallTextPaint = new Paint();
        smallTextPaint.setAntiAlias(true);
        smallTextPaint.setTextSize(CoreUtils.dip2px(viewContext,8.0F));
        smallTextPaint.setTextAlign(Paint.Align.CENTER);
        smallTextPaint.setColor(Color.WHITE);
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(ContextCompat.getColor(viewContext,
                R.color.vepub_bg_audio));
        muteIcon = BitmapFactory.decodeResource(getResources(), R.drawable.vepub_ic_mute_n);
        muteRect = new RectF();
    }

    /**
     * Runs inside the PrioritizedRunnable built by requestFrame; allocates a frameWidth by
     * frameHeight bitmap for thumbLoader to fill.
     */
    private void loadFrame(int pts, int encodedKey) {
        Bitmap frameBitmap = Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.ARGB_8888);
        boolean success = thumbLoader.captureSnapshot(viewContext, pts, frameBitmap, exMode);
        if (success) {
            cacheFrame(encodedKey, frameBitmap);
            // Replacing any pending message with an immediate one redraws as soon as the new frame
            // is cached.
            handler.removeMessages(MSG_LOAD_FRAME);
            handler.sendEmptyMessage(MSG_LOAD_FRAME);
        } else {
            // On failure the entry is stored with no bitmap and loading cleared, so the next
            // updateVisibleFrames pass calls requestFrame for this key again.
            ThumbnailEntry cacheData = new ThumbnailEntry(null);
            cacheData.setLoading(false);
            ThumbnailCache.getInstance().putToMemory(
                    cacheKey(encodedKey), cacheData);
            frameBitmap.recycle();
        }
    }

    /**
     * Debounces redraws: each call restarts a 150 ms delay, so repeated calls within that time
     * yield one redraw.
     */
    public final void scheduleLoad() {
        handler.removeMessages(MSG_LOAD_FRAME);
        handler.sendEmptyMessageDelayed(MSG_LOAD_FRAME,150);
    }

    /**
     * factor, scaled by speed and divided by 1000, gives the key-index offset from the trim start
     * around which frames are requested; a negative factor requests only the frame at the trim
     * end.
     */
    public void updateVisibleFrames(int factor, int displayOffset, int timeInfo) {
        if (listener != null)
            PrioritizedRunnable.setPlayerProgress(listener.getCurrentPosition());
        setTimeInfo(displayOffset, timeInfo);
        if (MiscUtils.isStaticImage(mediaObject))
            requestFrame(frameKeys.get(0));
        else {
            // Index of the key at the trim start: trimStart 3 s gives (3000 - 100) / 1000 = 2.
            int headRange = (MiscUtils.secondsToMillis(mediaObject.getTrimStart())- ptsOffset) / 1000;
            // Index of the key at the trim end, or the last index when trimEnd is zero; trimEnd 5
            // s gives 4.
            int tailRange = MiscUtils.secondsToMillis(mediaObject.getTrimEnd()) == 0 ? frameKeys.size() - 1
                    : (MiscUtils.secondsToMillis(mediaObject.getTrimEnd()) - ptsOffset) / 1000;
            if (factor < 0) {
                if (tailRange < frameKeys.size()) {
                    requestFrame(frameKeys.get(tailRange));
                } else
                    requestFrame(frameKeys.get(frameKeys.size() - 1));
                return;
            }
            // The cast truncates, so speed 1.5 still steps by 1; at speed 2 or more only every
            // step-th key is requested and the window widens by the same factor.
            int step = (int)Math.max(1, mediaObject.getSpeed());
            int initialVisibleRange = preloadRange * step;
            // Example: headRange 2, factor 4000 and speed 1 give key index 6.
            int visibleRange = headRange + (int) (factor * mediaObject.getSpeed() / 1000);
            // With preloadRange 8 and step 1 that window runs from max(0, -2, 0) = 0 up to
            // min(tailRange + 2, 14), never more than two keys beyond the trimmed range.
            int initialOffset = Math.max(Math.max(headRange - 2, visibleRange - initialVisibleRange), 0);
            tailRange = Math.max(Math.min(tailRange + 2, visibleRange + initialVisibleRange), 0);
            int skip = 0;
            if (listener != null) {
                int position = listener.getCurrentPosition();
                int diff = Math.abs(lastPosition - position);
                // After a jump larger than seekThreshold the current position is drawn at once,
                // and skip suppresses the delayed redraws in the loop below.
                if (diff > seekThreshold) { // 如果seek跳变太大，则先保证当前渲染
                    handler.removeMessages(MSG_LOAD_FRAME);
                    updatePosition(position);
                    skip = 1;
                }
            }
            // Keys already cached or loading only schedule a redraw; all others, including failed
            // entries, are requested.
            while (initialOffset < frameKeys.size() && initialOffset < tailRange){
                Integer key = frameKeys.get(initialOffset);
                ThumbnailEntry cacheData = ThumbnailCache.getInstance().getFromMemory(cacheKey(key));
                if (cacheData != null &&
                        (cacheData.getBitmap() != null && !cacheData.getBitmap().isRecycled() || cacheData.isLoading())) {
                    if (skip == 0)
                        scheduleLoad();
                } else
                    requestFrame(key);
                initialOffset += step;
            }
        }
    }

    /**
     * Keyed by cacheKey, so the same time from a different media path lands in a separate entry.
     */
    public final void cacheFrame(Integer encodedKey, Bitmap bitmap) {
        ThumbnailCache.getInstance().put(cacheKey(encodedKey),
                bitmap, true);
    }

    /**
     * Records the position used for seek-jump detection and triggers onDraw.
     */
    public final void updatePosition(int position){
        lastPosition = position;
        invalidate();
    }
    /**
     * Returns true when nothing can be drawn (no media or no frame keys), which makes onDraw skip
     * the labels; otherwise draws into a saved layer and returns false.
     */
    public final boolean drawFrames(Canvas canvas) {
        if (mediaObject == null) {
            new StringBuilder().append("drawImage: mMediaObject is null ").append(this);
            return true;
        }
        if (listener != null)
            PrioritizedRunnable.setPlayerProgress(listener.getCurrentPosition());
        int saveCount = canvas.saveLayer(0f, 0f, getWidth(), getHeight(), fillPaint, Canvas.ALL_SAVE_FLAG);
        Bitmap currentFrame = null;
        Bitmap lastDrawnBitmap = null;
        // The fallback is resolved only while cachedBitmap is unset or recycled: first the last
        // key, then keys from the end backwards, keeping the result of Bitmap.createBitmap in
        // cachedBitmap.
        if (cachedBitmap == null || cachedBitmap.isRecycled()) {
            if (frameKeys == null || frameKeys.size() == 0)
                return true;
            Bitmap tempBitmap = getCachedBitmap(frameKeys.get((frameKeys.size() - 1)));
            if (tempBitmap == null) {
                for (int i = frameKeys.size() - 1; i >= 0; --i) {
                    // These keys are alignToSecond(frameInterval * i) + ptsOffset, which match
                    // frameKeys entries when frameInterval is 1000.
                    tempBitmap = getCachedBitmap(alignToSecond(frameInterval * i)
                            + ptsOffset);
                    if (tempBitmap != null) {
                        currentFrame = Bitmap.createBitmap(tempBitmap);
                        cachedBitmap = currentFrame;
                        break;
                    }
                }
            } else {
                currentFrame = Bitmap.createBitmap(tempBitmap);
                cachedBitmap = currentFrame;
            }
        } else {
            currentFrame = cachedBitmap;
        }
        // With no frame the placeholder is used and a redraw is retried every 800 ms, at most nine
        // times until applyScene or setScene resets retryCount.
        if (currentFrame == null || currentFrame.isRecycled()) {
            LogUtil.w(TAG, "drawImage: xxxx " + currentFrame + " obj:" + this + " mFixedInfo:" + cachedBitmap + " nCount:" + retryCount);
            if (placeholderBitmap != null)
                currentFrame = placeholderBitmap;
            if (++retryCount < MAX_RETRY_COUNT)
                postInvalidateDelayed(800);
        }
        int width = getWidth();
        if(MiscUtils.isStaticImage(mediaObject)) {
            int step = -1;
            // Tiles the single image frame across the width, starting one tile left of the origin
            // to cover imageOffset. The loop ends when a tile reaches the right edge and step
            // is set to -100, or when the next tile would start past the width.
            while (step >= -1 && step * frameWidth - imageOffset < width) {
                Rect sourceRect = new Rect(0, 0, frameWidth, frameHeight);
                float left = step * frameWidth - imageOffset;
                ++step;
                float right = step * frameWidth - imageOffset;
                // A tile ending inside the left padding is not visible.
                if (right <= EDGE_PADDING)
                    continue;
                // Example: frameWidth 100 and imageOffset 30 give a tile from -30 to 70; its
                // source is cropped to start at 100 - 70 + 6 = 36 and drawn from 6 to 70.
                if (left <= EDGE_PADDING) {
                    sourceRect.left = (int) (frameWidth - right + EDGE_PADDING);
                    left = EDGE_PADDING;
                }
                // The tile reaching the right padding is cropped to end at width - EDGE_PADDING
                // and ends the loop.
                if (left < width && right >= width - EDGE_PADDING) {
                    sourceRect.set(0, 0,
                            (int) (frameWidth - right + width - EDGE_PADDING), frameHeight);
                    step = -100; // break; 直接出去
                    right = width - EDGE_PADDING;
                }
                frameRect.left = left;
                frameRect.right = right;
                // currentFrame is the same for every tile, so either every tile shows the
                // placeholder or none does.
                boolean invalid = currentFrame.isRecycled();
                if (invalid) {
                    if (placeholderBitmap != null) {
                        lastDrawnBitmap = placeholderBitmap;
                        canvas.drawBitmap(lastDrawnBitmap, sourceRect, frameRect, fillPaint);
                    }
                    continue;
                }
                lastDrawnBitmap = currentFrame;
                canvas.drawBitmap(lastDrawnBitmap, sourceRect, frameRect, fillPaint);
            }
        } else {
            int startPts = MiscUtils.secondsToMillis(Math.abs(mediaObject.getTrimStart()));
            int duration = MiscUtils.secondsToMillis(mediaObject.getIntrinsicDuration());
            // Shifts frames left by the trimmed part: trimStart 2 s, frameInterval 1000, speed 1
            // and frameWidth 100 give left = -200.
            int left = -(int)(startPts / (frameInterval + 0.f) / mediaObject.getSpeed() * frameWidth);
            float speedPts = frameInterval * mediaObject.getSpeed();
            int nEndIdx = (int) (frameKeys.size() / mediaObject.getSpeed() / ThumbConfig.defaultScale);
            int i = 0;
            int limit = nEndIdx;
            if (listener != null) {
                // The window starts three screen widths of frames before the player position,
                // offset by the trimmed frames, and stops seven screen widths later.
                i = (int) (Math.max(0, ((listener.getCurrentPosition() - timeOffset) / frameInterval) - visibleFrameCount * 3) + (startPts / frameInterval / mediaObject.getSpeed()));
                limit = visibleFrameCount * 7 + i;
            }

            while (i >= 0 && (i < nEndIdx && (i < limit))) {
                // Slot i shows the key for i * frameInterval * speed ms rounded down to a whole
                // second; at speed 2 and frameInterval 1000, slot 3 shows key 6100.
                int pts = alignToSecond((int) (i * speedPts)) + ptsOffset;
                // Slots more than five frame spans before the trim start are skipped.
                if (pts < (startPts - 5 * speedPts)) {

                    ++i;
                    continue;
                }
                if (duration - pts < 1000)// 距离结束1秒了，用最后一帧顶替
                {
                    pts = frameKeys.get(frameKeys.size() - 1);
                }

                Bitmap tempBitmap = getCachedBitmap(pts);
                // A missing frame shows the fallback frame instead of leaving a gap.
                if (tempBitmap == null)
                    tempBitmap = currentFrame;
                if (tempBitmap == null) {
                    ++i;
                    continue;
                }
                // With left -200 and frameWidth 100, slot 2 spans 0 to 100.
                int l = i * frameWidth + left;
                int r = l + frameWidth;
                ++i;
                Rect sourceRect = new Rect(0, 0, frameWidth, frameHeight);
                if (r < EDGE_PADDING)
                    continue;
                int dest_l = l, dest_r = r;
                if (l <= EDGE_PADDING) {
                    dest_l = EDGE_PADDING;
                    sourceRect.left = frameWidth - r + EDGE_PADDING;
                }
                if (dest_l <= width && r >= width - EDGE_PADDING) {
                    dest_r = width - EDGE_PADDING;
                    sourceRect.right = frameWidth - r + width - EDGE_PADDING;
                    // Setting i to -1 ends the loop after this frame and keeps lastDrawnBitmap for
                    // the tail fill.
                    i = -1; // 直接走吧
                }
                frameRect.left = dest_l;
                frameRect.right = dest_r;
                boolean invalid = tempBitmap.isRecycled();
                if (invalid) {
                     if (placeholderBitmap != null) {
                        lastDrawnBitmap = placeholderBitmap;
                        canvas.drawBitmap(lastDrawnBitmap, sourceRect, frameRect, fillPaint);
                    }
                    continue;
                }
                lastDrawnBitmap = tempBitmap;
                canvas.drawBitmap(tempBitmap, sourceRect, frameRect, fillPaint);
            }
            // Leaving by the window limit clears lastDrawnBitmap, so the tail fill below runs only
            // when the loop ended at the right edge or at the last index.
            if (i >= limit)
                lastDrawnBitmap = null;// 越界
        }

        // Repeats the last drawn frame from frameRect.right to the view width: width 1000, right
        // 750 and frameWidth 100 leave 250 px, so two full tiles and one 50 px tile.
        if (lastDrawnBitmap != null) {
            float lastElementType = frameRect.right;
            int lastElementWidthRemain = (int) (width - lastElementType);
            int reapeat = lastElementWidthRemain / frameWidth;
            if ((lastElementWidthRemain % frameWidth) != 0)
                reapeat += 1;
            for (int i = 0; i < reapeat; i++) {
                RectF imageDrawRect = new RectF(lastElementType, frameRect.top, Math.min(
                        lastElementType + frameWidth, width), frameRect.bottom);
                canvas.drawBitmap(lastDrawnBitmap, null, imageDrawRect, fillPaint);
                lastElementType = imageDrawRect.right;
            }

        }
        canvas.restoreToCount(saveCount);
        return false;
    }

    /**
     * Rounds milliseconds down to a whole second, e.g. 2750 becomes 2000; negative values round
     * toward zero.
     */
    public final int alignToSecond(int pos) {
        return (pos / 1000) * 1000;
    }

    /**
     * Draws label centred in a rounded background that starts at x, placed relative to the mute
     * icon's height, and returns the x for the next label, 20 px past the text width.
     */
    public final float drawLabel(Canvas canvas,float x,String label, Paint paint){
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        textPaint.getTextBounds(label, 0, label.length(), textBounds);
        // Distance from the vertical centre of the font box to the baseline, so y - baseline is
        // the text's visual centre.
        float baseline = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        float y = muteIcon.getHeight() / 2f + 10 + baseline;
        float centerX = textBounds.width() / 2f + x;
        float nextPos = x + (textBounds.width() + 20);
        float halfWidth = textBounds.width() / 2f + EDGE_PADDING;
        float halfHeight = textBounds.height() / 2f + 10;
        float centerY = y - baseline;
        backgroundRect.set(centerX - halfWidth,
                centerY - halfHeight,
                halfWidth + centerX,
                centerY + halfHeight);
        canvas.drawRoundRect(backgroundRect, 5, 5, backgroundPaint);
        canvas.drawText(label, centerX, y, paint);
        return nextPos;
    }

    /**
     * Re-reads the configured interval and re-sizes through applyScene; with no scene only the
     * interval changes.
     */
    public void refreshDuration(){
        frameInterval = MiscUtils.secondsToMillis(ThumbConfig.thumbInterval);
        applyScene(currentScene);
    }

    /**
     * Unlike setScene, keeps frameKeys and rounds the width up: 3.45 s at frameInterval 1000 and
     * frameWidth 90 gives ceil(310.5) = 311.
     */
    public void applyScene(Scene scene) {
        if(scene == null)
            return;
        retryCount = 0;
        currentScene = scene;
        mediaObject = scene.getAllMedia().get(0);
        measuredSize[0] = (int) Math.ceil(MiscUtils.secondsToMillis(scene.getDuration()) / (frameInterval + 0.f) * frameWidth);
        measuredSize[1] = frameHeight;
        setLayoutParams(new FrameLayout.LayoutParams(measuredSize[0], measuredSize[1]));
        invalidate();
    }

    /**
     * Cancels pending redraws and frees the placeholder; afterwards the placeholder branches in
     * drawFrames draw nothing.
     */
    public void release(){
        handler.removeCallbacksAndMessages(null);
        if(placeholderBitmap != null){
            placeholderBitmap.recycle();
            placeholderBitmap = null;
        }
    }

    /**
     * Hashes the media path joined with the key, so any view using the same path and key reads the
     * same cache entry.
     */
    public final String cacheKey(int pts) {
        return MD5.getMD5(mediaObject.getMediaPath() + pts);
    }

    public final Bitmap getCachedBitmap(Integer key) {
        return ThumbnailCache.getInstance().getBitmap(cacheKey(key));
    }

    /**
     * Cached frames only schedule a redraw; otherwise the key is marked loading before the task is
     * queued, so updateVisibleFrames does not queue it again while it loads.
     */
    public final void requestFrame(int encodedKey) {
        Bitmap  cachedBitmap = getCachedBitmap(encodedKey);
        boolean hasCache = (cachedBitmap != null && !cachedBitmap.isRecycled());
        if (hasCache) {
            scheduleLoad();
            return;
        }
        ThumbnailEntry cacheInfo = new ThumbnailEntry(null);
        cacheInfo.setLoading(true);
        ThumbnailCache.getInstance().putToMemory(cacheKey(encodedKey),
                cacheInfo);
        // The capture time is the key shifted by startTime from setTimeInfo.
        int pTs = startTime + encodedKey;
        int startPts = MiscUtils.secondsToMillis(Math.abs(mediaObject.getTrimStart()));
        int timestamp = 0;
        // The last PrioritizedRunnable argument is timeOffset plus the key's distance from the
        // trim start; it stays 0 with no host, or when trimmed, for keys more than 2 ms before the
        // trim start or past the trim end.
        if (listener != null) {
            int pts = (encodedKey - startPts);
            int endPts = MiscUtils.secondsToMillis(mediaObject.getTrimEnd());
            if (startPts == 0 && endPts == 0) {
                timestamp =  timeOffset + pts;
            } else {
                if (pts >= -2 && startPts >= 0 && encodedKey <= endPts)
                    timestamp =  timeOffset + pts;
            }
        }
        PrioritizedRunnable imageInfo = new PrioritizedRunnable(pTs, encodedKey, () -> loadFrame(pTs, encodedKey), timestamp);
        thumbLoader.execute(imageInfo);
    }

    public Scene getScene() {
        return currentScene;
    }

    /**
     * Returns the first cached frame in key order, or the placeholder, which is null after
     * release.
     */
    public Bitmap getThumb(){
        for (int i = 0; i < frameKeys.size(); i++) {
            Bitmap bitmap = getCachedBitmap(ptsOffset + alignToSecond(frameInterval * i));
            if(bitmap != null){
                return bitmap;
            }
        }
        return placeholderBitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The background spans the width minus EDGE_PADDING at each side; zero radii give square
        // corners.
        backgroundRect.set(EDGE_PADDING, 0, getWidth() - EDGE_PADDING, getHeight());
        canvas.drawRoundRect(backgroundRect, 0, 0, backgroundPaint);
        // Re-read on every draw so a changed interval affects frame placement at once, while the
        // measured width changes only through refreshDuration.
        frameInterval = MiscUtils.secondsToMillis(ThumbConfig.thumbInterval);
        boolean ret = drawFrames(canvas);
        if (ret)
            return;
        float paddingLeft = TEXT_MARGIN;
        // The ending label replaces the duration label unless focused; speed and mute are shown
        // only for a video that is not the ending.
        if (ending && !focused){
            String endStr = viewContext.getString(
                    R.string.edit_menu_ending);
            paddingLeft = drawLabel(canvas, paddingLeft, endStr, smallTextPaint);
        }else if(selected) {
            paddingLeft = drawLabel(canvas, paddingLeft, decimalFormat.format(currentScene.getDuration()) + "s", textPaint);
        }
        if(mediaObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE && !ending) {
            if (mediaObject.getSpeed() != 1) {
                String speedText = decimalFormat.format(mediaObject.getSpeed()) + "x";
                paddingLeft = drawLabel(canvas, paddingLeft, speedText, textPaint);
            }
            if (muted) {
                // The mute icon follows the last label at the returned x, 10 px from the top.
                muteRect.set(paddingLeft, 10, paddingLeft + muteIcon.getWidth(), 10 + muteIcon.getHeight());
                canvas.drawBitmap(muteIcon, null, muteRect, null);
            }
        }
    }

    /**
     * Ignores the parent's specs and always reports measuredSize.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measuredSize[0], measuredSize[1]);
    }

    public void setEnding(boolean ending) {
        this.ending = ending;
        invalidate();
    }

    public void setExMode(boolean exMode) {
        this.exMode = exMode;
    }
    /**
     * Keeps the offset within one frame width: with frameWidth 100, 30 plus 250 gives 80; Java's %
     * keeps the sign, so a negative sum stays negative.
     */
    public void setImageTrimDistance(float trimDistance) {
        imageOffset = (imageOffset + trimDistance) % frameWidth;
    }

    public void setMute(boolean mute){
        muted = mute;
        invalidate();
    }

    /**
     * Resets the width to 0 even for a null scene, so the view measures empty until a scene is
     * set.
     */
    public void setScene(Scene scene){
        measuredSize[0] = 0;
        measuredSize[1] = frameHeight;
        if(scene == null)
            return;
        retryCount = 0;
        currentScene = scene;
        mediaObject = scene.getAllMedia().get(0);
        frameKeys.clear();
        if (MiscUtils.isStaticImage(mediaObject)) {
            frameKeys.add(ptsOffset);
        } else {
            int pts = MiscUtils.secondsToMillis(mediaObject.getIntrinsicDuration());
            int secInPTS = pts / 1000;// 整秒包括整秒
            for(int i = 0; i < secInPTS; ++i)
            {
                // Example: 2.6 s of media gives keys 100 and 1100, and the 600 ms remainder adds
                // 2600 - 300 = 2300.
                frameKeys.add(alignToSecond(i * 1000) + ptsOffset);
            }
            int remainingMS = pts % 1000;
            if(remainingMS > 0)
            {
                int MS = (int) (remainingMS * 0.5);
                frameKeys.add(pts - MS);
            }
        }
        // Truncates, whereas applyScene rounds up.
        measuredSize[0] = (int) (MiscUtils.secondsToMillis(scene.getDuration()) / (frameInterval + 0.f) * frameWidth);
        setLayoutParams(new FrameLayout.LayoutParams(measuredSize[0], measuredSize[1]));
    }

    public void setSelect(boolean select, boolean focused){
        selected = select;
        this.focused = focused;
        invalidate();
    }

    /**
     * startTime shifts capture times in requestFrame; displayTimeOffset is subtracted from the
     * player position in drawFrames and added into each request's value.
     */
    public void setTimeInfo(int startTime, int displayTimeOffset){
        this.startTime = startTime;
        timeOffset = displayTimeOffset;
    }
}
