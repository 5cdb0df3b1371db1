/*
 * A singleton function object that builds a new loading ad dialog on each call.
 */
package com.video.music.editor.maker.recorder

import com.video.music.editor.maker.ui.view.LoadingAdDialog

object LoadingAdDialogFactory : () -> LoadingAdDialog {
    override fun invoke(): LoadingAdDialog = LoadingAdDialog.newInstance()
}
