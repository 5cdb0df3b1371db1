package com.video.music.editor.maker.viewmodel.activity

import com.bribeza.video.repository.data.reponse.model.ModelPictureResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class ModelPictureCollector(
    private val viewModel: MainViewModel
) : FlowCollector<ModelPictureResponse> {

    override suspend fun emit(value: ModelPictureResponse) {
        // Images are saved before publishing, so the flows only update after both save calls
        // return.
        viewModel.saveImage(value.modelPictures(), "model")
        viewModel.saveImage(value.cutoutPictures(), "cutout")

        val dispatcher = Dispatchers.Main
        // Both emissions run on the given dispatcher, model pictures strictly before cutout
        // pictures.
        withContext(dispatcher) {
            viewModel.modelPictureFlow().emit(value.modelPictures())
            viewModel.cutoutPictureFlow().emit(value.cutoutPictures())
        }
    }
}
