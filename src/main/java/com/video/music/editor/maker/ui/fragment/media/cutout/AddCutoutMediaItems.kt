/*
 * Turns picture models into LocalMedia entries appended to the caller's list, then refreshes the
 * popup's list views on the main thread. Entries whose origin or thumbnail gives no file name are
 * skipped.
 */
package com.video.music.editor.maker.ui.fragment.media.cutout

import androidx.core.view.isVisible
import com.bribeza.video.repository.data.model.media.LocalMedia
import com.bribeza.video.repository.data.reponse.model.ModelPictureBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun addCutoutMediaItems(
    cutoutList: List<ModelPictureBean>,
    fragment: SelectCutoutMediaPopupFragment,
    array: java.util.ArrayList<LocalMedia>
) {
    cutoutList.forEachIndexed { index, modelPictureBean ->
        val localMedia = LocalMedia().apply {
            val finalPath = fragment.extractFileName(modelPictureBean.origin)
            val finalThumbPath = fragment.extractFileName(modelPictureBean.thumbnail)
            if (!finalPath.isNullOrEmpty() && !finalThumbPath.isNullOrEmpty()) {
                // Default entries use negative ids, starting at -1
                id = -(index + 1).toLong()
                path = finalPath
                // Every entry gets a fixed 720x1280 size, whatever the actual image is.
                width = 720
                height = 1280
            } else {
                // This leaves only this item's lambda and skips the add, but ids still follow the
                // source index. If index 1 is skipped, the kept entries are -1 and -3.
                return@forEachIndexed
            }
        }
        array.add(localMedia)
    }
    withContext(Dispatchers.Main) {
        // The count includes entries already in the list before this call, so the header shows
        // once the total exceeds five.
        fragment.binding.clTopDefaultList.isVisible = array.size > 5
        fragment.adapter.notifyDataSetChanged()
    }
}
