/*
 * Runs rewarded-ad playback for an activity and reports the result. checkRewardAd shows a toast
 * when the device is offline or when RewardAdHandler reports no ad for the tag. showRewardAd plays
 * an ad through RewardAdHandler with a listener that keeps a local isWatchAd flag. The listener
 * records the first two displays in UsageCounters and reports each one to UACReportUtil. On
 * dismissal it passes the flag to adCallBack, after a delay-loading dialog when the activity is a
 * running FragmentActivity.
 */
package com.video.music.editor.maker.ad

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.NetworkUtils
import com.video.music.editor.maker.R
import com.video.music.editor.maker.common.RewardAdDelayLoadingDialog
import com.video.music.editor.maker.ui.view.CustomToast
import com.telsavio.handler.handler.RewardAdHandler
import com.telsavio.telsavio.listener.IAdVideoShowListener
import com.bribeza.video.repository.data.cache.UsageCounters
import com.bribeza.video.repository.util.report.UACReportUtil
import kotlinx.coroutines.launch

object AdRewardUtils {

    fun checkRewardAd(
        activity: Activity,
        adScenes: String = "",
        adTag: String = "",
        success: () -> Unit,
        error: () -> Unit,
        showToast: (msg: String) -> Unit
    ) {
        // Connectivity is checked first, so an offline device gets only the network toast and the
        // availability check is skipped.
        if (!NetworkUtils.isConnected()) {
            CustomToast(activity, CustomToast.TYPE_NO_NET).setText(R.string.net_error_tips)
            return
        }
        if (!RewardAdHandler.isAnyAdAvailable(adTag)) {
            CustomToast(activity, CustomToast.TYPE_NO_NET).setText(R.string.watchad_actvity_no_reward_cache_ad)
        }
    }

     fun showRewardAd(

        activity: Activity,
        adScenes: String,
        adTag: String = "",
        adNotAvailableCallBack: () -> Unit,
        adCallBack: (isReward: Boolean) -> Unit,
        showToast: Boolean = true
    ) {
        // The listener captures this flag: onShow sets it false, onReward sets it true, and
        // onDismiss reads it as the result for adCallBack.
        var isWatchAd: Boolean = false
        // When no ad is cached, adNotAvailableCallBack runs and the toast is optional, but
        // execution still continues to the RewardAdHandler.showRewardAd call below.
        if (!RewardAdHandler.isAnyAdAvailable(adTag)) {
            adNotAvailableCallBack.invoke()
            if (showToast) {
                CustomToast(
                    activity,
                    CustomToast.TYPE_NO_NET
                ).setText(R.string.watchad_actvity_no_reward_cache_ad)
            }
        }
        RewardAdHandler.showRewardAd(
            activity,
            adScenes,
            adTag,
            null,
            object : IAdVideoShowListener() {
                // Stays 0 until onShow runs, then holds the stored show count plus one.
                private  var displayCount = 0

                override fun onStartPlay(i: String?, s: String?, s1: String?) {
                }

                override fun onShow(i: String?, s: String?, s1: String?) {
                    // Example: a stored count of 0 gives 1, which fires display_1 and stores 1. A
                    // stored count of 2 gives 3, which takes the else branch and stores nothing,
                    // so every later show also computes 3.
                    displayCount = UsageCounters.getRewardShowCount() + 1
                    when (displayCount) {
                        1 -> {
                            UACReportUtil.trackCustomEvent("uac_reward_display_1")
                            UsageCounters.setRewardShowCount(displayCount)
                        }
                        2 -> {
                            UACReportUtil.trackCustomEvent("uac_reward_display_2")
                            UsageCounters.setRewardShowCount(displayCount)
                        }
                        else -> {

                        }
                    }

                    // Resetting on each show means a reward is counted only if onReward follows
                    // this display.
                    isWatchAd = false
                }

                override fun onShowFailed(
                    adScene: String?,
                    adTag: String?,
                    adId: String?,
                    errorCode: Int,
                    errorMessage: String?
                ) {
                    super.onShowFailed(adScene, adTag, adId, errorCode, errorMessage)
                }

                override fun onClick(i: String?, s: String?, s1: String?) {
                }

                override fun onReward(adScene: String?, adTag: String?, adId: String?) {
                    isWatchAd = true
                }

                override fun onDismiss(i: String?, s: String?, s1: String?) {
                    if (isWatchAd) {
                        // The end event is sent only when the rewarded display was the user's
                        // first.
                        if (displayCount==1){
                            UACReportUtil.trackCustomEvent("uac_reward_end_1")
                        }

                        // The dialog is attached only to a FragmentActivity that is not finishing;
                        // otherwise the code falls through to the immediate callback.
                        if (activity!=null && !activity.isFinishing){
                            if (activity is FragmentActivity) {
                                // The callback is delivered once the delay-loading dialog finishes
                                activity.lifecycleScope.launch {
                                    try {
                                        val supportFragmentManager = activity.supportFragmentManager
                                        val beginTransaction = supportFragmentManager.beginTransaction()
                                        val fragment = RewardAdDelayLoadingDialog()
                                        fragment.setListener {
                                            adCallBack.invoke(isWatchAd)
                                        }
                                        // commitAllowingStateLoss lets the dialog be added even
                                        // after the activity has saved its state.
                                        beginTransaction.add(fragment, fragment.toString())
                                        beginTransaction.commitAllowingStateLoss()
                                    } catch (e: Throwable) {
                                    }
                                }
                                // Returning here skips the direct call below, so adCallBack runs
                                // once, from the dialog listener.
                                return
                            }
                        }
                    }
                    // Reached when no reward was granted or no dialog could be used, and delivers
                    // the result at once.
                    adCallBack.invoke(isWatchAd)
                }
            })
    }



}
