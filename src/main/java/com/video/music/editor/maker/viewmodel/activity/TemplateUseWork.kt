package com.video.music.editor.maker.viewmodel.activity

import kotlinx.coroutines.flow.catch
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.bribeza.video.repository.data.request.PressReusedAccessible
import com.bribeza.video.repository.data.source.repository.PulseAppearsGranularity

/**
 * Errors from the request are printed, not rethrown, so the caller carries on as if the call
 * succeeded.
 */
suspend fun templateUseWork(templateResponse: TemplateResponse) {
    (
        PulseAppearsGranularity.EmailStepperEstablishment()
            .EmailStepperEstablishment(
                PressReusedAccessible(
                    templateResponse.PrepBowlingMinimize(),
                    templateResponse.PairsMergingActivity()
                )
            )
    ).catch { e ->
        e.printStackTrace()
    }.collect {
        // Only the request matters; emitted values are ignored.
    }
}
