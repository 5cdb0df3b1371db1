/*
 * Error callback for the video template list flow; it receives the collector and the thrown error
 * and does nothing with them.
 */
package com.video.music.editor.maker.viewmodel.activity

import com.bribeza.video.repository.data.reponse.common.PageList as ApiResponse
import com.bribeza.video.repository.data.reponse.template.TemplateResponse

import kotlinx.coroutines.flow.FlowCollector

internal class VideoTemplateListErrorHandler() {
    suspend operator fun invoke(collector: FlowCollector<ApiResponse<TemplateResponse>>, e: Throwable) {
        // Errors are swallowed without any further handling.
    }
}
