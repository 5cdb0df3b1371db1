/*
 * Hides the loading dialog, then, only when edit media info exists, saves the template info,
 * writes the current media and list into it and returns it as an OK result; the activity finishes
 * either way.
 */
package com.video.music.editor.maker.ui.fragment.template.edit

import android.app.Activity
import android.content.Intent
import com.bribeza.view.skeleton.dialog.LoadingDialog

internal suspend fun finishWithResult(loadingDialog: LoadingDialog, fragment: EditImageBodyFragment) {
    loadingDialog.onComplete()
    fragment.editMediaInfo()?.let {
        fragment.saveTemplateInfo()
        val intent = Intent()
        fragment.editMediaInfo()!!.setMediaObject(fragment.media())
        fragment.editMediaInfo()!!.setMediaList(fragment.mediaList())
        intent.putExtra("edit_media_info", fragment.editMediaInfo()!!)
        intent.putExtra("pre_process_after_image_edit", false)
        fragment.activity?.setResult(Activity.RESULT_OK, intent)
    }
    fragment.activity?.finish()
}
