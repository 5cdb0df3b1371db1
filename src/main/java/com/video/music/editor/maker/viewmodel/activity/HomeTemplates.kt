/*
 * Forwards a home template response unchanged to the view model's home templates flow.
 */
package com.video.music.editor.maker.viewmodel.activity

import com.bribeza.video.repository.data.reponse.template.HomeTemplateResponse

internal suspend fun MainViewModel.emitHomeTemplates(response: HomeTemplateResponse) {
    homeTemplatesFlow.emit(response)
}
