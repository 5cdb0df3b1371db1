/*
 * Puts a possibly null skeleton view into its loading state from inside a flow of home template
 * responses; a null view is skipped.
 */
package com.video.music.editor.maker.viewmodel.activity

import kotlinx.coroutines.withContext
import com.bribeza.view.skeleton.StateView
import com.bribeza.view.skeleton.ViewStates

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import com.bribeza.video.repository.data.reponse.template.HomeTemplateResponse

// Sets the skeleton to state 0 on the main dispatcher
suspend fun FlowCollector<in HomeTemplateResponse>.applySkeletonOnMain(
    viewSkeleton: StateView?
) {
    // Suspends until the view update on Dispatchers.Main finishes, whatever dispatcher the flow is
    // collected on.
    withContext(
        Dispatchers.Main
    ) {
        viewSkeleton?.showState(ViewStates.STATE_LOADING)
    }
}
