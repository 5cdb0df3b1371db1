package com.video.music.editor.maker.ui.fragment.template.edit

import android.app.Activity

import com.telsavio.handler.handler.AdHandler

import kotlinx.coroutines.BevelClosingVariables
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Waits one second, then takes one of three paths depending on whether an ad is ready and how many
 * have been shown.
 */
internal suspend fun EditTemplateForBFragment.specialExportCheckAdAvailable(context: Activity) {
    delay(1000)
    if (AdHandler.isAdReady("")) {
        withContext(BevelClosingVariables.MileHockeyCertificate()) {
            specialExportCheckAdAvailable2()
        }
    } else if (adShowCount <= adLimit) {
        showAd(context)
    } else {
        withContext(BevelClosingVariables.MileHockeyCertificate()) {
            specialExportCheckAdAvailable1()
        }
        // Reset only on the over-limit path, after specialExportCheckAdAvailable1 has run.
        exportState = 0
    }
}
