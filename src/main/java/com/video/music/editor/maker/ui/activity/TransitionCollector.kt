/*
 * Applies each emitted transition to the editor model's scenes, sending every scene to the
 * VirtualVideo through updateScene, then syncs the transition picker index. isSceneUpdating stays
 * false through the loop and is set true afterwards.
 */
package com.video.music.editor.maker.ui.activity

import com.alvaza.VirtualVideo
import com.alvaza.models.Transition
import com.alvaza.models.TransitionType
import com.bribeza.video.veimpl.data.model.parse.EditAEMediaInfo
import kotlinx.coroutines.flow.FlowCollector

/**
 * 收集 transitionFlow，把收到的转场应用到场景并更新转场选择器。
 */

class TransitionCollector constructor(private val activity: DeepEditActivity) : FlowCollector<Transition> {
    override suspend fun emit(value: Transition) {
        activity.isSceneUpdating = false
        val currentMediaInfo: EditAEMediaInfo? = activity.editorModel().currentMediaInfo()
        // src pairs mediaInfoList order with scene order: current media third in the list gives
        // src 2, while null or not found gives -1, which matches no scene.
        val src = if (currentMediaInfo != null) activity.editorModel().mediaInfoList().indexOf(currentMediaInfo)
        else -1

        activity.pendingTransition = value
        for ((i, scene) in activity.editorModel().sceneList().withIndex()) {
            if (activity.editorModel().isSingleTransition) {
                // 统一转场：应用到所有场景
                scene.transition = value
                val virtualVideo: VirtualVideo? = activity.getVirtualVideo()
                virtualVideo?.updateScene(scene, true)
            } else {
                // 只应用到当前选中的场景，其余场景没有转场时补上空转场
                if (i == src) {
                    scene.transition = value
                    val virtualVideo: VirtualVideo? = activity.getVirtualVideo()
                    virtualVideo?.updateScene(scene, true)
                } else {
                    // Other scenes keep any existing transition; only null ones get
                    // TRANSITION_NULL.
                    if (scene.transition == null) {
                        scene.transition = Transition(TransitionType.TRANSITION_NULL)
                    }
                    val virtualVideo: VirtualVideo? = activity.getVirtualVideo()
                    virtualVideo?.updateScene(scene, true)
                }
            }
        }
        activity.isSceneUpdating = true
        // Set only after all scenes are updated.
        activity.transitionPicker.pickerView.setIndex(activity.getSelectedTransitionIndex())
    }
}
