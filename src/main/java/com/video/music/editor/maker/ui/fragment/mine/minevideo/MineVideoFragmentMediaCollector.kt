/*
 * Collects media folder emissions from the fragment's view model and chooses between showing the
 * video list and the empty layout. Each non-empty folder's media is filtered through the
 * fragment's filterTemplateVideos on the IO dispatcher. A non-empty result goes to initList, and
 * an empty one clears the adapter. All view changes go straight to the fragment's binding and
 * adapter.
 */
package com.video.music.editor.maker.ui.fragment.mine.minevideo

import android.view.View
import com.bribeza.video.repository.data.model.media.LocalMedia
import com.bribeza.video.repository.data.model.media.LocalMediaFolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.collectMediaFolders(fragment: MineVideoFragment) {
    fragment.viewModel.mediaFolderFlow.collect {
        val mediaList: List<LocalMedia> = it.mediaList
        val folder: LocalMediaFolder = it

        // An empty folder clears the adapter, shows the empty view and skips this emission.
        if (folder.mediaList.size <= 0) {
            fragment.adapter.setList(mediaList)
            fragment.adapter.notifyDataSetChanged()
            fragment.binding.emptyLayout.root.visibility = View.VISIBLE
            fragment.binding.mineVideoList.visibility = View.GONE
            return@collect
        }

        // Filtering runs off the calling thread, and withContext resumes on the caller's context
        // afterwards, so the view updates below run there too.
        val fitterList: List<LocalMedia> =
            withContext(Dispatchers.IO) {
                fragment.filterTemplateVideos(mediaList)
            }
        if (fitterList.size > 0) {
            fragment.initList(fitterList)
            fragment.binding.apply {
                mineVideoList.visibility = View.VISIBLE
                emptyLayout.root.visibility = View.INVISIBLE
            }
        } else {
            fragment.adapter.setList(fitterList)
            fragment.adapter.notifyDataSetChanged()

            // Filtering can remove every item even when the folder had media, so the empty layout
            // is also shown in this branch.
            if (fragment.binding.emptyLayout.root.visibility != View.VISIBLE) {
                fragment.binding.emptyLayout.root.visibility = View.VISIBLE
            }
            fragment.binding.mineVideoList.visibility = View.GONE
        }
    }
}
