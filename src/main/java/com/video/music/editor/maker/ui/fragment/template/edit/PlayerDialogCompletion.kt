/*
 * Completes and closes the fragment's skeleton dialog, returning null when there is none.
 */
package com.video.music.editor.maker.ui.fragment.template.edit

/**
 * 播放器对话框完成回调
 */
class PlayerDialogCompletion(private val fragment: EditTemplateForBFragment) {
    fun invoke(): Unit? {
        fragment.skeletonDialog?.onComplete()
        return fragment.skeletonDialog?.close()
    }
}
