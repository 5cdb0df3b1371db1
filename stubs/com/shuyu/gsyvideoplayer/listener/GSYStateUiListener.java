// Stand-in for GSYVideoPlayer (not served): told each state the player moves to.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYStateUiListener {
    void onStateChanged(int state);
}
