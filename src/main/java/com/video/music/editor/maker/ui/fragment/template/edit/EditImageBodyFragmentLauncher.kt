/*
 * Completes the loading dialog and then, in the fragment's lifecycleScope, runs loadingAndObserve
 * for as long as the lifecycle stays at least CREATED.
 */
package com.video.music.editor.maker.ui.fragment.template.edit

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.bribeza.view.skeleton.dialog.LoadingDialog
import kotlinx.coroutines.launch

internal suspend fun EditImageBodyFragment.finishLoading(dialog: LoadingDialog) {
    dialog.onComplete()
    // The launch returns at once, so finishLoading does not wait for the repeating block.
    lifecycleScope.launch {
        repeatWhenCreate()
    }
}

//region 生命周期
private suspend fun EditImageBodyFragment.repeatWhenCreate() {
    //至少处于Created状态时才运行，低于该状态时取消
    repeatOnLifecycle(Lifecycle.State.CREATED) {
        loadingAndObserve()
    }
}
//endregion
