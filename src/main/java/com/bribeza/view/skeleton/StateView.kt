package com.bribeza.view.skeleton

/**
 * A state id is any Int. The values in ViewStates are only the default set.
 */
interface StateView {
    /**
     * 获取当前的状态
     *
     * @return 当前的状态
     */
    val state: Int

    /**
     * 获取状态是否显示
     *
     * @return `true`: 显示状态 <br></br>`false`: 隐藏状态
     */
    val isShowing: Boolean

    /**
     * 显示状态
     *
     * @param state 状态
     */
    fun showState(state: Int)

    /**
     * 隐藏状态
     */
    fun hide()
}
