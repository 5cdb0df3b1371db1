/*
 * Shows a full-screen reward-box popup whose unlock button plays a rewarded ad, and closes the
 * popup once the ad has been watched. A reward ad is preloaded when the view is built, and a
 * server-side A/B value picks which of two layouts is shown. Tapping unlock shows the rewarded ad.
 * If no ad is ready, spinners appear and after five seconds the ad is tried again, or the popup
 * falls back to an interstitial. A completed or skipped-then-confirmed reward, or a closed
 * interstitial, goes through dismissAndNotify, which is the only path that fires the caller's
 * dismiss listener.
 */
package com.video.music.editor.maker.ui.fragment.template.dialog

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding

import com.video.music.editor.maker.R
import com.video.music.editor.maker.ad.AdRewardUtils
import com.video.music.editor.maker.base.BaseDialogFragment
import com.video.music.editor.maker.databinding.RewardBoxDialogBinding
import com.video.music.editor.maker.ui.fragment.template.edit.BreakWatchAdDialogFragment
import com.video.music.editor.maker.util.isThrottled
import com.telsavio.handler.handler.InterstitialAdController
import com.telsavio.handler.handler.RewardAdHandler
import com.telsavio.telsavio.listener.IAdShowListener
import com.bribeza.base.app.BaseApplication
import com.bribeza.video.common.ad.AdShowManager
import com.bribeza.video.repository.data.cache.HallNearbyCoercing
import com.bribeza.video.repository.util.report.CardActionReport
import com.bribeza.video.repository.util.report.UACReportUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RewardBoxDialog : BaseDialogFragment(R.layout.reward_box_dialog) {

    private val binding: RewardBoxDialogBinding by viewBinding(CreateMethod.BIND)

    /**
     * Set by the host through setOnDismissListener, invoked only from dismissAndNotify, and
     * cleared in onDestroy so the dialog does not keep the host's lambda alive.
     */
    private var onDismissListener: (() -> Unit)? = null

    /**
     * Loaded once on the first resume and reused on later resumes instead of being reinflated.
     */
    private var showAnimation: Animation? = null

    companion object {
        fun newInstance() = RewardBoxDialog()
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Started as soon as the view exists so a reward ad may already be loaded by the time the
        // user taps unlock.
        RewardAdHandler.loadAdByPriority(BaseApplication.appContext, adPosition, "ad_req_scenes_recommend_list_reward_box")
        applyAbVariant()
        setClickListeners()
        // Ties the box animation to the lifecycle: it restarts on every resume and is cleared on
        // pause so it does not run while the popup is hidden.
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)
                startBoxAnimation()
            }

            override fun onPause(owner: LifecycleOwner) {
                super.onPause(owner)
                binding.ivRewardBox.clearAnimation()
            }
        })

        // 进入弹窗打点
        CardActionReport.reportRecommend(CardActionReport.Actions.ACTION_20, false)
    }

    private fun applyAbVariant() {
        // Only the exact value "A" selects variant A; any other value, including an absent one,
        // shows variant B.
        val isVariantA = HallNearbyCoercing.getRewardBoxAb() == "A"
        // isInvisible keeps the hidden variant's space in the layout, so both variants overlap in
        // the same area.
        binding.clA.isInvisible = !isVariantA
        binding.extractButtonA.isInvisible = !isVariantA
        binding.clB.isInvisible = isVariantA
        binding.extractButtonB.isInvisible = isVariantA
    }

    private val adPosition = ""

    override fun initData() {}

    /**
     * Used on every successful path, unlike the close button, which dismisses without invoking the
     * listener.
     */
    private fun dismissAndNotify() {
        dismissAllowingStateLoss()
        onDismissListener?.invoke()
    }

    private fun setClickListeners() {
        binding.closeButton.setOnClickListener {
            CardActionReport.reportRecommend(CardActionReport.Actions.ACTION_22, false)
            dismissAllowingStateLoss()
        }
        
        // One listener serves both variants' buttons. The button is disabled before the ad request
        // so repeated taps cannot stack requests. It is turned back on only in checkAdAvailable's
        // fallback branch.
        val unlockClick = View.OnClickListener { v ->
            if (v.isThrottled()) return@OnClickListener
            CardActionReport.reportRecommend(CardActionReport.Actions.ACTION_21, false)
            UACReportUtil.trackCustomEvent("abtest_box_popup_click_unlock")
            v.isEnabled = false
            showRewardAd()
        }
        binding.extractButtonA.setOnClickListener(unlockClick)
        binding.extractButtonB.setOnClickListener(unlockClick)
    }

    private fun startBoxAnimation() {
        if (showAnimation == null) {
            showAnimation = AnimationUtils.loadAnimation(context, R.anim.home_reward_box_anim)
            showAnimation?.interpolator = AccelerateDecelerateInterpolator()
        }
        showAnimation?.let { animation ->
            binding.ivRewardBox.startAnimation(animation)
        }
    }

    /**
     * Runs in lifecycleScope, so the five-second wait is cancelled if the dialog is destroyed
     * first and the binding is not touched afterwards.
     */
    private fun checkAdAvailable(activity: Activity) {
        lifecycleScope.launch(Dispatchers.Main) {
            delay(5000)
            // If an ad arrived during the wait, showRewardAd runs again. If it still reports no
            // ad, the spinners show again and another five-second check follows.
            if (RewardAdHandler.isAnyAdAvailable(adPosition)) {
                showRewardAd()
            } else {
                // Restores both variants' star labels and buttons together, since only one of the
                // two is visible but either may have been tapped.
                binding.loadingBar.isGone = true
                binding.tvAdStars.isVisible = true
                binding.extractButtonA.isEnabled = true

                binding.extractLoadingBar.isGone = true
                binding.extractAdStarts.isVisible = true
                binding.extractButtonB.isEnabled = true
                showNormalAd()
            }
        }
    }

    private fun showRewardAd() {
        // Does nothing once the fragment is detached from its activity.
        val activity = activity ?: return
        AdRewardUtils.showRewardAd(
            activity = activity,
            adScenes = "ad_scenes_template_recommend",
            adNotAvailableCallBack = {
                binding.loadingBar.isVisible = true
                binding.tvAdStars.isInvisible = true
                binding.extractLoadingBar.isVisible = true
                binding.extractAdStarts.isInvisible = true
                checkAdAvailable(activity)
            },
            adCallBack = { displayed ->
                if (displayed) {
                    dismissAndNotify()
                } else {
                    try {
                        // The confirmation dialog is hosted in childFragmentManager, so it goes
                        // away with this dialog. commitAllowingStateLoss avoids a crash if state
                        // was already saved.
                        val ft = childFragmentManager.beginTransaction()
                        val fragment = BreakWatchAdDialogFragment.newInstance(getString(R.string.watchad_break_hint), "ad_scenes_template_recommend")
                        ft.add(fragment, fragment.toString())
                        ft.commitAllowingStateLoss()
                        // Only a true reward result closes both dialogs; a false result leaves
                        // them open.
                        fragment.setOnRewardListener {
                            if (it) {
                                fragment.dismissAllowingStateLoss()
                                dismissAndNotify()
                            }
                        }
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
            }
        )
    }

    private fun showNormalAd() {
        val activity = activity ?: return
        // Only onDismiss does anything: closing the interstitial also closes this popup and
        // notifies the host.
        val listener = object : IAdShowListener() {
            override fun onShow(adPlace: String?, adRequestId: String?, extra: String?) {}
            override fun onDismiss(adPlace: String?, adRequestId: String?, extra: String?) {
                dismissAndNotify()
            }
            override fun onClick(adPlace: String?, adRequestId: String?, extra: String?) {}
        }
        if (!InterstitialAdController.isAdAvailable(adPosition)) {
            dismissAndNotify()
        }
        AdShowManager.templateRecommendNormal(activity, "ad_scenes_template_recommend_normal", "", listener)
    }

    override fun onDestroy() {
        super.onDestroy()
        onDismissListener = null
    }

    override fun onStart() {
        super.onStart()
        // Reapplied on each start to make the dialog window full screen and centred, with a
        // translucent dark backdrop and status bar.
        dialog?.window?.apply {
            statusBarColor = Color.parseColor("#99000000")
            attributes.apply {
                gravity = Gravity.CENTER
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }.also {
                attributes = it
            }
            setBackgroundDrawable(ColorDrawable(Color.parseColor("#99000000")))
        }
        // With cancel disabled, neither back nor outside taps close the popup; only the close
        // button or the ad flows do.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)

    }

    /**
     * 设置关闭监听
     */
    fun setOnDismissListener(listener: () -> Unit) {
        onDismissListener = listener
    }
}
