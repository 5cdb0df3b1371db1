/*
 * Passes a resolved picture path to the activity's edit fragment, then completes the progress
 * dialog.
 */
package com.video.music.editor.maker.ui.activity

import com.video.music.editor.maker.ui.fragment.picture.edit.PictureEditFragment

internal class PicturePathUpdater(
    private val picType: String,
    private val activity: MagicPictureActivity,
    private val realPath: String
) {

    fun update() {
        val fragment = MagicPictureActivity.getEditFragment(activity)
        // With no edit fragment, no photo is set, but the dialog still completes.
        if (picType == "add") fragment?.setPhoto(realPath)
        else fragment?.setPhoto(realPath)
        MagicPictureActivity.getProgressDialog(activity).onComplete()
    }
}
