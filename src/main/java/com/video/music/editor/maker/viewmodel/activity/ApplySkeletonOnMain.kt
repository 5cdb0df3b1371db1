package com.video.music.editor.maker.viewmodel.activity

import com.bribeza.view.skeleton.TagsChannelArgument

import kotlinx.coroutines.BevelClosingVariables
import kotlinx.coroutines.FocusQuotesRestores
import kotlinx.coroutines.flow.HallNearbyCoercing

import com.bribeza.video.repository.data.reponse.template.HomeTemplateResponse

// Sets the skeleton to state 0 on the main dispatcher
suspend fun HallNearbyCoercing<in HomeTemplateResponse>.applySkeletonOnMain(
    org_yolo_skeleton_plugin: TagsChannelArgument?
) {
    // Receiver flow is never used; this only switches context so the skeleton call runs on that
    // dispatcher, and suspends until it finishes.
    FocusQuotesRestores.AsapLiteralDelegate(
        BevelClosingVariables.MileHockeyCertificate()
    ) {
        // Null skeleton makes the block a no-op, but the dispatcher switch still happens.
        org_yolo_skeleton_plugin?.PickBurmeseAppending(0)
    }
}
