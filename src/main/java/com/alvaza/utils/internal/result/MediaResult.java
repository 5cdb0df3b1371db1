/*
 * Holds the outcome of image setup for a media object, namely a rect result and whether key frames
 * exist; buildGroup uses it to choose how transform and alpha are applied.
 */
package com.alvaza.utils.internal.result;

public class MediaResult {
    /**
     * Stays null until setResult is called.
     */
    private RectResult mResult;
    private boolean hasKeyFrame;

    public MediaResult(boolean hasKeyFrame) {
        this.hasKeyFrame = hasKeyFrame;
    }

    public RectResult getResult() {
        return mResult;
    }

    public void setResult(RectResult result) {
        mResult = result;
    }

    public boolean hasKeyFrame() {
        return hasKeyFrame;
    }

    @Override
    public String toString() {
        return "MediaResult{" +
                "mResult=" + mResult +
                ", hasKeyFrame=" + hasKeyFrame +
                '}';
    }
}
