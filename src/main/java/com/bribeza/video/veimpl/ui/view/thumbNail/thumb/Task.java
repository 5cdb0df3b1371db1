package com.bribeza.video.veimpl.ui.view.thumbNail.thumb;

/**
 * 虚拟视频线程执行
 */
public interface Task {
    /**
     * 执行
     */
    void run();
}
