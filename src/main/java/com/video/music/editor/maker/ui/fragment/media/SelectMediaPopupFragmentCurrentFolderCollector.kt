/*
 * Hands each folder emitted by the view model's current folder flow to the fragment's
 * switchFolder, suspending the caller for as long as collection keeps running.
 */
package com.video.music.editor.maker.ui.fragment.media

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect

/** Collects the view model's current folder flow. */
class SelectMediaPopupFragmentCurrentFolderCollector(private val fragment: SelectMediaPopupFragment) {

    suspend operator fun invoke(scope: CoroutineScope) {
        fragment.viewModel.currentFolderFlow.collect { selectFolder ->
            fragment.switchFolder(selectFolder)
        }
    }
}
