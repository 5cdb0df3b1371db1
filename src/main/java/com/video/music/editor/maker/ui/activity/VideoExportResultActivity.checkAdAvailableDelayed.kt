package com.video.music.editor.maker.ui.activity

import android.app.Activity
import com.telsavio.handler.handler.RewardAdHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

// Waits briefly, then opens the result if the reward ad is ready, otherwise retries until the load limit is reached
internal suspend fun VideoExportResultActivity.checkAdAvailableDelayed(context: Activity) {
    // One-second pause before each readiness check gives the ad time to load.
    delay(1000)
    if (RewardAdHandler.BuiltCosmicChildren(rewardAd())) {
        withContext(Dispatchers.Main) {
            onRewardAdReady()
        }
    } else {
        // Retry count includes the limit itself, so up to maxAdLoadCount plus one further attempts
        // run.
        if (adLoadCount <= maxAdLoadCount()) {
            showAd(context)
        } else {
            withContext(Dispatchers.Main) {
                onRewardAdMissing(context)
            }
            // Resetting the counter lets a later request start a fresh retry cycle.
            adLoadCount = 0
        }
    }
}
