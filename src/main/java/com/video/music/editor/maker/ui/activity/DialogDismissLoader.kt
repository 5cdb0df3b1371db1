/*
 * Collects the view model's closeVipFlow, so every emission dismisses the watermark dialog through
 * DialogDismissCollector.
 */
package com.video.music.editor.maker.ui.activity

internal class DialogDismissLoader(
    private val activity: MagicPictureActivity
) {

    suspend fun load() {
        val flow = MagicPictureActivity.getViewModel(activity).closeVipFlow
        flow.collect(DialogDismissCollector(activity))
    }
}
