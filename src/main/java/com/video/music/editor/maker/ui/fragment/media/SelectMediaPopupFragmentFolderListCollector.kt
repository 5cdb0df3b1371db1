/*
 * Watches the view model's folder list and loads the first folder only when the list is non-empty,
 * its first entry reports a positive count and MediaCache is enabled; other emissions are ignored.
 */
package com.video.music.editor.maker.ui.fragment.media

import com.bribeza.video.repository.data.cache.MediaCache

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect

/** Collects the view model's folder list flow. */
class SelectMediaPopupFragmentFolderListCollector(private val fragment: SelectMediaPopupFragment) {

    suspend operator fun invoke(scope: CoroutineScope) {
        viewModel(fragment).folderListFlow().collect { folders ->
            if (folders.isNotEmpty() && folders[0].getCount() > 0 && MediaCache.isEnabled()) {
                fragment.loadFirstFolder()
            }
        }
    }
}
