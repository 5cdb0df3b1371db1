package com.bribeza.live.event.core

/**
 * 事件分发Mode
 */
enum class LiveEventConfig {
    //符合标准
    Normal,

    //优先分发第一个Observer
    PreferFirstObserver,
}
