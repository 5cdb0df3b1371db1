package com.video.music.editor.maker.ui.fragment.template.edit

import android.graphics.Bitmap
import com.blankj.utilcode.util.Utils
import com.alvaza.base.lib.utils.BitmapUtils
import com.bribeza.video.repository.constants.TempFileManager
import com.bribeza.video.veimpl.util.MediaUtils
import com.bribeza.view.skeleton.dialog.LoadingDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

/**
 * Writes the segmented bitmap to a temp PNG, swaps mMedia to that file and dismisses the dialog on
 * the main thread; any exception dismisses the dialog, recycles the bitmap and returns early.
 */
private suspend fun EditImageBodyFragment.saveSegment(bitmap: Bitmap?, dialog: LoadingDialog) {
    try {
        val filePath = TempFileManager.createPath(
            Utils.getApp(),
            "temp_new_${MediaUtils.getMediaId(mMedia)}_Segment.png"
        )
        BitmapUtils.saveBitmapToFile(bitmap, true, 100, filePath)
        // mMedia must be replaced before the main-thread steps below so the preview renders the
        // saved segment file.
        mMedia = MediaUtils.getMediaObject(filePath)
        // Both branches switch to Dispatchers.Main because dialog and view-model UI calls must not
        // run on the caller's dispatcher.
        if (viewModel.needSegment()) {
            withContext(Dispatchers.Main) {
                dialog.dismissSafe()
                // The completion event is dispatched before renderPreviewNow, so listeners see
                // load completion first.
                pageContext?.mEventViewModel?.dispatch("EVENT_LOAD_TEMPLATE_COMPLETED")
                viewModel.renderPreviewNow()
            }
        } else {
            withContext(Dispatchers.Main) {
                dialog.dismissSafe()
                viewModel.disable()
            }
        }
    } catch (_: Exception) {
        withContext(NonCancellable + Dispatchers.Main) {
            dialog.dismissSafe()
        }
        bitmap?.recycle()
        return
    }
    // Recycling happens after the save and UI switch, or on failure above; the bitmap's pixels are no
    // longer usable afterwards.
    try {
        bitmap?.recycle()
    } catch (_: Exception) {
    }
}
