/*
 * A callback that starts SelectCutoutMediaActivity through the activity's pick-media launcher, so
 * the result comes back to that launcher's handler.
 */
package com.video.music.editor.maker.ui.activity

import android.content.Intent

import com.bribeza.video.repository.data.model.media.MediaLimit

internal class LaunchMediaPicker(
    private val activity: MagicPictureActivity
) : () -> Unit {

    override fun invoke() {
        val launchIntent = Intent(activity, SelectCutoutMediaActivity::class.java)
        // The picker has to read the limit under this same key.
        launchIntent.putExtra(
            "video_media_limit",
            MediaLimit(0, 1, true)
        )
        MagicPictureActivity.getPickMediaLauncher(activity).launch(launchIntent)
    }
}
