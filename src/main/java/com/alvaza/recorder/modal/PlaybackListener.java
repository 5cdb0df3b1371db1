package com.alvaza.recorder.modal;

/**
 * 主要用于 播放相关的监听，需要继承使用
 *
 */
public interface PlaybackListener {
    /**
     * 绘制的进度回调
     * @param progress 进度
     */
    void onProgress(double progress);

    /**
     *播放状态回调
     * @param paused 是否是暂停状态
     * @param reset 是否重置了
     */
    void setPlaybackState(boolean paused, boolean reset);
}
