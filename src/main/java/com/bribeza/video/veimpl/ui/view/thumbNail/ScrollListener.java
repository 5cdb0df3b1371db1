/*
 * Callbacks from TimeHorizontalScrollView; the first three carry whether movement came from code
 * rather than touch.
 */
package com.bribeza.video.veimpl.ui.view.thumbNail;

import android.view.View;

public interface ScrollListener {
    void onScrolling(View parentScrollView, int x, int y, boolean isAppScroll);

    void onTouchDown(View parentScrollView, int x, int y, boolean isAppScroll);

    void onScrollEnd(View parentScrollView, int x, int y, boolean isAppScroll);

    void onScrollPosition(int position, boolean isFinger, boolean isEnd);
}
