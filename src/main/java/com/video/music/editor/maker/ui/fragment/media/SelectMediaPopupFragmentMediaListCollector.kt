/*
 * Mirrors the view model's media list into the fragment's list, replacing the contents only when
 * the new emission differs as a collection, so repeated equal lists trigger nothing.
 */
package com.video.music.editor.maker.ui.fragment.media

import com.blankj.utilcode.util.CollectionUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect

/** Collects the view model's media list flow. */
class SelectMediaPopupFragmentMediaListCollector(private val fragment: SelectMediaPopupFragment) {

    suspend operator fun invoke(scope: CoroutineScope) {
        viewModel(fragment).mediaListFlow().collect { localMedia ->
            if (!CollectionUtils.isEqualCollection(mediaList(fragment), localMedia)) {
                mediaAdapter(fragment).notifyDataSetChanged()
                // Clearing and then adding all elements replaces the contents in place, so the
                // same list instance stays shared with the fragment.
                mediaList(fragment).clear()
                mediaList(fragment).addAll(localMedia)
            }
        }
    }
}
