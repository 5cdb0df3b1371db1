package com.bribeza.video.repository.constants

/**
 * 关于视频缓存领域的事件
 */
public object CacheEvents {
    /**
     * 视频删除事件
     */
    public const val CACHE_EVENT_EVENT_VIDEO_DELETE = "cache_eventEVENT_VIDEO_DELETE"

    /**
     * 缓存事件的前缀
     */
    public const val CACHE_EVENT = "cache_event"
}
