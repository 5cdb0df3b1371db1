/*
 * Shows a strip of video thumbnails laid edge to edge. computeLayout must run first: it stores the
 * video and derives the tile size, the tile count, the time step between tiles and the strip size.
 * setStartThumb then calls loadTile for each tile. loadTile caches an empty placeholder per time
 * key and has one background thread take the snapshot, whose bitmap comes back on the UI thread
 * and is drawn by onDraw. releaseAll stops the worker, releases the video and recycles the cached
 * tiles.
 */
package com.bribeza.video.veimpl.ui.view.thumbNail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.SizeUtils;
import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.bribeza.video.veimpl.util.MiscUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VideoThumbNailAlterView extends View {

    public final String tag = "VideoThumbNailAlterView";
    // 缩略图缓存
    public HashMap<Integer, ThumbTile> cache;
    // ms
    public int totalDurationMs;
    // 退出标志
    public boolean stopped = false;

    public VirtualVideo video;
    /**
     * -1 unless computeLayout finds a duration not divisible by stepMs; then it is the time key of
     * the trailing half-width tile.
     */
    public int lastKey = -1;
    /**
     * Starting values only; computeLayout overwrites both from the view height and the clamped
     * ratio.
     */
    public int thumbWidth = 45*2;
    public int thumbHeight = 80*2;
    // 布局大小
    public int[] layoutSize = new int[]{0, 0};

    /**
     * Makes bitmaps scaled into their destination rectangles filtered and anti-aliased.
     */
    public final PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0,
            Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    /**
     * Created lazily and nulled by releaseAll; workers compare it with their own pool to detect a
     * release that happened meanwhile.
     */
    public ExecutorService executor = null;

    /**
     * Held around each snapshot and around the deferred video release, so the release waits for a
     * running snapshot.
     */
    private final Object snapshotLock = new Object();

    /**
     * This and stepMs are overwritten by computeLayout before setStartThumb reads them.
     */
    public int tileCount = 40;
    // 每两张相邻缩略图的时间间隔
    public int stepMs = 1;

    public VideoThumbNailAlterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCache(context);
    }

    private void invalidateIfActive() {
        if (!stopped) {
            invalidate();
        }
    }

    /**
     * A one-thread pool, so snapshots run one at a time in the order loadTile queued them.
     */
    private ExecutorService getThreadPool() {
        if (executor == null) {
            synchronized (ExecutorService.class) {
                if (null == executor) {
                    executor = Executors.newFixedThreadPool(1); // 核心线程池数量
                }
            }
        }
        return executor;
    }

    /**
     * 退出释放所有资源
     */
    public void releaseAll(boolean instant) {
        // shutdownNow stops queued and running jobs. Nulling executor makes pending UI posts
        // recycle their bitmaps, and the next loadTile starts a new pool.
        try {
            if (executor != null) {
                // 尝试提前停止线程池
                executor.shutdownNow();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            executor = null;
        }
        if (null != video) {
            // An instant release runs on the caller's thread without snapshotLock. The deferred
            // one runs on ThreadPoolUtils and takes the lock.
            if (instant) {
                // 立即释放
                video.release();
                video = null;
            } else {
                ThreadPoolUtils.executeEx(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (snapshotLock) {
                            if (null != video) {
                                video.release();
                                video = null;
                            }
                        }
                    }
                });
            }
        }

        // Recycles each cached tile and empties the cache, so the following invalidate draws an
        // empty strip.
        for (Map.Entry<Integer, ThumbTile> entry : cache.entrySet()) {
            ThumbTile tile = entry.getValue();
            if (tile != null ) {
                tile.recycle();
            }
        }
        cache.clear();
        invalidate();
    }
    public final void loadTile(final int key, Rect src, Rect dst, boolean isFirst, boolean isLast) {
        // A tile that already holds a bitmap only needs a redraw.
        Bitmap bitmap = getBitmap(key); //判断是否加载过
        if (bitmap != null) {
            post(() -> invalidateIfActive());
        } else {
            ThumbTile info = cache.get(key);
            // Only a key with no entry starts a job. The placeholder (bitmap is null here) marks
            // the key as pending, so repeat calls queue nothing. A key whose snapshot failed keeps
            // its empty placeholder, so later calls do nothing for it.
            if (info == null) {
                putTile(key, src, dst, isFirst, isLast, bitmap);
                final ExecutorService pool = getThreadPool();
                pool.execute(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = Bitmap.createBitmap(thumbWidth, thumbHeight, Bitmap.Config.ARGB_8888);
                        boolean success = false;
                        synchronized (snapshotLock) {
                            if (video != null) {
                                // The millisecond key is converted to seconds. The null check
                                // inside the lock covers a deferred release that ran first.
                                success = video.getSnapshot(getContext(), MiscUtils.millisToSeconds(key), bitmap,
                                        false);
                            }
                        }
                        if (success) {
                            if (video != null) {
                                // On the UI thread, replaces the placeholder with a tile holding the
                                // finished bitmap and redraws, unless the pool was released meanwhile.
                                post(() -> {
                                    // pool is the executor captured at submit time; after
                                    // releaseAll the field is null or a newer pool.
                                    if (executor == pool) {
                                        putTile(key, src, dst, isFirst, isLast, bitmap);
                                        refreshIfActive();
                                    } else {
                                        bitmap.recycle();
                                    }
                                });
                            } else {
                                bitmap.recycle();
                            }
                        } else {
                            bitmap.recycle();
                        }
                    }

                    private void refreshIfActive() {
                        if (!stopped) {
                            invalidate();
                        }
                    }
                });
            }
        }
    }


    public final void initCache(Context context) {
        cache = new HashMap<>();
    }

    /**
     * 获取图片
     *
     * @param key Bitmap对应的key:时间(ms)。
     */
    public Bitmap getBitmap(Integer key) {
        // Returns null both for unknown keys and for pending placeholders.
        ThumbTile info = cache.get(key);
        if (info != null) {
            return info.bitmap;
        }
        return null;
    }

    public int[] computeLayout(float ratio, VirtualVideo video) {
        //限制宽高比，防止出现异常UI尺寸
        ratio = Math.max(0.75f, Math.min(ratio, 4f / 3));

        this.video = video;
        // Uses the laid-out view height, or 60dp before layout.
        thumbHeight = getHeight();
        if (thumbHeight == 0) {
            thumbHeight = SizeUtils.dp2px(60);
        }
        totalDurationMs = Math.max(10, MiscUtils.secondsToMillis(video.getDuration()));
        if (totalDurationMs < 5000) { //5秒
            tileCount = 2;
        } else if (totalDurationMs < 10000) { //10秒
            tileCount = 8;
        } else if (totalDurationMs < 60 * 1000) { //1分钟
            tileCount = totalDurationMs / 2000; //保持2秒的间隔。
        } else {
            tileCount = 40;
        }

        thumbWidth = (int) (thumbHeight * ratio);

        // Replaces the duration-based count: enough tiles to cover the view width, plus one.
        // Example: width 1080, height 160, ratio 0.75 gives thumbWidth 120, 10 tiles and a strip
        // 1200 wide.
        tileCount = (getWidth() / thumbWidth) + 1;

        layoutSize[0] = thumbWidth * tileCount;
        // Example: 25000 ms over 10 tiles gives stepMs 2500 with no remainder, so lastKey stays
        // -1. 25305 ms gives 2530, remainder 5, lastKey (int)(2530 × 9.9) = 25047, and the strip
        // grows by 60.
        stepMs = totalDurationMs / tileCount;
        //时长不能整除时，记录末尾的key并在末尾补半张缩略图的宽度
        if (totalDurationMs % stepMs == 0) {
        } else {
            lastKey = (int) (stepMs * (tileCount - 0.1));
            layoutSize[0] += thumbWidth / 2;
        }
        layoutSize[1] = thumbHeight;
        // The same array object is returned on every call.
        return layoutSize;
    }

    public void destroy() {
        releaseAll(false);
    }

    /**
     * Replaces any earlier entry for the key, which is how a finished bitmap takes a placeholder's
     * place.
     */
    public final void putTile(Integer key, Rect src, Rect dst, boolean isFirst, boolean isLast, Bitmap bitmap) {
        ThumbTile tile = new ThumbTile(key, src, dst, isFirst, isLast);
        tile.bitmap = bitmap;
        cache.put(key, tile);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(drawFilter);
        // Tiles are drawn in the HashMap's iteration order. Each whole bitmap is scaled into
        // dstRect, since no source rectangle is passed.
        for (Map.Entry<Integer, ThumbTile> entry : cache.entrySet()) {
            ThumbTile tile = entry.getValue();
            if (tile != null && tile.bitmap != null && !tile.bitmap.isRecycled()) {
                canvas.drawBitmap(tile.bitmap, null, tile.dstRect, null);
            }
        }
    }

    public void setStartThumb() {
        // 每个缩略图在view中的显示位置（注意了，每张图片大小相同，看似复用同一个dst，但此dst一直在变动中）
        Rect dst = new Rect(0, 0, thumbWidth, thumbHeight);
        // bitmap中的显示
        Rect src = new Rect(0, 0, thumbWidth, thumbHeight);

        //首帧单独处理
        int key = stepMs / 2;
        // The first tile starts at x 0, with key stepMs / 2, the middle of the first step.
        loadTile(key, src, new Rect(dst), true, false);
        // 生成多个缩略图，每张图连接的dst都是紧贴的
        for (int i = 1; i < tileCount - 1; i++) {
            // Middle tiles 1 to tileCount - 2 each start at the previous right edge, one step
            // later. Example: 10 tiles at 2500 ms give keys 1250 to 21250.
            dst = new Rect(dst.right, dst.top, dst.right + thumbWidth, dst.bottom);
            key += stepMs;
            loadTile(key, src, dst, false, false);
        }

        //尾帧
        if (lastKey > 0) {
            // With a remainder, one more full tile follows, then a half-width tile at lastKey,
            // giving tileCount + 0.5 tiles to match the widened strip.
            key += stepMs;
            dst = new Rect(dst.right, dst.top, dst.right + thumbWidth, dst.bottom);
            loadTile(key, src, dst, false, false);

            //尾帧
            src = new Rect(0, 0, thumbWidth / 2, thumbHeight);
            // The half tile is placed flush with the strip's right end.
            dst = new Rect(layoutSize[0] - thumbWidth / 2, dst.top, layoutSize[0], dst.bottom);
            loadTile(lastKey, src, dst, false, true);
        } else {
            dst = new Rect(dst.right, dst.top, dst.right + thumbWidth, dst.bottom);
            // Otherwise the last full tile is keyed to the middle of the final step, e.g. 25000 -
            // 1250 = 23750, for exactly tileCount tiles.
            loadTile(totalDurationMs - stepMs / 2, src, dst, false, true);
        }
    }

}
