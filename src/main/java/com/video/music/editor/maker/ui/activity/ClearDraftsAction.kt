/*
 * A no-argument callback that clears the activity's edit state when invoked.
 */
package com.video.music.editor.maker.ui.activity

internal class ClearDraftsAction(
    private val activity: MagicPictureActivity
) : () -> Unit {

    override fun invoke() {
        MagicPictureActivity.clearEditState(activity)
    }
}
