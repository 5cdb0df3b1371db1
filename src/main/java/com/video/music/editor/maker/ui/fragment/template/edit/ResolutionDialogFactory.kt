/*
 * Builds a ResolutionSelectDialog by calling its newInstance factory on every invocation.
 */
package com.video.music.editor.maker.ui.fragment.template.edit

import com.video.music.editor.maker.ui.view.ResolutionSelectDialog

internal val resolutionDialogFactory: () -> ResolutionSelectDialog = {
    ResolutionSelectDialog.newInstance()
}
