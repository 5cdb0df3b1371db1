/*
 * Wraps a granted action as a PermissionUtils callback for one of two screens. Grant runs the
 * action, and denial shows that screen's permission dialog.
 */
package com.video.music.editor.maker.ui.activity

import com.blankj.utilcode.util.PermissionUtils

/**
 * The private constructor lets each public one set exactly one of the two activities and leave the
 * other null.
 */
class PermissionCallback private constructor(
    private val grantedAction: () -> Unit,
    private val activity: MagicPictureActivity?,
    private val detailActivity: VideoTemplateDetailListActivity?,
) : PermissionUtils.SimpleCallback {

    constructor(grantedAction: () -> Unit, activity: MagicPictureActivity) : this(grantedAction, activity, null)

    constructor(callback: () -> Unit, activity: VideoTemplateDetailListActivity) : this(callback, null, activity)

    override fun onDenied() {
        activity?.let { MagicPictureActivity.showMediaPermissionDialog(it) }
        // Denial hands the same callback to the detail page's permission dialog rather than
        // dropping it.
        detailActivity?.showPermissionDialog(grantedAction)
    }

    override fun onGranted() {
        grantedAction()
    }
}
