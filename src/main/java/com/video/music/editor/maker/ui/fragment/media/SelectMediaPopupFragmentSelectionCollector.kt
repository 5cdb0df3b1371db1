/*
 * Reloads the folders on each selected count emission, but only while the fragment reports a
 * selected folder; the emitted count itself is never read, only its arrival matters.
 */
package com.video.music.editor.maker.ui.fragment.media

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect

/** Collects the view model's selected count flow. */
class SelectMediaPopupFragmentSelectionCollector(private val fragment: SelectMediaPopupFragment) {

    suspend operator fun invoke(scope: CoroutineScope) {
        viewModel(fragment).selectedCountFlow().collect {
            if (fragment.hasSelectedFolder()) {
                fragment.loadFolders()
            }
        }
    }
}
