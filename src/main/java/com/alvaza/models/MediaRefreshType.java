package com.alvaza.models;

import com.alvaza.annotation.Keep;

/**
 * Which parts of a media item need refreshing after an edit.
 */
@Keep
public enum MediaRefreshType {
    /**
     * 全部参数刷新
     */
    ALL, /**位置，动画，蒙版点属性**/
    POSITION, /**使用滤镜***/
    FILTER, /**时间轴 起始结束时间，和video的时长，失效策略不一致**/
    TIMELINE
}
