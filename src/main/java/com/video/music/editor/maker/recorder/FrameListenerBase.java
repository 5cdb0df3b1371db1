/*
 * Base class for frame listeners in which every lifecycle hook does nothing, so subclasses
 * override only the events they need; getMode and getCount return 0 and isEnabled returns true
 * unless overridden.
 */
package com.video.music.editor.maker.recorder;

public abstract class FrameListenerBase {
    public void onFrame() {

    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onRelease() {
    }

    public void onReset() {
    }

    public void onComplete() {

    }

    public void onError() {

    }

    public int getMode() {
        return 0;
    }

    public int getCount() {
        return 0;
    }

    public boolean isEnabled() {
        return true;
    }


    public void onPrepare() {
    }
}
