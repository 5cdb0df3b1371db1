/*
 * Declares the contract a video player implements: loading a VideoModel, playback control (start
 * at a position, pause, resume, seek, stop, release), mute and looping state, rendering onto
 * either a SurfaceTexture or a SurfaceHolder, and queries for position, duration, size and
 * buffering. Events flow back through a single PlayerListener, and the nested VideoCache interface
 * reports cache state per VideoModel under a settable cache key.
 */
package com.bykv.vk.openvk.component.video.api;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

import com.bykv.vk.openvk.component.video.api.model.VideoModel;
import com.bykv.vk.openvk.component.video.api.model.VideoSize;

/**
 * 建议的播放器接口，保证大部分视频播放器都有这些定义
 */
public interface VideoPlayer {

    //播放器事件的监听器
    interface PlayerListener {
        //准备就绪
        void onPrepared(VideoPlayer player);

        //完成回调
        void onCompletion(VideoPlayer absMediaPlayer);

        //进度更新回调
        void onBufferingUpdate(VideoPlayer absMediaPlayer, int percent);

        void onSeekComplete(VideoPlayer absMediaPlayer, int percent);

        void onError(VideoPlayer absMediaPlayer, int what, int extra, int retryCount);

        void onVideoSizeChanged(VideoPlayer absMediaPlayer, int width, int height);

        void onRelease(VideoPlayer mp);

        void onStart(VideoPlayer mp);

        void onPause(VideoPlayer mp);

        void onProgress(VideoPlayer absMediaPlayer, long currentPosition);

        void onTimeUpdate(VideoPlayer mp, long position, long duration);

        void onVideoSizeAvailable(VideoPlayer mp, VideoSize size);

        void onMuteChanged(VideoPlayer mp, boolean isMute);
    }

    // 缓存相关的请求接口
    public interface VideoCache {
        /**
         * Cache queries take the VideoModel to check, while the URL and the cache key are held by
         * the cache object itself.
         */
        boolean isCached(VideoModel model);

        long getCachedLength(VideoModel model);

        String getUrl();

        String getCacheKey();

        void setCacheKey(String key);

        void close();
    }

    //原生涉及一些播放核心的基本控制
    void setVideoModel(VideoModel model);

    /**
     * Every listener callback passes the reporting player as its first argument, so one listener
     * can serve several players.
     */
    void setPlayerListener(PlayerListener listener);

    void stop();

    void pause();

    void resume();

    void seekTo(long position);

    void playAt(boolean autoStart, long position, boolean autoResume);

    void setMuted(boolean mute);

    boolean isMuted();

    boolean isPlaying();

    boolean isPrepared();

    int getVideoWidth();

    int getVideoHeight();

    boolean isLooping();

    void setLooping(boolean looping);

    boolean isBuffering();

    void setSurfaceTexture(SurfaceTexture surfaceTexture);

    void setSurfaceHolder(SurfaceHolder surfaceHolder);

    SurfaceTexture getSurfaceTexture();

    SurfaceHolder getSurfaceHolder();

    boolean isReleased();

    long getCurrentPosition();

    long getDuration();

    int getBufferedPercent();

    void release();
}
