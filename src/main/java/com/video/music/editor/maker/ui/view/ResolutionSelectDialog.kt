/*
 * Shows a bottom-anchored dialog for choosing the export resolution (480p, 720p or 1080p) and
 * saves or unlocks the choice. It has two panels, a selection panel (clBaseResolution) and a
 * detail panel (clHelpResolution), swapped by slide animations; the `step` field records which one
 * is showing. Confirming 480p or 720p writes the value to ExportSettingsCache, emits it on
 * SettingViewModel.resolutionFlow and dismisses the dialog. Confirming 1080p goes through
 * confirmSelection, which either shows a reward ad or emits 1080. While no ad is ready,
 * checkAdAvailable keeps polling. Callers set resolution, the mode flags and the listeners before
 * the dialog shows, and onDestroyView clears them again.
 */
package com.video.music.editor.maker.ui.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.video.music.editor.maker.R
import com.video.music.editor.maker.ad.AdRewardUtils
import com.video.music.editor.maker.base.BaseDialogFragment
import com.video.music.editor.maker.databinding.DialogResolutionSelectBinding
import com.video.music.editor.maker.purchase.VipInfoManager
import com.video.music.editor.maker.util.isThrottled
import com.video.music.editor.maker.viewmodel.activity.EditAETemplateViewModel
import com.video.music.editor.maker.viewmodel.activity.SettingViewModel
import com.bribeza.video.repository.data.cache.ExportSettingsCache
import com.bribeza.video.repository.data.reponse.template.isSegmentation
import com.bribeza.video.repository.util.report.SettingReport
import com.bribeza.video.repository.util.report.EditReport
import com.telsavio.handler.handler.RewardAdHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ResolutionSelectDialog : BaseDialogFragment(R.layout.dialog_resolution_select) {

    /**
     * CreateMethod.BIND binds to the view already inflated from the layout passed to the
     * constructor, so binding is only usable between view creation and destruction.
     */
    private val binding: DialogResolutionSelectBinding by viewBinding(CreateMethod.BIND)

    /**
     * Overwritten from VipInfoManager in initView, so a value a caller sets before showing is
     * replaced.
     */
    var isVip = false
    /**
     * When true, every report sends 2 as its first argument instead of 0, and a confirmed choice
     * also invokes onSpecialConfirm.
     */
    var isSpecialMode = false
    /**
     * Counts checkAdAvailable calls since the last reset; compared against maxAdAttempts to stop
     * polling.
     */
    private var adAttempts = 0

    private val settingViewModel by activityViewModels<SettingViewModel>()
    private val editTemplateViewModel by activityViewModels<EditAETemplateViewModel>()

    /**
     * Applies the preset `resolution` to the option highlights and wires all click handlers; every
     * handler skips throttled repeat clicks.
     */
    override fun initView(savedInstanceState: Bundle?) {
        isVip = VipInfoManager.getInstance().isVip()
        lifecycleScope.launch {
            // The block reruns each time the lifecycle reaches CREATED, reapplying the current
            // resolution. If resolution holds none of the three constants, every highlight stays
            // hidden.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                hideResolutionOptions()
                when (resolution) {
                    RESOLUTION_1080P -> {
                        binding.bigSelectView.visibility = VISIBLE
                        resolution = RESOLUTION_1080P
                        binding.tvHint.text = getString(R.string.hint3)
                        binding.tvBaseBigResolution.text = getString(R.string.high_resolution_value)
                        // Only the 1080p option carries the ad badge, and only for non-VIP users.
                        binding.ivResolutionAd.visibility = if (isVip) GONE else VISIBLE
                    }

                    RESOLUTION_720P -> {
                        binding.midSelectView.visibility = VISIBLE
                        resolution = RESOLUTION_720P
                        binding.tvHint.text = getString(R.string.hint2)
                        binding.tvBaseBigResolution.text = getString(R.string.normal_resolution_value)
                        binding.ivResolutionAd.visibility = GONE
                    }

                    RESOLUTION_480P -> {
                        binding.smallSelectView.visibility = VISIBLE
                        resolution = RESOLUTION_480P
                        binding.tvHint.text = getString(R.string.hint1)
                        binding.tvBaseBigResolution.text = getString(R.string.normal_resolution_value)
                        binding.ivResolutionAd.visibility = GONE
                    }
                }
            }
        }
        binding.clBaseItem.setOnClickListener {
            if (it.isThrottled()) return@setOnClickListener
            // Opens the detail panel only from the selection panel, so repeated taps during or
            // after the transition do nothing.
            if (step == STEP_SELECT) {
                showDetailStep()
                if (isSpecialMode) {
                    SettingReport.reportResolution(2, 40, 30)
                } else {
                    SettingReport.reportResolution(0, 40, 30)
                }
            }
        }
        binding.btnBackToBase.setOnClickListener {
            if (it.isThrottled()) return@setOnClickListener
            // Going back is blocked while adRewarded is true, that is, while checkAdAvailable is
            // waiting for an ad to load.
            if (step == STEP_DETAIL && !adRewarded) {
                showSelectStep()
                if (isSpecialMode) {
                    SettingReport.reportResolution(2, 60, 30)
                } else {
                    SettingReport.reportResolution(0, 60, 30)
                }
            }
        }
        // Confirms from the selection panel. It reports the template, quality and state, then
        // takes the 1080p path (ad or unlock) or the direct save path for lower resolutions.
        binding.btnBaseConfirm.setOnClickListener {
            if (it.isThrottled()) return@setOnClickListener
            // Reporting is skipped when the view model holds no template, but the confirm itself
            // still runs.
            editTemplateViewModel.templateResponse?.let { tr ->
                val param = mutableMapOf<String, Any>()
                param["tpl_id"] = tr.id
                when (resolution) {
                    RESOLUTION_1080P -> { param["edit_quality"] = "1080p" }
                    RESOLUTION_720P -> { param["edit_quality"] = "720p" }
                    RESOLUTION_480P -> { param["edit_quality"] = "480p" }
                }
                param["edit_action"] = EditReport.EditCode.CODE_326
                if (tr.isSegmentation()) {
                    param["tpl_state"] = "special"
                } else {
                    param["tpl_state"] = "normal"
                }
                if (tr.isPro) {
                    param["tpl_state_vip"] = "member"
                } else {
                    param["tpl_state_vip"] = "nonmember"
                }
                EditReport.report(param)
            }
            // For example, resolution 1 (720P) goes to sendNormalSelect and saves 720, while
            // resolution 0 (1080P) goes to confirmSelection(true).
            if (resolution != RESOLUTION_1080P) {
                sendNormalSelect()
            } else {
                confirmSelection(true)
            }
            // Runs after the save or ad call has started, whichever branch was taken.
            editTemplateViewModel.sendBlockBackAction(true)
            // Stores in the arguments bundle that the dialog closed by confirming, and with which
            // resolution. Nothing is stored when the dialog was built without arguments, as it can
            // be without newInstance.
            arguments?.putBoolean(KEY_CLICK_BY_CONFIRM, true)
            arguments?.putInt(KEY_CLICK_CONFIRM, resolution)
        }
        // Confirms from the detail panel. This always takes the 1080p path, with isAutoSelect
        // false so the report uses 50 instead of 20.
        binding.clHelpBigResolution.setOnClickListener {
            if (it.isThrottled()) return@setOnClickListener
            confirmSelection(false)
            editTemplateViewModel.sendBlockBackAction(true)
            arguments?.putBoolean(KEY_CLICK_BY_CONFIRM, true)
            arguments?.putInt(KEY_CLICK_CONFIRM, resolution)
        }
        // Each option button resets all highlights and then shows its own, so exactly one stays
        // visible; tapping the current choice does nothing.
        binding.btnSmallResolution.setOnClickListener {
            if (it.isThrottled()) return@setOnClickListener
            if (resolution != RESOLUTION_480P) {
                hideResolutionOptions()
                binding.smallSelectView.visibility = VISIBLE
                resolution = RESOLUTION_480P
                binding.tvHint.text = getString(R.string.hint1)
                binding.tvBaseBigResolution.text = getString(R.string.normal_resolution_value)
                binding.ivResolutionAd.visibility = GONE
            }
        }
        binding.btnMidResolution.setOnClickListener {
            if (it.isThrottled()) return@setOnClickListener
            if (resolution != RESOLUTION_720P) {
                hideResolutionOptions()
                binding.midSelectView.visibility = VISIBLE
                resolution = RESOLUTION_720P
                binding.tvHint.text = getString(R.string.hint2)
                binding.tvBaseBigResolution.text = getString(R.string.normal_resolution_value)
                binding.ivResolutionAd.visibility = GONE
            }
        }
        binding.btnBigResolution.setOnClickListener {
            if (it.isThrottled()) return@setOnClickListener
            if (resolution != RESOLUTION_1080P) {
                hideResolutionOptions()
                binding.bigSelectView.visibility = VISIBLE
                resolution = RESOLUTION_1080P
                binding.tvHint.text = getString(R.string.hint3)
                binding.tvBaseBigResolution.text = getString(R.string.high_resolution_value)
                // Selecting 1080p shows the ad badge for non-VIP users; the 480p and 720p branches
                // always hide it.
                binding.ivResolutionAd.visibility = if (isVip) GONE else VISIBLE
            }
        }
    }

    override fun initData() {}

    /**
     * The ad badge on the detail panel is refreshed from isVip each time the panel opens.
     */
    private fun showDetailStep() {
        binding.ivBaseResolutionAd.visibility = if (isVip) GONE else VISIBLE
        slideOutToLeft(binding.clBaseResolution)
        slideInFromRight(binding.clHelpResolution)
        step = STEP_DETAIL
    }

    private fun showSelectStep() {
        slideInFromLeft(binding.clBaseResolution)
        slideOutToRight(binding.clHelpResolution)
        step = STEP_SELECT
    }

    /**
     * Called before showing a single highlight, so no two options look selected at once.
     */
    private fun hideResolutionOptions() {
        binding.smallSelectView.visibility = GONE
        binding.midSelectView.visibility = GONE
        binding.bigSelectView.visibility = GONE
    }

    /**
     * Polls for a reward ad after the ad utility reports none available. Each call waits 1 s, then
     * shows the ad if one is ready. Otherwise it calls itself again while adRewarded is still
     * true. For example, the first call sets adAttempts to 1; retries take it to 5, and since 5 >
     * maxAdAttempts (4) the no-ad toast shows. That is at most five checks, about 5 s in all.
     */
    private fun checkAdAvailable(activity: Activity) {
        adAttempts++
        lifecycleScope.launch(Dispatchers.IO) {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                delay(1000L)
                // Checked off the main thread; UI work and callbacks are switched to Main below.
                if (RewardAdHandler.isAnyAdAvailable("")) {
                    withContext(Dispatchers.Main) {
                        adRewarded = false
                        onAdRewarded?.invoke(false)
                        showRewardAd(activity)
                    }
                } else {
                    // A retry also needs adRewarded to still be true, so onDestroyView (which
                    // clears it) stops the chain.
                    if (adAttempts <= maxAdAttempts) {
                        if (adRewarded) {
                            checkAdAvailable(activity)
                        }
                    } else {
                        adRewarded = false
                        withContext(Dispatchers.Main) {
                            onAdRewarded?.invoke(false)
                            CustomToast(activity, CustomToast.TYPE_NO_NET).setText(
                                R.string.watchad_actvity_no_reward_cache_ad)
                        }
                        // Reset after giving up, so the next unlock attempt gets a fresh set of
                        // tries.
                        adAttempts = 0
                    }
                }
            }
        }
    }

    /**
     * Asks AdRewardUtils to show the 1080p unlock ad. When no ad is available, it sets adRewarded
     * to true, tells the listener, and starts polling. When the ad finishes, it forwards the
     * result to onAdDismissed and closes the dialog.
     */
    private fun showRewardAd(activity: Activity) {
        AdRewardUtils.showRewardAd(activity,
            "ad_scene_unlock_1080p", adNotAvailableCallBack = {
                adRewarded = true
                onAdRewarded?.invoke(true)
                checkAdAvailable(activity)
            }, adCallBack = { isMoreResult: Boolean ->
                onAdDismissed?.invoke(isMoreResult)
                dismissAllowingStateLoss()
            }, showToast = false)
    }

    /**
     * Saves a 480p or 720p choice. The third report argument is 20 for 720p and 10 for 480p,
     * matching the 30 used on 1080p paths.
     */
    private fun sendNormalSelect() {
        // Stays 0 if resolution is 1080P, which btnBaseConfirm never sends here.
        var resolutionValue = 0
        when (resolution) {
            RESOLUTION_720P -> {
                resolutionValue = 720
                if (isSpecialMode) {
                    SettingReport.reportResolution(2, 20, 20)
                } else {
                    SettingReport.reportResolution(0, 20, 20)
                }
            }

            RESOLUTION_480P -> {
                resolutionValue = 480
                if (isSpecialMode) {
                    SettingReport.reportResolution(2, 20, 10)
                } else {
                    SettingReport.reportResolution(0, 20, 10)
                }
            }
        }
        // Exceptions from caching, emitting or dismissing are printed and swallowed, leaving the
        // dialog open if dismiss was not reached.
        try {
            ExportSettingsCache.setExportResolution(resolutionValue)
            // The emit runs in a coroutine, so the dialog is dismissed right after it is launched
            // rather than after it completes.
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.CREATED) {
                    settingViewModel.resolutionFlow
                        .emit(resolutionValue)
                }
            }
            if (isSpecialMode) {
                onSpecialConfirm?.invoke()
            }
            this.dismissAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Handles a 1080p confirm. isAutoSelect is true from the selection panel's confirm button and
     * false from the detail panel.
     */
    private fun confirmSelection(isAutoSelect: Boolean = true) {
        if (isAutoSelect) {
            if (isSpecialMode) {
                SettingReport.reportResolution(2, 20, 30)
            } else {
                SettingReport.reportResolution(0, 20, 30)
            }
        } else {
            if (isSpecialMode) {
                SettingReport.reportResolution(2, 50, 30)
            } else {
                SettingReport.reportResolution(0, 50, 30)
            }
        }
        // useRewardAd defaults to true, so the ad path is taken unless a caller turns it off.
        // Without an attached activity nothing happens and the dialog stays open.
        if (useRewardAd) {
            activity?.let { showRewardAd(it) }
        } else {
            // Only VIP users get 1080 written to the cache, but 1080 is emitted on resolutionFlow
            // either way.
            if (isVip) ExportSettingsCache.setExportResolution(1080)
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.CREATED) {
                    settingViewModel.resolutionFlow.emit(1080)
                }
            }
            if (isSpecialMode) {
                onSpecialConfirm?.invoke()
            }
            this.dismissAllowingStateLoss()
        }
    }

    /**
     * Fades the view in while sliding it from one view-width to the right back to its place, over
     * 600 ms. If the view has not been laid out, its width is 0 and only the fade remains.
     */
    private fun slideInFromRight(view: View) {
        val width = view.width
        // Alpha is zeroed before the view becomes visible, so it does not flash at full opacity
        // before the animation starts.
        view.alpha = 0F
        view.visibility = VISIBLE
        val animators = ArrayList<Animator>()
        val objectAnimator1 = ObjectAnimator.ofFloat(view, "translationX", width.toFloat(), 0F)
            .setDuration(600L)
        val objectAnimator2 = ObjectAnimator.ofFloat(view, "alpha", 0F, 1F)
            .setDuration(600L)
        animators.add(objectAnimator1)
        animators.add(objectAnimator2)
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(animators)
        animatorSet.start()
    }

    /**
     * Mirror of slideInFromRight, starting one view-width to the left.
     */
    private fun slideInFromLeft(view: View) {
        val width = view.width
        val animators = ArrayList<Animator>()
        view.alpha = 0F
        view.visibility = VISIBLE
        val objectAnimator1 = ObjectAnimator.ofFloat(view, "translationX", -1F * width, 0F)
            .setDuration(600L)
        val objectAnimator2 = ObjectAnimator.ofFloat(view, "alpha", 0F, 1F)
            .setDuration(600L)
        animators.add(objectAnimator1)
        animators.add(objectAnimator2)
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(animators)
        animatorSet.start()
    }

    /**
     * Slides the view right while fading it out, then sets it to GONE when the alpha animator
     * ends, so the hidden panel takes no taps or space.
     */
    private fun slideOutToRight(view: View) {
        val width = view.width
        val animators = ArrayList<Animator>()
        val objectAnimator1 = ObjectAnimator.ofFloat(view, "translationX", 0F, width.toFloat())
            .setDuration(600L)
        val objectAnimator2 = ObjectAnimator.ofFloat(view, "alpha", 1F, 0F)
            .setDuration(600L)
        objectAnimator2.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(arg0: Animator) {}

            override fun onAnimationRepeat(arg0: Animator) {}

            override fun onAnimationEnd(arg0: Animator) {
                view.visibility = GONE
            }

            override fun onAnimationCancel(arg0: Animator) {}
        })
        animators.add(objectAnimator1)
        animators.add(objectAnimator2)
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(animators)
        animatorSet.start()
    }

    /**
     * Uses a view Animation rather than property animators. It moves only the drawing, so
     * translationX and alpha stay unchanged and a later slideInFromLeft starts from real values.
     */
    private fun slideOutToLeft(view: View) {
        val width = view.width
        val translateAnimation = TranslateAnimation(0F, -1F * width, 0F, 0F)
        translateAnimation.duration = 600L
        // fillAfter keeps the panel drawn at its off-screen end position until the listener sets
        // it to GONE.
        translateAnimation.isFillEnabled = true
        translateAnimation.fillAfter = true
        val alphaAnimation = AlphaAnimation(1F, 0F)
        alphaAnimation.duration = 600L
        val animationSet = AnimationSet(true)
        animationSet.addAnimation(translateAnimation)
        animationSet.addAnimation(alphaAnimation)
        view.startAnimation(animationSet)
        animationSet.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                view.visibility = GONE
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
    }

    /**
     * A true "translucent_background" argument, set through newInstance, switches to the
     * transparent dialog style.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            if (it.getBoolean("translucent_background", false)) {
                setStyle(STYLE_NORMAL, R.style.SimpleDialogTransparent)
            }
        }
    }

    /**
     * Clears the callbacks and resets the step and ad flag, so a reused instance starts on the
     * selection panel with no stale listeners. Clearing adRewarded also ends any pending ad
     * polling chain.
     */
    override fun onDestroyView() {
        adRewarded = false
        onAdDismissed = null
        onAdRewarded = null
        onSpecialConfirm = null
        step = STEP_SELECT
        super.onDestroyView()
    }

    /**
     * Pins the window to the bottom at full width and content height, with a transparent
     * background and custom enter/exit animations; tapping outside cancels.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            // Removing the decor padding lets the content reach the screen edges.
            decorView.setPadding(0, 0, 0, 0)
            val attr = attributes
            attr.width = ViewGroup.LayoutParams.MATCH_PARENT
            attr.height = ViewGroup.LayoutParams.WRAP_CONTENT
            attributes = attr
            setWindowAnimations(R.style.animate_dialog)
            setBackgroundDrawable(ColorDrawable(0x00000000))
        }
        dialog?.setCanceledOnTouchOutside(true)
    }

    /**
     * The resolution constants 0, 1 and 2 are what `resolution` and the KEY_CLICK_CONFIRM argument
     * hold.
     */
    companion object {
        const val RESOLUTION_1080P = 0
        const val RESOLUTION_720P = 1
        const val RESOLUTION_480P = 2

        /**
         * The step values only need to differ from each other; the code compares `step` against
         * them.
         */
        const val STEP_SELECT = 5
        const val STEP_DETAIL = 6

        const val KEY_CLICK_BY_CONFIRM = "click_by_confirm"
        const val KEY_CLICK_CONFIRM = "click_confirm"

        /**
         * The translucent flag is read back in onCreate to pick the dialog style.
         */
        fun newInstance(translucent: Boolean = false): ResolutionSelectDialog {
            val bundle = Bundle()
            val fragment = ResolutionSelectDialog()
            bundle.putBoolean("translucent_background", translucent)
            fragment.arguments = bundle
            return fragment
        }
    }

    private val maxAdAttempts = 4
    private var onAdRewarded: ((reward: Boolean) -> Unit)? = null
    /**
     * Set to true while waiting for an ad that was not yet available. It blocks the back button
     * and keeps checkAdAvailable retrying.
     */
    var adRewarded = false

    private var onAdDismissed: ((ad: Boolean) -> Unit)? = null
    private var onSpecialConfirm: (() -> Unit)? = null
    /**
     * Reset to STEP_SELECT in onDestroyView, matching the panel shown when the view is created
     * again.
     */
    var step = STEP_SELECT
    var useRewardAd = true
    /**
     * Read by initView, so it must be set through selectResolution before the view is created to
     * preselect an option.
     */
    var resolution = RESOLUTION_720P

    fun setOnAdRewardedListener(listener: (Boolean) -> Unit) {
        onAdRewarded = listener
    }

    fun setOnAdDismissedListener(listener: (Boolean) -> Unit) {
        onAdDismissed = listener
    }

    fun setOnSpecialConfirmListener(listener: () -> Unit) {
        onSpecialConfirm = listener
    }

    fun selectResolution(value: Int = RESOLUTION_720P) {
        resolution = value
    }
}
