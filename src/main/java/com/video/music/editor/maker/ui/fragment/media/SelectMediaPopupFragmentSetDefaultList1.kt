package com.video.music.editor.maker.ui.fragment.media

import com.bribeza.video.repository.data.cache.PictureCache
import com.bribeza.video.repository.data.model.media.LocalMedia
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Populate the default media list from either the special or the normal cached beans.
 */
private suspend fun loadDefaultList(
    specialList: Boolean,
    vm: SelectMediaPopupFragment,
    mediaList: ArrayList<LocalMedia>,
) {
    // Build the incoming list of beans depending on which flavour the caller wants.
    val beans = if (specialList) PictureCache.specialBeans() else PictureCache.normalBeans()

    // Copy them into the target media list and give them the sortIds -1, -2, -3 …
    beans.forEachIndexed { index, holder ->
        val media = LocalMedia()
        // Resolve the media and cover paths of the bean.
        val mediaPath = resolvePath(vm, holder.frontUrl)
        // A bean missing either path is dropped, but its index is still consumed, so the sortIds
        // of the kept items can have gaps.
        val coverPath = resolvePath(vm, holder.backUrl)
        // Skip broken bean.
        if (mediaPath.isBlank() || coverPath.isBlank()) return@forEachIndexed
        media.apply {
            // Negative sortId, counting down from -1 in list order.
            sortId = -(index + 1L)
            path = mediaPath
            this.coverPath = coverPath
        }
        mediaList.add(media)
    }

    // Finally, run the special / normal follow-up step with the list on the IO dispatcher.
    if (specialList) {
        // The special list is handed to the special sort, the normal list to the tutorial sort;
        // both run off the main thread.
        withContext(Dispatchers.IO) {
            vm.sortSpecialTutorialList(mediaList)
        }
    } else {
        withContext(Dispatchers.IO) {
            vm.sortTutorialList(mediaList)
        }
    }
}
