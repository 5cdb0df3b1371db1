/*
 * After a one-second wait, shows the special-export reward ad if any ad is ready. Otherwise it
 * retries through specialExportCheckAdAvailable while specialExportClicks stays within
 * maxAdCheckCount. Past that limit it falls back to the normal export ad and resets the counter.
 */
package com.video.music.editor.maker.ui.fragment.template.edit

import android.app.Activity

import com.telsavio.handler.handler.RewardAdHandler

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun EditTemplateForBFragment.specialExportCheckAdAvailableFlow(context: Activity) {
    delay(1000)
    if (RewardAdHandler.isAnyAdAvailable("")) {
        withContext(Dispatchers.Main) {
            dismissLoadingAd()
            showSpecialExportRewardAd()
        }
    } else if (specialExportClicks <= maxAdCheckCount) {
        specialExportCheckAdAvailable(context)
    } else {
        withContext(Dispatchers.Main) {
            showNormalExportAd()
            dismissLoadingAd()
        }
        // Reset only on the over-limit path, after the normal export ad has been asked for.
        specialExportClicks = 0
    }
}
