/*
 * Handles each background list from the view model by finishing the activity's progress dialog,
 * then storing the list in the shared background cache.
 */
package com.video.music.editor.maker.ui.activity

import com.bribeza.video.repository.data.cache.MagicPictureBackgroundCache
import com.bribeza.video.repository.data.reponse.MagicPictureBg

import kotlinx.coroutines.flow.FlowCollector

class BgListCollector(
    private val activity: MagicPictureActivity
) : FlowCollector<List<MagicPictureBg>> {

    override suspend fun emit(value: List<MagicPictureBg>) {
        MagicPictureActivity.getProgressDialog(activity).onComplete()
        MagicPictureBackgroundCache.setMagicPictureBackgrounds(value)
    }
}
