/*
 * Holds one VirtualVideo for thumbnail capture and a TaskExecutor for capture work. loadScenes and
 * load install a new video on a ThreadPoolUtils background thread, and release frees it there as
 * well. Each of them sets idle to true at once, and only a finished load clears it, so
 * captureSnapshot refuses to work while the video is being replaced or freed. Capture, release and
 * replacement all synchronize on the VirtualVideo instance itself.
 */
package com.bribeza.video.veimpl.ui.view.thumbNail.thumb;

import android.content.Context;
import android.graphics.Bitmap;

import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.bribeza.video.veimpl.ui.view.thumbNail.listener.ResultListener;
import com.bribeza.video.veimpl.util.MiscUtils;

import java.util.List;

public class ThumbDownHandler {
    public static final String TAG = "ThumbDownHandler";
    public TaskExecutor executor;
    public VirtualVideo virtualVideo;
    /**
     * While true, captureSnapshot returns false without touching the video.
     */
    public boolean idle;

    public ThumbDownHandler() {
        executor = new TaskExecutor();
        idle = true;
    }

    public static VirtualVideo videoOf(ThumbDownHandler upHandler) {
        return upHandler.virtualVideo;
    }

    /**
     * Runs on the background thread. It cancels pending capture tasks, then installs the given
     * video and clears idle so captures may resume.
     */
    private void loadVideo(VirtualVideo virtualVideo) {
        executor.shutdown();
        this.virtualVideo = virtualVideo;
        this.idle = false;
    }

    /**
     * Locks the current instance so that a snapshot in progress finishes first. The inner check
     * covers the field having been cleared meanwhile.
     */
    private void releaseVideo() {
        VirtualVideo video = virtualVideo;
        if (video != null)
            synchronized (video) {
                if (virtualVideo != null) {
                    virtualVideo.release();
                    virtualVideo = null;
                }
            }
    }

    /**
     * Static setter that returns the value it stored.
     */
    public static boolean setIdle(ThumbDownHandler upHandler, boolean newIdle) {
        return upHandler.idle = newIdle;
    }

    public static VirtualVideo setVideo(ThumbDownHandler upHandler, VirtualVideo newVideo) {
        return upHandler.virtualVideo = newVideo;

    }

    public static TaskExecutor executorOf(ThumbDownHandler upHandler) {
        return upHandler.executor;
    }

    /**
     * Builds a fresh VirtualVideo with one scene per input scene that has media, using only that
     * scene's first media path. Scenes without media, or whose MediaObject throws
     * InvalidArgumentException, are skipped. A null list keeps the current video and still clears
     * idle.
     */
    public void loadScenes(Context context, final List<Scene> scenes, final ResultListener callback) {
        // Set before the background work starts, so captures stop immediately.
        this.idle = true;
        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            @Override
            public void onBackground() {
                executor.shutdown();//取消之前的
                if (null != scenes) {
                    VirtualVideo old = virtualVideo;
                    if (null != old) {
                        // Waits for any snapshot that holds the old video's lock before releasing
                        // it.
                        synchronized (old) {
                            old.release();
                        }
                    }
                    virtualVideo = new VirtualVideo();
                    for (int i = 0; i < scenes.size(); i++) {
                        Scene cScene = VirtualVideo.createScene();
                        try {
                            List<MediaObject> medias = scenes.get(i).getAllMedia();
                            if (medias != null && medias.size() > 0) {
                                cScene.addMedia(new MediaObject(context, medias.get(0).getMediaPath()));
                                if (null != virtualVideo)
                                    virtualVideo.addScene(cScene);
                            }
                        } catch (InvalidArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Cleared only after every scene is added, so a capture never sees a half-built
                // video.
                idle = false;
            }

            @Override
            public void onEnd() {
                // The callback fires only when a video exists.
                super.onEnd();
                if (callback != null) {
                    if (null != virtualVideo) {
                        callback.onResult();
                    }
                }
            }
        });
    }

    /**
     * Returns false when there is no video or the handler is idle. timeMs is converted to seconds,
     * so 1500 becomes 1.5f.
     */
    public boolean captureSnapshot(Context context, int timeMs, Bitmap bitmap, boolean keepRatio) {
        VirtualVideo video = this.virtualVideo;
        if (video == null || idle) {
            return false;
        }
        synchronized (video) {
            // Rechecks inside the lock, because the field or idle may have changed while waiting.
            if (video != this.virtualVideo || idle) {
                return false;
            }
            return video.getSnapshot(context, MiscUtils.millisToSeconds(timeMs),
                    bitmap, keepRatio);
        }
    }

    /**
     * Marks the handler idle now and swaps in the video on a background thread.
     */
    public void load(VirtualVideo nVirtualThumbVideo) {
        idle = true;
        ThreadPoolUtils.executeEx(() -> loadVideo(nVirtualThumbVideo));
    }

    /**
     * The executor stops on the caller's thread, while the video itself is freed in the
     * background.
     */
    public void release() {
        executor.shutdown();
        idle = true;
        ThreadPoolUtils.executeEx(this::releaseVideo);
    }

    /**
     * After a shutdown, TaskExecutor rebuilds its pool on this call.
     */
    public void execute(Runnable runnable) {
        this.executor.execute(runnable);
    }
}
