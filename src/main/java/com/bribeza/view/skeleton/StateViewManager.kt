package com.bribeza.view.skeleton

import android.content.Context
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup

/**
 * 状态视图管理器
 */
object StateViewManager {
    /** 默认的状态视图工厂  */
    @Volatile
    private var factory: StateViewFactory? = null

    /**
     * 生成状态视图，方便外界拿到初始化后的状态视图，然后注册事件监听器
     *
     * @param rootView  根视图
     * @param stateView 状态视图工厂
     * @return 状态视图
     */
    @JvmOverloads
    fun createStateViews(rootView: View, stateView: StateViewFactory? = null): StateViewController {
        return buildStateViews(rootView, stateView)
    }

    /**
     * 创建状态视图
     *
     * @param view  视图
     * @param stateView 状态视图工厂，不传则使用默认工厂
     * @return 状态视图
     */
    private fun buildStateViews(view: View, stateView: StateViewFactory?): StateViewController {
        // The parent may be null when the view is not attached yet. The state views are then
        // inflated without parent layout params.
        val container = view.parent as ViewGroup?
        val context = view.context
        val stateViews = SparseArray<View>()
        // 设置自定义状态视图工厂，如果传递的是空，就使用默认的工厂
        val finalFactory = stateView ?: currentFactory()
        // Every state view is inflated here, before any is shown, so each factory call pays for
        // every id in stateIds.
        for (stateId in finalFactory.stateIds) {
            val state = finalFactory.createStateView(context, container, stateId)
            stateViews.put(stateId, state)
        }
        return StateViewController.Builder(view)
            .withStateViews(stateViews)
            .build()
    }

    /**
     * 设置默认的状态视图工厂
     *
     * @param factory 状态视图工厂
     */
    fun setDefaultFactory(factory: StateViewFactory?) {
        // Passing null makes currentFactory create a DefaultStateViewFactory again on its next
        // call.
        this.factory = factory
    }

    /**
     * 获取当前的状态视图工厂
     *
     * @return 状态视图工厂
     */
    fun currentFactory(): StateViewFactory {
        // This check is not synchronized, so two threads can each create a default factory. Either
        // one is used afterwards.
        if (factory == null) {
            factory = DefaultStateViewFactory()
        }
        return factory!!
    }

    /**
     * 状态视图工厂
     */
    interface StateViewFactory {
        /**
         * 创建状态视图
         *
         * @param context 上下文
         * @param container 容器
         * @param viewState 状态
         * @return 状态视图
         */
        fun createStateView(context: Context, container: ViewGroup?, viewState: Int): View

        /**
         * 获取状态值，默认返回全部状态
         *
         * @return 状态值
         */
        val stateIds: List<Int>
            get() = ViewStates.states()
    }
}
