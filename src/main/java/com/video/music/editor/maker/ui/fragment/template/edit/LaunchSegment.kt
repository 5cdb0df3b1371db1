/*
 * Moves segmentMedia onto the IO dispatcher so the media processing runs off the caller's thread
 * until segmentMedia switches back.
 */
package com.video.music.editor.maker.ui.fragment.template.edit

import com.alvaza.models.MediaObject
import com.bribeza.view.skeleton.dialog.LoadingDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun launchSegment(mediaObject: MediaObject, fragment: EditImageBodyFragment, loadingDialog: LoadingDialog) {
    return withContext(Dispatchers.IO) { segmentMedia(mediaObject, fragment, loadingDialog) }
}
