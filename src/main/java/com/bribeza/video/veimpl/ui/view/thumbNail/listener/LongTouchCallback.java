/*
 * It has one no-argument method, so Java or Kotlin can pass it as a lambda.
 */
package com.bribeza.video.veimpl.ui.view.thumbNail.listener;

/**
 * Told when a long press on the thumbnail line ends.
 */
public interface LongTouchCallback {
    void onLongTouchFinished();
}
