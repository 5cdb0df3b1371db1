/*
 * Adds the GIF export dialog only when none is held, and registers a recursive lifecycle callback
 * that clears the field and unregisters once the dialog is destroyed.
 */
package com.video.music.editor.maker.ui.activity

import com.video.music.editor.maker.ui.fragment.template.dialog.ExportGifDialog

/**
 * 启动 GIF 导出对话框
 */
fun GifExportCallback.startGifExportDialog(activity: VideoExportResultActivity) {
    if (dialog == null) {
        dialog = ExportGifDialog.newInstance()
        dialog?.also { dialog ->
            activity.supportFragmentManager.beginTransaction()
                .add(dialog, dialog.toString())
                .commitAllowingStateLoss()
        }
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(
            ExportDialogLifecycleCallbacks(this, activity), true
        )
    }
}
