/*
 * Reacts when the GIF export dialog is destroyed by acting on the click_btn value in its
 * arguments, then unregistering itself; startGifExportDialog registers it with the same
 * GifExportCallback.
 */
package com.video.music.editor.maker.ui.activity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.video.music.editor.maker.ui.fragment.template.dialog.ExportGifDialog
import com.telsavio.handler.handler.HandlerUtils

/**
 * GIF 导出对话框生命周期回调
 */
class ExportDialogLifecycleCallbacks(
    private val callback: GifExportCallback,
    private val activity: VideoExportResultActivity
) : FragmentManager.FragmentLifecycleCallbacks() {
    override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
        super.onFragmentDestroyed(fm, f)
        if (f !is ExportGifDialog) return

        // Cleared so startGifExportDialog, which only builds a dialog when this is null, can
        // create a new one.
        callback.dialog = null
        val clickBtn = f.arguments?.getInt("click_btn", 0)
        // A missing arguments bundle gives null, and values other than 1 or 2 only lead to
        // unregistering.
        when (clickBtn) {
            1 -> {
                callback.keepDialog = true
            }
            2 -> {
                val isExported = HandlerUtils.isAvailable(activity.gifOutputPath)
                if (!isExported) {
                    activity.gifPath?.let { activity.retryExport(it) }
                }
                activity.resetExportState()
            }
        }
        activity.supportFragmentManager.unregisterFragmentLifecycleCallbacks(this)
    }
}
