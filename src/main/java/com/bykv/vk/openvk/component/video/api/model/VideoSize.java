/*
 * Carries a video's pixel width and height, plus an optional label.
 */
package com.bykv.vk.openvk.component.video.api.model;

/**
 * 一个视频的描述信息，主要是视频的尺寸
 */
public class VideoSize {

    /**
     * Not set by the constructor, so null until assigned directly.
     */
    public String label;

    public int height;

    public int width;

    public VideoSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public String getLabel() {
        return label;
    }
}
