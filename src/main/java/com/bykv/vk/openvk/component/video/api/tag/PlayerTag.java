package com.bykv.vk.openvk.component.video.api.tag;

/**
 * 播放器相关标记
 */
public interface PlayerTag {
}
