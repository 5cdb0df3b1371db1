/*
 * Listens for the folder popup closing: the arrow icon is animated back and the fragment's showing
 * flag is cleared before the popup's own dismiss handling runs.
 */
package com.video.music.editor.maker.ui.fragment.media

import android.animation.ObjectAnimator

import razerdp.basepopup.BasePopupWindow

/**
 * 文件夹下拉岛关闭时收起箭头，恢复状态。
 */
class SelectMediaPopupFragmentDismissListener(private val fragment: SelectMediaPopupFragment) :
    BasePopupWindow.OnDismissListener() {

    override fun onBeforeDismiss(): Boolean {
        ObjectAnimator.ofFloat(fragment.binding.ivSelectMediaForward, "Rotation", 180f, 0f).apply {
            duration = 200
            start()
        }
        fragment.isFolderPopupShowing = false
        // Returning the base result lets BasePopupWindow decide whether the dismissal goes ahead.
        return super.onBeforeDismiss()
    }

    override fun onDismiss() {
    }

}
