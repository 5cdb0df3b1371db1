/*
 * Declares a single parameterless onEnd callback that returns nothing.
 */
package com.bribeza.video.veimpl.ui.view.thumbNail.listener;

/**
 * 异步任务
 */
public interface EndListener {
    void onEnd();
}
