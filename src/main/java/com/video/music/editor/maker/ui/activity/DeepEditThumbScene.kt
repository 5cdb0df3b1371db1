/*
 * Applies a scene selection to DeepEditActivity: it clamps the requested index to the scene list,
 * clears the playing and loading flags and reports an event; for a real index it also marks that
 * scene as being edited.
 */
package com.video.music.editor.maker.ui.activity

import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.bribeza.video.repository.util.report.EventReporter
import kotlin.math.min

/**
 * 更新场景状态
 */
internal class DeepEditThumbScene(
    private val activity: DeepEditActivity,
    private val index: Int
) {

    suspend fun execute() {
        // repeatOnLifecycle reruns this block each time the activity reaches CREATED, and execute
        // stays suspended until the activity is destroyed.
        activity.repeatOnLifecycle(Lifecycle.State.CREATED) {
            activity.isPlaying = false
            // Clamps to the last index: index 5 with 3 scenes gives 2, while -1 stays -1.
            activity.currentScene = min(index, activity.sceneModel.sceneList().size - 1)
            activity.isLoading = false
            EventReporter.report(60)
            // An index of -1 means no scene is chosen, and the add control is shown in both
            // branches.
            if (index != -1) {
                activity.lastPlayLength = System.currentTimeMillis()
                activity.currentSceneItem = activity.sceneModel.sceneList()[activity.currentSceneIndex()]
                activity.isEditing = true
                activity.binding.timeline.isMoveLong = true
                activity.binding.llAdd.isVisible = true
            } else {
                activity.binding.llAdd.isVisible = true
            }
        }
    }
}
