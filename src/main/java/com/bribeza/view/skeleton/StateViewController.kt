/*
 * Swaps a content view for a per-state view and back again. The Builder carries the content view
 * and an optional SparseArray of state views keyed by state code. The controller gives the content
 * view to ViewReplacer: showState asks it to replace that view, and hide asks it to restore it.
 * state and isShowing record the last code shown and whether a state view is in place.
 */
package com.bribeza.view.skeleton

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.core.widget.NestedScrollView

/**
 * 状态视图
 */
class StateViewController private constructor(builder: Builder) : StateView {
    /**
     * 原始视图
     */
    private val rootView: View

    /** 状态视图集合  */
    private var stateViews: SparseArray<View>

    /**
     * 当前状态
     */
    override var state = 0
        private set

    /**
     * 是否正在显示某个状态视图
     */
    override var isShowing = false
        private set

    /**
     * 占位的view
     */
    private val placeholderView: View

    /**
     * 辅助类
     */
    private val holder: ViewReplacer

    /**
     * 状态视图创建的点击事件
     */
    var onStateClickListener: OnStateClickListener? = null

    init {
        rootView = builder.rootView
        val inflater = LayoutInflater.from(rootView.context)
        // Inflated once and shown for any state code that has no view in the map, for example
        // showState(ViewStates.STATE_ERROR) when key 2 is missing.
        placeholderView = inflater.inflate(
            R.layout.default_unknown_layout,
            rootView.parent as ViewGroup?,
            false
        )
        // With no views supplied, the map is empty and every state shows the placeholder.
        this.stateViews = builder.stateViews ?: SparseArray()
        holder = ViewReplacer(rootView)
    }

    override fun showState(state: Int) {
        // 根据状态获取对应的状态视图
        val stateView = stateViews[state] ?: placeholderView
        val view = resolveClickTarget(stateView)
        // The listener reads onStateClickListener at click time, so a listener set after showState
        // still receives the click. Each call sets a fresh listener that reports the newest state.
        view.setOnClickListener { clicked: View? -> onStateClickListener?.onStateClick(clicked, state) }
        holder.replace(stateView)
        this.state = state
        isShowing = true
    }

    override fun hide() {
        // Without this guard, restore would run when nothing had been replaced.
        if (isShowing) {
            holder.restore()
            isShowing = false
        }
    }

    /**
     * 获取设置点击事件的视图
     * 如果当前状态视图是滚动视图的话，那么就获取内部的实际显示视图
     *
     * @param stateView 状态视图
     * @return 实际的内容视图
     */
    private fun resolveClickTarget(stateView: View): View {
        var stateView = stateView
        // For a scroll view, the click goes on its first child. An empty scroll view keeps the
        // listener itself.
        if (stateView is NestedScrollView) {
            if (stateView.childCount > 0) {
                stateView = stateView.getChildAt(0)
            }
        } else if (stateView is ScrollView) {
            if (stateView.childCount > 0) {
                stateView = stateView.getChildAt(0)
            }
        }
        return stateView
    }

    /**
     * 状态视图的点击事件的监听器
     */
    interface OnStateClickListener {
        /**
         * 状态视图被点击之后的回调
         *
         * @param view  状态视图
         * @param state 状态码
         */
        fun onStateClick(view: View?, state: Int)
    }

    fun reset() {}

    /**
     * 状态视图构建器
     */
    class Builder(mActualView: View) {
        /**
         * 原始视图
         */
        val rootView = mActualView

        /** 状态视图集合  */
        var stateViews: SparseArray<View>? = null

        /**
         * 设置状态视图集合
         *
         * @param viewSparseArray 状态视图
         */
        fun withStateViews(viewSparseArray: SparseArray<View>): Builder {
            this.stateViews = viewSparseArray
            return this
        }

        /**
         * 生成状态视图
         *
         * @return 状态视图
         */
        fun build(): StateViewController {
            return StateViewController(this)
        }
    }

    companion object {
        private val TAG = StateViewController::class.java.name
    }
}
