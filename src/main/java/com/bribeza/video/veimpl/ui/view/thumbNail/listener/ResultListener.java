/*
 * Declares one parameterless onResult hook, so completion is signalled without passing any data.
 */
package com.bribeza.video.veimpl.ui.view.thumbNail.listener;

/**
 * 异步任务回调无结果
 */
public interface ResultListener {
    void onResult();
}
