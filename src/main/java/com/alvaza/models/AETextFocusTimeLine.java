/*
 * Holds a mutable start and end frame position for a focus span, given in the constructor and
 * changeable through the setters.
 */
package com.alvaza.models;

/**
 * AE元素焦点时间类
 * 表示开始结束帧位置
 */
public class AETextFocusTimeLine {
    private float startFrame;
    private float endFrame;

    /**
     * Both positions are frame values, not seconds.
     */
    public AETextFocusTimeLine(float startFrame, float endFrame) {
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    public float getEndFrame() {
        return endFrame;
    }

    public float getStartFrame() {
        return startFrame;
    }

    public void setEndFrame(float endFrame) {
        this.endFrame = endFrame;
    }

    public void setStartFrame(float startFrame) {
        this.startFrame = startFrame;
    }
}
