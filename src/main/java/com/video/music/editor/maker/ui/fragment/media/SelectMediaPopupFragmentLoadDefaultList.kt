/*
 * Turns the cached model picture beans into LocalMedia entries for the media picker's default
 * list, then shows them. Both paths of a bean are resolved through the fragment's download paths.
 * The target list is appended to and never cleared, so entries already in it stay in front.
 * Everything before the last step runs on the caller's dispatcher, and only the visibility update
 * switches to the main thread.
 */
package com.video.music.editor.maker.ui.fragment.media

import com.bribeza.video.repository.data.cache.ModelPictureCache
import com.bribeza.video.repository.data.model.media.LocalMedia
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Populate the default media list from either the special or the normal cached beans.
 */
internal suspend fun loadDefaultList(
    specialList: Boolean,
    vm: SelectMediaPopupFragment,
    mediaList: ArrayList<LocalMedia>,
) {
    // Build the incoming list of beans depending on which flavour the caller wants.
    val beans = if (specialList) ModelPictureCache.getModelCutoutPictures() else ModelPictureCache.getModelPictures()

    // Copy them into the target media list and give them the sortIds -1, -2, -3 …
    beans.forEachIndexed { index, holder ->
        val media = LocalMedia()
        // Resolve the media and cover paths of the bean.
        val mediaPath = vm.getDownloadPath(holder.origin)
        // A bean missing either path is dropped, but its index is still consumed, so the sortIds
        // of the kept items can have gaps.
        val coverPath = vm.getDownloadPath(holder.thumbnail)
        // Skip broken bean.
        if (mediaPath.isBlank() || coverPath.isBlank()) return@forEachIndexed
        media.apply {
            // Negative id, counting down from -1 in list order.
            id = -(index + 1L)
            path = mediaPath
        }
        // Example: beans a, b and c with b broken add a with id -1 and c with id -3.
        mediaList.add(media)
    }

    // Finally, show the filled list on the main thread.
    if (specialList) {
        withContext(Dispatchers.Main) {
            // The special list goes through the update helper and the normal list through the
            // refresh helper; both receive the same filled list.
            DefaultListVisibilityUpdate(vm, mediaList)()
        }
    } else {
        withContext(Dispatchers.Main) {
            DefaultListVisibilityRefresh(vm, mediaList)()
        }
    }
}
