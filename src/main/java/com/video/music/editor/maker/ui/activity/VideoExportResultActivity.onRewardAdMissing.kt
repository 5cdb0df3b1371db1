/*
 * Handles the case where no reward ad is ready: closes the loading-ad dialog, then sets the
 * no-cached-reward-ad message on a no-network-type toast.
 */
package com.video.music.editor.maker.ui.activity

import android.app.Activity
import com.video.music.editor.maker.R
import com.video.music.editor.maker.ui.view.CustomToast

internal fun VideoExportResultActivity.onRewardAdMissing(context: Activity) {
    dismissLoadingAdDialog()
    CustomToast(context, CustomToast.TYPE_NO_NET).setText(R.string.watchad_actvity_no_reward_cache_ad)
}
