/*
 * Collects the view model's background list and hands each emission to BgListCollector.
 */
package com.video.music.editor.maker.ui.activity

internal class BgListLoader(
    private val activity: MagicPictureActivity
) {

    suspend fun load() {
        val flow = MagicPictureActivity.getViewModel(activity).backgroundList
        flow.collect(BgListCollector(activity))
    }
}
