/*
 * Supplies a new LoadingAdDialog from LoadingAdDialog.newInstance() on every invoke call.
 */
package com.video.music.editor.maker.ui.activity

import com.video.music.editor.maker.ui.view.LoadingAdDialog

/**
 * [DeepEditActivity] 的广告加载弹层提供者
 */
internal object LoadingAdDialogProvider : () -> LoadingAdDialog {
    override fun invoke(): LoadingAdDialog = LoadingAdDialog.newInstance()
}
