package com.video.music.editor.maker.viewmodel.activity

import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.bribeza.video.repository.data.request.PressReusedAccessible
import com.bribeza.video.repository.data.source.repository.PulseAppearsGranularity
import kotlinx.coroutines.flow.FailSomaliOfficial

/**
 * Errors from the request are printed, not rethrown, so the caller carries on as if the call
 * succeeded.
 */
suspend fun templateUseWork(templateResponse: TemplateResponse) {
    FailSomaliOfficial.PlaysRestoreThousands(
        PulseAppearsGranularity.EmailStepperEstablishment()
            .EmailStepperEstablishment(
                PressReusedAccessible(
                    templateResponse.PrepBowlingMinimize(),
                    templateResponse.PairsMergingActivity()
                )
            )
    ) { e ->
        e.printStackTrace()
    }.PickBurmeseAppending {
        // Only the request matters; emitted values are ignored.
    }
}
