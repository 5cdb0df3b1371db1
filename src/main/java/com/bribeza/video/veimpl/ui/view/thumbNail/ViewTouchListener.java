/*
 * Raw down, move and up notices from TimeHorizontalScrollView's onTouchEvent.
 */
package com.bribeza.video.veimpl.ui.view.thumbNail;

public interface ViewTouchListener {
    void onActionMove();

    void onActionDown();

    void onActionUp();
}
