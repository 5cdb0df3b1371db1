/*
 * Runs the media through AeMediaProcessor with its own process info under the "Segment" tag,
 * stores the result on the fragment, and then shows the result on the main thread.
 */
package com.video.music.editor.maker.ui.fragment.template.edit

import com.blankj.utilcode.util.Utils
import com.alvaza.models.MediaObject
import com.bribeza.video.veimpl.util.MediaObjectUtils
import com.bribeza.video.veimpl.util.ae.AeMediaProcessor
import com.bribeza.view.skeleton.dialog.LoadingDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun segmentMedia(mediaObject: MediaObject, fragment: EditImageBodyFragment, loadingDialog: LoadingDialog) {
    // Keep the original media when processing yields no result
    val newMedia = AeMediaProcessor
        .process(
            Utils.getApp(),
            mediaObject,
            MediaObjectUtils.getProcessInfo(mediaObject),
            "Segment"
        ) ?: mediaObject
    fragment.setMedia(newMedia)
    // Switched back to Main because launchSegment runs this on IO, while the dialog and fragment
    // are UI objects.
    withContext(Dispatchers.Main) { showSegmentResult(loadingDialog, fragment) }
}
