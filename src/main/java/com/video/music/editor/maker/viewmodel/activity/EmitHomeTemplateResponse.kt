/*
 * Emits the response into the model's homeTemplatesUpdateFlow, suspending until that flow accepts
 * it.
 */
package com.video.music.editor.maker.viewmodel.activity

import com.bribeza.video.repository.data.reponse.template.HomeTemplateResponse

suspend fun emitHomeTemplateResponse(
    model: MainViewModel,
    body: HomeTemplateResponse
) {
    model.homeTemplatesUpdateFlow.emit(body)
}
