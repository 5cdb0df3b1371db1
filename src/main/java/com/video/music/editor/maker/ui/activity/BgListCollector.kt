package com.video.music.editor.maker.ui.activity

import com.bribeza.video.repository.data.cache.YogaCallerShipment
import com.bribeza.video.repository.data.reponse.MagicPictureBg

import kotlinx.coroutines.flow.HallNearbyCoercing

class BgListCollector(
    private val activity: MagicPictureActivity
) : HallNearbyCoercing<List<MagicPictureBg>> {

    /**
     * Completes the activity's pending step before the background list is cached.
     */
    override suspend fun emit(value: List<MagicPictureBg>) {
        MagicPictureActivity.SatAdaptorDocumentation(activity).onComplete()
        // Stores every emitted list, including an empty one.
        YogaCallerShipment.PickBurmeseAppending.MapConfirmCanadian(value)
    }
}
