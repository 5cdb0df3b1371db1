/*
 * Shows a centered, non-cancelable rating popup that animates five star images in and then acts on
 * the score the user taps. Scores 1 to 3 open an inline feedback form whose submit button posts
 * the text and score through SettingViewModel. Scores 4 and 5 either switch the popup to a
 * thank-you state with an in-app review request, or open the store page and dismiss. The score
 * field is shared by the click handlers, the fifth star's animation listener and postFeedback.
 * breakSignal lets an early click cancel the delayed star reveal.
 */
package com.video.music.editor.maker.ui.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.airbnb.lottie.LottieDrawable
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.video.music.editor.maker.R
import com.video.music.editor.maker.databinding.RatePopupBinding
import com.video.music.editor.maker.util.isThrottled
import com.video.music.editor.maker.viewmodel.activity.SettingViewModel
import com.bribeza.base.util.StorePage
import com.bribeza.base.util.MainHandler
import com.bribeza.video.repository.data.request.FeedbackRequest
import com.bribeza.video.repository.data.request.FeedbackParams
import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.ScaleConfig

/**
 * isInApp picks the 4- and 5-star path: true shows the thank-you layout and requests an in-app
 * review, false opens the store listing and closes the popup.
 */
class RatePopup(val activity: Activity, private val isInApp: Boolean = true) :
    BasePopupWindow(activity) {
        
    /**
     * Set by any click except close, and read once when the 180 ms delayed reveal in showStar
     * fires, so a click before that moment skips the whole star animation.
     */
    private var breakSignal = false

    private val binding = RatePopupBinding.inflate(activity.layoutInflater)

    /**
     * Assigned only when the host is a ComponentActivity, through the activity-scoped viewModels
     * delegate; postFeedback reads it.
     */
    private lateinit var viewModel: SettingViewModel

    /**
     * 0 means no star has been chosen yet; clicks set it to 1 through 5.
     */
    private var score = 0

    init {
        if (activity is ComponentActivity) {
            viewModel = activity.viewModels<SettingViewModel>().value
        }
        contentView = binding.root
        popupGravity = Gravity.CENTER
        // With back press and outside taps both disabled, the popup closes only through ivClose or
        // the delayed dismiss calls on the store and feedback paths.
        setBackPressEnable(false)
        setOutSideDismiss(false)
        setKeyboardAdaptive(true)
        setOnDismissListener(object : OnDismissListener() {
            override fun onDismiss() {
                // Runs on every dismissal path, so the keyboard raised by goFeedBack never
                // outlives the popup.
                KeyboardUtils.hideSoftInput(binding.etScoreFeedback)
            }
        })
        setShowAnimation(AnimationHelper.asAnimation().withScale(ScaleConfig.CENTER).toShow())
    }


    /**
     * Reveals the feedback section and focuses its input with the keyboard up; used for scores 1
     * to 3.
     */
    private fun goFeedBack() {
        binding.clFeedBack.isVisible = true
        KeyboardUtils.showSoftInput(binding.etScoreFeedback)
    }

    /**
     * Collapses the feedback section first, so moving from a low score to 4 or 5 hides a form that
     * is already open.
     */
    private fun goGooglePlay() {
        KeyboardUtils.hideSoftInput(binding.etScoreFeedback)
        binding.clFeedBack.isVisible = false
        binding.apply {
            // The in-app branch keeps the popup open but swaps it to the thank-you layout: it
            // hides the stars, the description and the store button.
            if (isInApp) {
                binding.tvTitle.text = context.resources.getString(R.string.score_dialog_title_like)
                binding.btnRateOnGp.isInvisible = true
                binding.clThanksTop.isVisible = true
                binding.clScoreStar.isGone = true
                binding.tvScoreDesc.isInvisible = true
                binding.vScorePopupBottomBg.isVisible = true
                com.video.music.editor.maker.util.InAppReviewHelper.requestReview(activity)
            } else {
                StorePage.open(activity, "com.video.music.editor.maker")
                // The popup is not closed at once; it closes 500 ms after the store page is
                // launched.
                MainHandler.get().postDelayed({ dismiss() }, 500)
            }
        }
    }

    /**
     * Packs the typed text as content and the score as a JSON extra, so a 2-star rating carries
     * number 2 inside that JSON string, then posts it and closes the popup after 500 ms.
     */
    private fun postFeedback() {
        KeyboardUtils.hideSoftInput(binding.etScoreFeedback)
        val content = FeedbackParams()
        content.content = binding.etScoreFeedback.text.toString()
        val extra = FeedbackRequest.FeedbackExtra()
        extra.number = score
        content.extra = GsonUtils.toJson(extra)
        viewModel.postFeedBackToService(content)
        MainHandler.get().postDelayed({
            dismiss()
            CustomToast(context, CustomToast.TYPE_CONFIRM).setText(R.string.thank_for_feed_back)
        }, 500)
    }

    /**
     * Scales the view from 0 through the keyframes 1.1, 1, 1.05, 1, 1.02, 1, spread over 800 ms,
     * which gives a pop with shrinking bounces. The alpha track holds the view fully opaque. l is
     * the start delay in milliseconds.
     */
    private fun showAnimator(view: ImageView, l: Long, listener: Animator.AnimatorListener? = null) {
        val scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0f, 1.1f, 1f, 1.05f, 1f, 1.02f, 1f)
        val scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0f, 1.1f, 1f, 1.05f, 1f, 1.02f, 1f)
        val alpha = ObjectAnimator.ofFloat(view, "alpha", 1f, 1f)
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(scaleX, scaleY, alpha)
        animatorSet.duration = 800
        animatorSet.startDelay = l
        listener?.let {
            animatorSet.addListener(it)
        }
        animatorSet.start()
    }

    /**
     * Waits 180 ms, then starts the stars 80 ms apart. The fifth star starts 320 ms after the
     * first and ends about 180 + 320 + 800 = 1300 ms after this call.
     */
    private fun showStar() {
        MainHandler.get().postDelayed({
            if (breakSignal) return@postDelayed
            showAnimator(binding.startOne, 0)
            showAnimator(binding.startTwo, 80)
            showAnimator(binding.startThree, 160)
            showAnimator(binding.startFour, 240)
            showAnimator(
                binding.startFive,
                320,
                object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {

                    }

                    override fun onAnimationEnd(animation: Animator) {
                        // If no score has been chosen by the time the last star settles, the
                        // highest-score animation is shown as a prompt. A choice made during the
                        // animation keeps whatever state that click set.
                        if (score == 0) {
                            binding.lavScoreHighest.isVisible = true
                        }
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }
                },
            )
        }, 180)
    }

    /**
     * Starts the star reveal and wires every interactive view. One shared listener handles the
     * stars, close, the highest-score animation and submit.
     */
    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        showStar()
        listOf(
            binding.ivClose,
            binding.startOne,
            binding.startTwo,
            binding.startThree,
            binding.startFour,
            binding.startFive,
            binding.lavScoreHighest,
            binding.btnScoreFeedback,
        ).forEach {
            // Clicks for which isThrottled() is true are dropped. The rest are dispatched by the
            // identity of the clicked view.
            it.setOnClickListener { p0 ->
                if (p0.isThrottled()) return@setOnClickListener
                binding.apply {
                    when (p0) {
                        btnScoreFeedback -> {
                            postFeedback()
                        }

                        ivClose -> {
                            KeyboardUtils.hideSoftInput(binding.etScoreFeedback)
                            dismiss()
                        }

                        // Scores 1 to 3 fill the stars up to the choice, clear the rest of the
                        // first four, and stop and hide the highest-score animation before opening
                        // the form.
                        startOne -> {
                            score = 1
                            startOne.setImageResource(R.mipmap.cat_ic_star_selected);
                            startTwo.setImageResource(R.mipmap.cat_ic_star_unselected);
                            startThree.setImageResource(R.mipmap.cat_ic_star_unselected);
                            startFour.setImageResource(R.mipmap.cat_ic_star_unselected);
                            lavScoreHighest.cancelAnimation()
                            lavScoreHighest.isInvisible = true
                            goFeedBack()
                        }

                        startTwo -> {
                            score = 2
                            startOne.setImageResource(R.mipmap.cat_ic_star_selected);
                            startTwo.setImageResource(R.mipmap.cat_ic_star_selected);
                            startThree.setImageResource(R.mipmap.cat_ic_star_unselected);
                            startFour.setImageResource(R.mipmap.cat_ic_star_unselected);
                            lavScoreHighest.cancelAnimation()
                            lavScoreHighest.isInvisible = true
                            goFeedBack()
                        }

                        startThree -> {
                            score = 3
                            startOne.setImageResource(R.mipmap.cat_ic_star_selected);
                            startTwo.setImageResource(R.mipmap.cat_ic_star_selected);
                            startThree.setImageResource(R.mipmap.cat_ic_star_selected);
                            startFour.setImageResource(R.mipmap.cat_ic_star_unselected);
                            lavScoreHighest.cancelAnimation()
                            lavScoreHighest.isInvisible = true
                            goFeedBack()
                        }

                        // Four stars lead to the same review or store path as five, but without
                        // the highest-score animation.
                        startFour -> {
                            score = 4
                            startOne.setImageResource(R.mipmap.cat_ic_star_selected);
                            startTwo.setImageResource(R.mipmap.cat_ic_star_selected);
                            startThree.setImageResource(R.mipmap.cat_ic_star_selected);
                            startFour.setImageResource(R.mipmap.cat_ic_star_selected);
                            lavScoreHighest.cancelAnimation()
                            lavScoreHighest.isInvisible = true
                            goGooglePlay()
                        }

                        // Tapping the highest-score animation counts the same as tapping the fifth
                        // star.
                        startFive, lavScoreHighest -> {
                            score = 5
                            startOne.setImageResource(R.mipmap.cat_ic_star_selected);
                            startTwo.setImageResource(R.mipmap.cat_ic_star_selected);
                            startThree.setImageResource(R.mipmap.cat_ic_star_selected);
                            startFour.setImageResource(R.mipmap.cat_ic_star_selected);
                            lavScoreHighest.isVisible = true
                            // The loop starts 150 ms after the view becomes visible and runs until
                            // it is cancelled.
                            MainHandler.get().postDelayed(object : Runnable {
                                override fun run() {
                                    lavScoreHighest.playAnimation()
                                    lavScoreHighest.repeatCount = LottieDrawable.INFINITE
                                }
                            }, 150)
                            goGooglePlay()
                        }
                    }
                }
                // Close is left out because it dismisses the popup anyway; every other click stops
                // a star reveal that has not started yet.
                if (p0 != binding.ivClose) {
                    breakSignal = true
                }
            }
        }
        // This button is only reachable while it is visible, and goGooglePlay's in-app branch
        // makes it invisible. Its action matches the store path used when isInApp is false.
        binding.btnRateOnGp.setOnClickListener {
            StorePage.open(activity, "com.video.music.editor.maker")
            MainHandler.get().postDelayed({ dismiss() }, 500)
        }
    }

    /**
     * The source argument is not read; the call goes straight to the base showPopupWindow, which
     * plays the scale-in animation set in init.
     */
    fun showPopupWindow(source: String) {
        super.showPopupWindow()
    }
}
