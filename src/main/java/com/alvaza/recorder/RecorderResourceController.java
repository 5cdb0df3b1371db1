/*
 * Contract for preview resources that follow recording time: seekTo positions them, reset turns
 * them off, release frees them, and ResourceProvider creates or returns one.
 */
package com.alvaza.recorder;

import com.alvaza.recorder.api.RecorderResourceCtrlBase;
import com.alvaza.recorder.modal.PlaybackListener;

interface RecorderResourceController extends PlaybackListener, RecorderResourceCtrlBase {
    void seekTo(long time);

    /**
     * 将效果置为关闭状态.
     */
    void reset();

    /**
     * 释放{@link RecorderResourceController}持有的资源.
     */
    void release();

    interface ResourceProvider {
        /**
         * 创建或获取资源.
         */
        RecorderResourceController get();
    }
}
