/*
 * Same hook sequence as the dialog base, for plain fragments. The layout id defaults to 0, so a
 * subclass can supply its view through onCreateView instead.
 */
package com.video.music.editor.maker.base

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

/**
 * Base of the app's fragments: creates the view from the given layout (none when 0, for fragments
 * that build their own), then runs the hooks initView, initListener and initData once the view
 * exists.
 */
abstract class BaseFragment(@LayoutRes contentLayoutId: Int = 0) : Fragment(contentLayoutId) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The hooks run each time the view is created, so a fragment whose view is rebuilt from
        // the back stack runs all three again.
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
