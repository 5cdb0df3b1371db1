/*
 * Gives dialog fragments the same setup hooks as the other bases. DialogFragment's constructor
 * inflates the layout, and the hooks run in a fixed order once the view exists.
 */
package com.video.music.editor.maker.base

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment

/**
 * Base of the app's dialogs: creates the dialog's view from the given layout, then runs the hooks
 * initView, initListener and initData once the view exists.
 */
abstract class BaseDialogFragment(@LayoutRes contentLayoutId: Int) : DialogFragment(contentLayoutId) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // super runs first, so the view is fully created before initView touches it; the hooks
        // then run in the order view, listeners, data.
        super.onViewCreated(view, savedInstanceState)
        initView(savedInstanceState)
        initListener()
        initData()
    }

    open fun initView(savedInstanceState: Bundle?) {
    }

    open fun initListener() {
    }

    open fun initData() {
    }
}
