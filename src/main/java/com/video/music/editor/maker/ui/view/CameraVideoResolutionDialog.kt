/*
 * Shows a bottom dialog where the user picks an export resolution of 480, 720 or 1080 lines and
 * reports the choice. The selection marks and hint texts follow selectedResolution. Two panels,
 * the base panel and a help panel, slide in and out, and layoutState records which one is up.
 * Confirming a low or medium choice writes the height to ExportSettingsCache, emits it on the
 * shared SettingViewModel flow and dismisses the dialog. The high choice goes through
 * sendSpecialSelect, which either runs the reward-ad flow or emits 1080 at once. selectResolution
 * should be called before the dialog is shown, since initView draws the first marks from it.
 */
package com.video.music.editor.maker.ui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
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
import com.video.music.editor.maker.viewmodel.activity.SettingViewModel

import com.telsavio.handler.handler.RewardAdHandler
import com.bribeza.video.repository.data.cache.ExportSettingsCache

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CameraVideoResolutionDialog : BaseDialogFragment(R.layout.dialog_resolution_select) {
    private val binding by viewBinding<DialogResolutionSelectBinding>(CreateMethod.BIND)
    /**
     * activityViewModels shares one SettingViewModel with the host activity, so heights emitted on
     * resolutionFlow here reach observers scoped to that activity.
     */
    private val settingViewModel: SettingViewModel by activityViewModels()
    /**
     * STATE_HIDDEN means the base panel is up and the help panel is gone, and STATE_SHOWN means
     * the reverse. Base-item clicks act only in STATE_HIDDEN, and back clicks act only in
     * STATE_SHOWN.
     */
    var layoutState = STATE_HIDDEN
    /**
     * Counts polls in checkAdAvailable. It goes up at the start of each call and is reset to zero
     * only on the give-up path.
     */
    private var adAttemptCount = 0
    /**
     * Set while the reward-ad flow is polling. It blocks the back button and is what lets a poll
     * schedule the next one.
     */
    var adShowing = false
    var isVip = false
    /**
     * When true, the high choice goes through the reward ad instead of emitting 1080 directly.
     */
    var useRewardAd = true
    /**
     * When true, onSelectListener runs just before the dialog dismisses, after a normal selection
     * or a high selection that skips the ad.
     */
    var closeOnSelect = false
    private var rewardListener: ((Boolean) -> Unit)? = null
    private var dismissListener: ((Boolean) -> Unit)? = null
    private var onSelectListener: (() -> Unit)? = null
    /**
     * Because adAttemptCount is increased before it is compared, polls one to four may retry and
     * the fifth gives up.
     */
    private val maxAdAttempts = 4
    /**
     * Holds RESOLUTION_HIGH, MEDIUM or LOW. Any other value leaves every mark hidden in initView,
     * and confirming with it sends 0 through sendNormalSelect.
     */
    var selectedResolution = RESOLUTION_MEDIUM

    override fun initView(savedInstanceState: Bundle?) {
        isVip = VipInfoManager.getInstance().isVip()
        // The block runs while the lifecycle is at least CREATED. It clears every mark first, so
        // at most one, matching selectedResolution, is left visible.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                hideSelectionIcons()

                when (selectedResolution) {
                    RESOLUTION_HIGH -> {
                        binding.bigSelectView.visibility = View.VISIBLE
                        this@CameraVideoResolutionDialog.selectedResolution = RESOLUTION_HIGH
                        binding.tvHint.text = getString(R.string.hint3)
                        binding.tvBaseBigResolution.text = getString(R.string.high_resolution_value)
                        // Only the high option shows ivResolutionAd, and only for users who are
                        // not VIP.
                        binding.ivResolutionAd.visibility = if (isVip) View.GONE else View.VISIBLE
                    }

                    RESOLUTION_MEDIUM -> {
                        binding.midSelectView.visibility = View.VISIBLE
                        this@CameraVideoResolutionDialog.selectedResolution = RESOLUTION_MEDIUM
                        binding.tvHint.text = getString(R.string.hint2)
                        binding.tvBaseBigResolution.text = getString(R.string.normal_resolution_value)
                        binding.ivResolutionAd.visibility = View.GONE
                    }

                    RESOLUTION_LOW -> {
                        binding.smallSelectView.visibility = View.VISIBLE
                        this@CameraVideoResolutionDialog.selectedResolution = RESOLUTION_LOW
                        binding.tvHint.text = getString(R.string.hint1)
                        binding.tvBaseBigResolution.text = getString(R.string.normal_resolution_value)
                        binding.ivResolutionAd.visibility = View.GONE
                    }
                }
            }
        }
        setupClickListeners()
    }

    /**
     * Only stores the value. The marks are drawn from it in initView, so a later call changes what
     * confirm sends but not the marks already shown.
     */
    fun selectResolution(resolution: Int = RESOLUTION_MEDIUM) {
        selectedResolution = resolution
    }

    /**
     * The listener gets true when the ad flow starts polling. It gets false when RewardAdHandler
     * reports an ad again or when polling gives up.
     */
    fun setOnRewardListener(listener: (Boolean) -> Unit) {
        rewardListener = listener
    }

    /**
     * The listener gets the closed flag from the ad's second callback just before the dialog
     * dismisses itself.
     */
    fun setOnDismissListener(listener: (Boolean) -> Unit) {
        dismissListener = listener
    }

    fun setOnSelectListener(listener: () -> Unit) {
        onSelectListener = listener
    }

    /**
     * Slides the base panel out to the left and the help panel in from the right. layoutState
     * flips at once, not when the 600 ms animations end.
     */
    private fun showResolutionLayouts() {
        // isVip is read once in initView, so a VIP change while the dialog is open
        // is not reflected here.
        binding.ivBaseResolutionAd.visibility = if (isVip) View.GONE else View.VISIBLE
        animateOutToLeft(binding.clBaseResolution)
        animateInFromRight(binding.clHelpResolution)
        layoutState = STATE_SHOWN
    }

    private fun hideSelectionIcons() {
        binding.smallSelectView.visibility = View.GONE
        binding.midSelectView.visibility = View.GONE
        binding.bigSelectView.visibility = View.GONE
    }

    /**
     * Passes the activity, a scene string and two callbacks to AdRewardUtils. The second callback
     * forwards the closed flag and closes the dialog.
     */
    private fun showRewardAd(activity: Activity) {
        AdRewardUtils.showRewardAd(
            activity,
            "ad_scene_unlock_1080p",
            "",
            {
                // This callback marks the ad as showing, reports true to the reward listener and
                // starts polling, so clicks on the back button cannot collapse the
                // layouts while the ad flow runs.
                adShowing = true
                rewardListener?.invoke(true)
                checkAdAvailable(activity)
            },
            { closed ->
                dismissListener?.invoke(closed)
                // dismissAllowingStateLoss lets the dismissal go through even if the host has
                // already saved its state, which can happen while a full-screen ad is in front.
                dismissAllowingStateLoss()
            },
            false
        )
    }

    /**
     * Starts the view one width to the right and fully transparent, then slides and fades it in
     * over 600 ms. If the view has not been laid out, its width is 0 and it only fades.
     */
    private fun animateInFromRight(view: View) {
        val startX = view.width
        view.alpha = 0f
        view.visibility = View.VISIBLE

        val translateX = ObjectAnimator.ofFloat(view, "translationX", startX.toFloat(), 0f)
        translateX.duration = 600
        val opacity = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
        opacity.duration = 600
        AnimatorSet().apply {
            playTogether(listOf(translateX, opacity))
            start()
        }
    }

    // Waits for a cached reward ad, retrying until maxAdAttempts is exceeded.
    private fun checkAdAvailable(activity: Activity) {
        // Each call launches its own coroutine on Dispatchers.IO, and a retry is started from
        // inside the previous one. The chain ends when an ad is found, when adShowing is false, or
        // when the count passes the limit.
        adAttemptCount++
        lifecycleScope.launch(Dispatchers.IO) {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                delay(1000L)
                // On a hit, adShowing is cleared and the listener is told false on the main thread
                // before the ad is shown again. The attempt count is not reset on this path.
                if (RewardAdHandler.isAnyAdAvailable("")) {
                    withContext(Dispatchers.Main) {
                        adShowing = false
                        rewardListener?.invoke(false)
                        showRewardAd(activity)
                    }
                    return@repeatOnLifecycle
                }
                // Example: the fourth call has a count of 4 and retries if adShowing is still
                // true. The fifth has a count of 5 and falls through to the give-up path. If
                // adShowing has been cleared, for example by onDestroyView, polling just stops.
                if (adAttemptCount <= maxAdAttempts) {
                    if (adShowing) {
                        checkAdAvailable(activity)
                    }
                    return@repeatOnLifecycle
                }
                // On giving up, the flag is cleared, the toast and listener run on the main
                // thread, and the count is reset so a later ad attempt starts from zero.
                adShowing = false
                withContext(Dispatchers.Main) {
                    rewardListener?.invoke(false)
                    CustomToast(activity, CustomToast.TYPE_NO_NET)
                        .setText(R.string.watchad_actvity_no_reward_cache_ad)
                }
                adAttemptCount = 0
            }
        }
    }

    /**
     * Mirrors animateInFromRight. HideAfterAnimation sets the view to GONE after the fade, so the
     * hidden panel no longer takes touches.
     */
    private fun animateOutToRight(view: View) {
        val endX = view.width
        val translateX = ObjectAnimator.ofFloat(view, "translationX", 0f, endX.toFloat())
        translateX.duration = 600
        val opacity = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f)
        opacity.duration = 600
        opacity.addListener(HideAfterAnimation(view))
        AnimatorSet().apply {
            playTogether(listOf(translateX, opacity))
            start()
        }
    }

    /**
     * Reverses showResolutionLayouts, and layoutState returns to STATE_HIDDEN at once.
     */
    private fun hideResolutionLayouts() {
        animateInFromLeft(binding.clBaseResolution)
        animateOutToRight(binding.clHelpResolution)
        layoutState = STATE_HIDDEN
    }

    /**
     * Maps the choice to a height: MEDIUM gives 720 and LOW gives 480. HIGH or an unknown value
     * gives 0, but confirm routes HIGH to sendSpecialSelect.
     */
    private fun sendNormalSelect() {
        val height = when (selectedResolution) {
            RESOLUTION_MEDIUM -> 720
            RESOLUTION_LOW -> 480
            else -> 0
        }
        // Any exception, such as one from the cache write, is printed and swallowed. The dismiss
        // sits inside the try, so a throw before it leaves the dialog open.
        try {
            ExportSettingsCache.setExportResolution(height)
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.CREATED) {
                    settingViewModel.resolutionFlow.emit(height)
                }
            }

            if (closeOnSelect) {
                onSelectListener?.invoke()
            }
            dismissAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setupClickListeners() {
        // Every handler first drops clicks that isThrottled rejects.
        binding.clBaseItem.setOnClickListener { v ->
            if (v.isThrottled()) return@setOnClickListener
            if (layoutState == STATE_HIDDEN) {
                showResolutionLayouts()
            }
        }

        binding.btnBackToBase.setOnClickListener { v ->
            if (v.isThrottled()) return@setOnClickListener
            if (layoutState == STATE_SHOWN && !adShowing) {
                hideResolutionLayouts()
            }
        }

        binding.btnBaseConfirm.setOnClickListener { v ->
            if (v.isThrottled()) return@setOnClickListener
            // Low and medium take the normal path. High goes to sendSpecialSelect, which may start
            // an ad instead of closing.
            if (selectedResolution != RESOLUTION_HIGH) {
                sendNormalSelect()
            } else {
                sendSpecialSelect()
            }
            // These writes land in the arguments Bundle that newInstance sets, after the select
            // call may already have asked for dismissal. With null arguments they are skipped.
            arguments?.putBoolean(KEY_CLICK_BY_CONFIRM, true)
            arguments?.putInt(KEY_CLICK_CONFIRM, selectedResolution)
        }

        // The help panel's high option always takes the 1080 path, whatever selectedResolution is,
        // yet records the current selectedResolution as the confirmed value.
        binding.clHelpBigResolution.setOnClickListener { v ->
            if (v.isThrottled()) return@setOnClickListener
            sendSpecialSelect()
            arguments?.putBoolean(KEY_CLICK_BY_CONFIRM, true)
            arguments?.putInt(KEY_CLICK_CONFIRM, selectedResolution)
        }

        // Each option button redraws only when the choice changes, so tapping the current option
        // again does nothing.
        binding.btnSmallResolution.setOnClickListener { v ->
            if (v.isThrottled()) return@setOnClickListener
            if (selectedResolution != RESOLUTION_LOW) {
                hideSelectionIcons()
                binding.smallSelectView.visibility = View.VISIBLE
                selectedResolution = RESOLUTION_LOW
                binding.tvHint.text = getString(R.string.hint1)
                binding.tvBaseBigResolution.text = getString(R.string.normal_resolution_value)
                binding.ivResolutionAd.visibility = View.GONE
            }
        }

        binding.btnMidResolution.setOnClickListener { v ->
            if (v.isThrottled()) return@setOnClickListener
            if (selectedResolution != RESOLUTION_MEDIUM) {
                hideSelectionIcons()
                binding.midSelectView.visibility = View.VISIBLE
                selectedResolution = RESOLUTION_MEDIUM
                binding.tvHint.text = getString(R.string.hint2)
                binding.tvBaseBigResolution.text = getString(R.string.normal_resolution_value)
                binding.ivResolutionAd.visibility = View.GONE
            }
        }

        binding.btnBigResolution.setOnClickListener { v ->
            if (v.isThrottled()) return@setOnClickListener
            if (selectedResolution != RESOLUTION_HIGH) {
                hideSelectionIcons()
                binding.bigSelectView.visibility = View.VISIBLE
                selectedResolution = RESOLUTION_HIGH
                binding.tvHint.text = getString(R.string.hint3)
                binding.tvBaseBigResolution.text = getString(R.string.high_resolution_value)
                binding.ivResolutionAd.visibility = if (isVip) View.GONE else View.VISIBLE
            }
        }
    }

    /**
     * Uses a view Animation with fillAfter, so the view stays at its end offset and transparent
     * until AnimationEndListener sets it to GONE. The view's translationX and alpha properties are
     * left unchanged.
     */
    private fun animateOutToLeft(view: View) {
        val width = view.width
        val translateAnim = TranslateAnimation(
            0f,
            width * -1f,
            0f,
            0f
        ).apply {
            duration = 600
            this.isFillEnabled = true
            this.fillAfter = true
        }
        val fadeOutAnim = AlphaAnimation(1f, 0f).apply { duration = 600 }
        val animationSet = AnimationSet(true).apply {
            addAnimation(translateAnim)
            addAnimation(fadeOutAnim)
        }
        view.startAnimation(animationSet)
        // The listener is attached after startAnimation. The animation only begins on the next
        // draw, so onAnimationEnd still reaches it.
        animationSet.setAnimationListener(AnimationEndListener(view))
    }

    /**
     * Starts the view one width to the left and transparent, making it VISIBLE first so the
     * property animators have something to show.
     */
    private fun animateInFromLeft(view: View) {
        val width = view.width
        view.alpha = 0f
        view.visibility = View.VISIBLE
        val translateAnim = ObjectAnimator.ofFloat(view, "translationX", width * -1f, 0f).apply {
            duration = 600
        }
        val fadeInAnim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).apply { duration = 600 }
        AnimatorSet().apply {
            playTogether(listOf(translateAnim, fadeInAnim))
            start()
        }
    }

    private fun sendSpecialSelect() {
        if (useRewardAd) {
            // With a null activity nothing happens, and the dialog stays open.
            activity?.let { showRewardAd(it) }
        } else {
            // Only a VIP choice is stored; a 1080 unlocked by a reward ad stays for this export.
            if (isVip) ExportSettingsCache.setExportResolution(1080)
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.CREATED) {
                    // This path emits 1080 directly; for a VIP the height is written to the export
                    // settings cache first.
                    settingViewModel.resolutionFlow.emit(1080)
                }
            }

            if (closeOnSelect) {
                onSelectListener?.invoke()
            }
            dismissAllowingStateLoss()
        }
    }

    override fun initData() {}

    /**
     * After this, ad or poll callbacks that arrive late find null listeners and call nothing.
     * Clearing adShowing also stops a pending poll from scheduling another.
     */
    override fun onDestroyView() {
        adShowing = false
        dismissListener = null
        onSelectListener = null
        rewardListener = null
        layoutState = STATE_HIDDEN
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // The window is styled in onStart because the DialogFragment's dialog exists by then. It
        // becomes a full-width, content-height bottom sheet with a transparent window background,
        // so the layout's own background shows.
        dialog?.window?.let { window ->
            window.setGravity(Gravity.BOTTOM)
            window.decorView.setPadding(0, 0, 0, 0)
            val params = window.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = params
            window.setWindowAnimations(R.style.animate_dialog)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    // Hides the view once its fade-out animator finishes.
    private class HideAfterAnimation(private val view: View) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            view.visibility = View.GONE
        }
    }

    // Hides the view once its slide-out animation finishes.
    private class AnimationEndListener(private val view: View) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {}

        override fun onAnimationEnd(animation: Animation?) {
            view.visibility = View.GONE
        }

        override fun onAnimationRepeat(animation: Animation?) {}
    }

    /**
     * RESOLUTION_ values identify the three options. The STATE_ values are used only for
     * layoutState and are compared only with each other.
     */
    companion object {
        const val RESOLUTION_HIGH = 0
        const val RESOLUTION_MEDIUM = 1
        const val RESOLUTION_LOW = 2
        const val STATE_HIDDEN = 5
        const val STATE_SHOWN = 6
        const val KEY_CLICK_CONFIRM = "click_confirm"
        const val KEY_CLICK_BY_CONFIRM = "click_by_confirm"

        /**
         * Gives the fragment an empty arguments Bundle, so the confirm handlers' arguments?.put
         * calls have somewhere to write.
         */
        fun newInstance(): CameraVideoResolutionDialog {
            val args = Bundle()
            val fragment = CameraVideoResolutionDialog()
            fragment.arguments = args
            return fragment
        }
    }
}
