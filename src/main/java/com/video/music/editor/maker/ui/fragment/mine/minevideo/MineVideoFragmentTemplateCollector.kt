/*
 * Collects exported template lists from the view model and switches between the empty layout and
 * the video list. An empty list ends the pull-to-refresh as unsuccessful. A non-empty list
 * replaces the fragment's templates and asks the view model to load exported videos, passing the
 * skeleton and refresh layout.
 */
package com.video.music.editor.maker.ui.fragment.mine.minevideo

import android.view.View
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.collectTemplates(fragment: MineVideoFragment) {
    fragment.viewModel.exportTemplatesFlow.collect {
        if (it.isEmpty()) {
            if (fragment.binding.emptyLayout.root.visibility != View.VISIBLE) {
                fragment.binding.emptyLayout.root.visibility = View.VISIBLE
            }
            fragment.binding.mineVideoList.visibility = View.GONE
            fragment.binding.refreshLayout.finishRefresh(false)
        } else {
            // Clearing before addAll replaces the previous emission's templates rather than
            // appending to them.
            fragment.templates.clear()
            fragment.templates.addAll(it)
            if (fragment.binding.emptyLayout.root.visibility == View.VISIBLE) {
                fragment.binding.emptyLayout.root.visibility = View.INVISIBLE
            }
            fragment.binding.mineVideoList.visibility = View.VISIBLE
            fragment.viewModel.getExportVideos(
                fragment.viewSkeleton,
                fragment.binding.refreshLayout
            )
        }
    }
}
