package com.video.music.editor.maker.ui.activity

import com.video.music.editor.maker.ui.view.LoadingAdDialog

/**
 * Each invocation calls LoadingAdDialog.newInstance() again, and nothing is cached here.
 */
internal val LoadingAdDialogFactory = {
    LoadingAdDialog.newInstance()
}
