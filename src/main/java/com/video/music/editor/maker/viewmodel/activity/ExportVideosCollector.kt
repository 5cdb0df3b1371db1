/*
 * Collects lists of local media folders and forwards only the first folder to the view model's
 * media folder flow.
 */
package com.video.music.editor.maker.viewmodel.activity

import androidx.lifecycle.viewModelScope
import com.bribeza.video.repository.data.model.media.LocalMediaFolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class ExportVideosCollector(
    private val viewModel: MainViewModel
) : FlowCollector<List<LocalMediaFolder>> {

    override suspend fun emit(value: List<LocalMediaFolder>) {
        if (value.isNotEmpty()) {
            // launch returns at once, so emit does not wait for the forward on the main
            // dispatcher.
            viewModel.viewModelScope.launch(Dispatchers.Main) {
                viewModel.mediaFolderFlow.emit(value[0])
            }
        }
    }
}
