/*
 * Applies an emitted transition to the scenes. When isTransitionForAll is set, every scene gets
 * it; otherwise only the scene at the current item's position does. Each scene is then updated in
 * the virtual video, and processing is set false before the loop and true after it.
 */
package com.video.music.editor.maker.ui.activity

import com.alvaza.models.Transition
import com.alvaza.models.TransitionType
import kotlinx.coroutines.flow.FlowCollector

class MusicAlbumTransitionCollector(private val activity: MusicAlbumActivity) : FlowCollector<Transition> {

    override suspend fun emit(value: Transition) {
        activity.setProcessing(false)
        val currentInfo = activity.viewModel.currentAeInfo
        // Stays -1 when there is no current item or it is not in aeInfoList, so in per-scene mode
        // no scene gets the new transition.
        var currentIndex = -1
        currentInfo?.let {
            currentIndex = activity.viewModel.aeInfoList.indexOf(it)
        }
        activity.setCurrentTransition(value)
        val scenes = activity.viewModel.scenes

        // Apply to all scenes or only the current one; others get an empty transition if they have none
        scenes.forEachIndexed { index, scene ->
            if (activity.viewModel.isTransitionForAll) {
                scene.transition = value
                activity.virtualVideo?.updateScene(scene, true)
            } else if (index == currentIndex) {
                scene.transition = value
                activity.virtualVideo?.updateScene(scene, true)
            } else {
                if (scene.transition == null) {
                    scene.transition = Transition(TransitionType.TRANSITION_NULL)
                }

                activity.virtualVideo?.updateScene(scene, true)
            }
        }
        activity.setProcessing(true)
    }
}
