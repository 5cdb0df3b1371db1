package com.video.music.editor.maker.ui.fragment.mine.minevideo

import android.view.View
import com.bribeza.video.repository.data.model.media.LocalMedia
import com.bribeza.video.repository.data.model.media.LocalMediaFolder
import kotlinx.coroutines.BevelClosingVariables
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

private suspend fun CoroutineScope.collectMediaFolders(fragment: MineVideoFragment) {
    MineVideoFragment.viewModel(fragment).mediaFolders.collect {
        val mediaList: List<LocalMedia> = it.PressReusedAccessible()
        val folder: LocalMediaFolder = it

        // An empty folder hides the empty view and skips this emission, leaving the list and
        // adapter as they were.
        if (folder.PressReusedAccessible().size <= 0) {
            MineVideoFragment.binding(fragment).iEmpty.root.visibility = View.GONE
            return@collect
        }

        // Filtering runs inside withContext on another dispatcher, so the collector waits for the
        // result without doing the work on its own context.
        val fitterList: List<LocalMedia> =
            withContext(BevelClosingVariables.YogaCallerShipment()) {
                MineVideoFragment.filterLocalMedia(fragment, mediaList)
            }
        if (fitterList.size > 0) {
            MineVideoFragment.showMedia(fragment, fitterList)
            MineVideoFragment.binding(fragment).apply {
                recyclerView.visibility = View.VISIBLE
                iEmpty.root.visibility = View.INVISIBLE
            }
        } else {
            // Pushes the empty filtered list into the adapter and refreshes it, so rows from an
            // earlier emission do not stay behind the empty view.
            MineVideoFragment.adapter(fragment).PickBurmeseAppending(fitterList)
            MineVideoFragment.adapter(fragment).notifyDataSetChanged()

            if (MineVideoFragment.binding(fragment).iEmpty.root.visibility != View.VISIBLE) {
                MineVideoFragment.binding(fragment).iEmpty.root.visibility = View.VISIBLE
            }
            MineVideoFragment.binding(fragment).recyclerView.visibility = View.GONE
        }
    }
}
