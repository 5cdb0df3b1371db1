/*
 * After a one-second pause, picks how the camera edit export continues: if a rewarded ad is ready
 * for activity.adUnitId, it dismisses loading and shows the special export ad on Dispatchers.Main;
 * otherwise it either hands off to specialExportCheckAdAvailable or falls back to the normal
 * export ad.
 */
package com.video.music.editor.maker.ui.activity

import android.app.Activity

import com.telsavio.handler.handler.RewardAdHandler

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal class CameraEditActivityAdCheckFlow(
    private val activity: CameraEditActivity,
    private val context: Activity
) {

    suspend fun run() {
        // Give the ad a moment to load before deciding how to continue the export
        delay(1000L)
        if (RewardAdHandler.isAnyAdAvailable(activity.adUnitId)) {
            withContext(Dispatchers.Main) {
                activity.dismissLoading()
                activity.showSpecialExportRewardAd()
            }
            return
        }
        // While the activity's click counter is at or below exitIndex, the decision goes back to
        // the activity; for example, 2 clicks with exitIndex 3 lands here.
        if (activity.specialExportClicks <= activity.exitIndex) {
            activity.specialExportCheckAdAvailable(context)
        } else {
            withContext(Dispatchers.Main) {
                activity.showNormalExportAd()
                activity.dismissLoading()
            }
            // Resets the shared counter only after the fallback ad, once the Main block has
            // returned.
            activity.specialExportClicks = 0
        }
    }
}
