/*
 * Collects model picture groups and passes the model and cutout lists to the view model's update
 * method, tagged "model" and "cutout". It then emits both lists to their flows on the main
 * dispatcher.
 */
package com.video.music.editor.maker.viewmodel.activity

import com.bribeza.video.repository.data.reponse.model.ModelPictureGroup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class ModelPictureCollector(
    private val viewModel: MainViewModel
) : FlowCollector<ModelPictureGroup> {

    override suspend fun emit(value: ModelPictureGroup) {
        viewModel.updateModelPictures(value.modelList, "model")
        viewModel.updateModelPictures(value.cutoutList, "cutout")

        val dispatcher = Dispatchers.Main
        // withContext suspends until both emits finish, so emit returns only after both flows have
        // been fed.
        withContext(dispatcher) {
            viewModel.modelPicturesFlow.emit(value.modelList)
            viewModel.cutoutPicturesFlow.emit(value.cutoutList)
        }
    }
}
