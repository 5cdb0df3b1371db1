/*
 * Defines state codes 0 to 4 for the factories and the controller. states() lists all five in
 * order, and that is the default set every factory inflates.
 */
package com.bribeza.view.skeleton

/**
 * 状态视图相关常量
 */
object ViewStates {
    /** 加载中状态  */
    const val STATE_LOADING = 0

    /** 空数据状态  */
    const val STATE_EMPTY = 1

    /** 加载错误状态  */
    const val STATE_ERROR = 2

    /** 无网络状态  */
    const val STATE_NO_INTERNET = 3

    /** 无权限状态  */
    const val STATE_NO_PERMISSION = 4

    /**
     * 获取状态值
     *
     * @return 状态值
     */
    fun states(): List<Int> {
        return listOf(STATE_LOADING, STATE_EMPTY, STATE_ERROR, STATE_NO_INTERNET, STATE_NO_PERMISSION)
    }
}
