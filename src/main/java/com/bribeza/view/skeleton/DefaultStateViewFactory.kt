/*
 * Maps each ViewStates code to a default layout and inflates it, and any other code gets the
 * unknown-state layout. The container is passed only for layout params, with attachToRoot false,
 * so the controller decides when each view enters the hierarchy.
 */
package com.bribeza.view.skeleton

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bribeza.view.skeleton.StateViewManager.StateViewFactory

/**
 * 默认的状态视图工厂
 */
class DefaultStateViewFactory : StateViewFactory {
    override fun createStateView(context: Context, container: ViewGroup?, viewState: Int): View {
        val resId: Int = when (viewState) {
            ViewStates.STATE_LOADING -> R.layout.default_loading_layout
            ViewStates.STATE_EMPTY -> R.layout.default_empty_layout
            ViewStates.STATE_ERROR -> R.layout.default_error_layout
            ViewStates.STATE_NO_INTERNET -> R.layout.default_no_internet_layout
            ViewStates.STATE_NO_PERMISSION -> R.layout.default_no_permission_layout
            else -> R.layout.default_unknown_layout
        }
        return LayoutInflater.from(context).inflate(resId, container, false)
    }
}
