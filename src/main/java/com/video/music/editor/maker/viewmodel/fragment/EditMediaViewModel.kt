/*
 * Holds the state of the media editing screen: the chosen template and category, the picked local
 * media, the parsed edit infos and the current filter. updateFilter stores a filter and then emits
 * it on filterFlow. saveEditImage turns an edited bitmap into a new MediaObject backed by a temp
 * PNG.
 */
package com.video.music.editor.maker.viewmodel.fragment

import android.app.Application
import android.graphics.Bitmap
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.alvaza.base.lib.utils.BitmapUtils
import com.alvaza.models.MediaObject
import com.bribeza.video.repository.constants.PathConstants
import com.bribeza.video.repository.data.model.media.LocalMedia
import com.bribeza.video.repository.data.reponse.Category
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.bribeza.video.veimpl.data.model.parse.EditAEMediaInfo
import com.bribeza.video.veimpl.util.MediaObjectUtils
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class EditMediaViewModel(application: Application) : AndroidViewModel(application) {
    var selectedCategory: Category? = null
    var selectedTemplate: TemplateResponse? = null
    var localMediaList: List<LocalMedia> = ArrayList()
    val editMediaInfo: MutableList<EditAEMediaInfo> = mutableListOf()


    /**
     * With no replay and no buffer, a value emitted while nothing is collecting is dropped.
     */
    val filterFlow = MutableSharedFlow<String>()
    var currentFilter: String = ""
    var isFiltered: Boolean = false
    fun updateFilter(filter: String) {
        // The value is set before the emit is launched, so currentFilter holds the new filter even
        // before collectors receive it.
        currentFilter = filter
        viewModelScope.launch {
            filterFlow.emit(currentFilter)
        }
    }

    /**
     * The template and its category are set together so they stay matched.
     */
    fun selectTemplate(template: TemplateResponse, category: Category) {
        selectedTemplate = template
        selectedCategory = category
    }

    /**
     * Writes the image edited on the body screen to a temp PNG named after the media it replaces
     * and returns that file as the new media; null when the file can't be written.
     */
    fun saveEditImage(media: MediaObject, bitmap: Bitmap): MediaObject? = runCatching {
        // runCatching turns any exception from building the path, saving or creating the object
        // into a null result.
        val path = PathConstants.getTempFilePath(
            getApplication(),
            "temp_new_${MediaObjectUtils.hashOf(media)}_Segment.png"
        )
        BitmapUtils.saveBitmapToFile(bitmap, true, 100, path)
        MediaObjectUtils.createMediaObject(path)
    }.getOrNull()
}
