/*
 * Shows one of two header layouts in the settings screen, chosen by whether the user has VIP
 * status. switchVipView removes the header it added last and inflates the matching one, either a
 * plain VIP header or a non-VIP header with gradient text, a Lottie diamond and a go-pro button.
 * The button calls goProListener when it is clicked, not when it is set up, so setGoProListener
 * can run before or after switchVipView.
 */
package com.video.music.editor.maker.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import com.airbnb.lottie.LottieAnimationView
import com.video.music.editor.maker.R

class SettingProView(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    /**
     * Tracks the only header this view added, so switchVipView removes just that child and leaves
     * any other children alone.
     */
    private var currentView: View? = null

    private var goProListener: (() -> Unit)? = null

    private fun addNoVipView() {
        // Inflating with a null parent leaves layoutParams null until addView supplies FrameLayout
        // defaults, which is why the size is set only after addView.
        val view = LayoutInflater.from(context).inflate(R.layout.setting_no_vip_head_view, null)
        val goPro = view.findViewById<GoProAnimationView>(R.id.go_pro_button)!!
        goPro.setOnClickListener {
            goProListener?.invoke()
        }
        val tvUnlockFeature = view.findViewById<NunitoTextView>(R.id.tv_unlock_feature)!!
        val tvNoWatermark = view.findViewById<NunitoTextView>(R.id.tv_no_watermark)!!
        val lavDiamond = view.findViewById<LottieAnimationView>(R.id.lav_diamond)!!
        // Both labels get the same two-colour gradient from R.color.color_FF4BFF to
        // R.color.color_1DBFFF.
        tvUnlockFeature.setGradientColor(
            ContextCompat.getColor(context, R.color.color_FF4BFF),
            ContextCompat.getColor(context, R.color.color_1DBFFF)
        )
        tvNoWatermark.setGradientColor(
            ContextCompat.getColor(context, R.color.color_FF4BFF),
            ContextCompat.getColor(context, R.color.color_1DBFFF)
        )
        addView(view)
        lavDiamond.playAnimation()
        view.layoutParams = view.layoutParams.apply {
            this.width = ViewGroup.LayoutParams.MATCH_PARENT
            this.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        currentView = view
    }

    private fun addVipView() {
        val view = LayoutInflater.from(context).inflate(R.layout.setting_vip_head_view, null)
        addView(view)
        view.layoutParams = view.layoutParams.apply {
            this.width = ViewGroup.LayoutParams.MATCH_PARENT
            this.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        currentView = view
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
    }

    fun setGoProListener(block: () -> Unit) {
        goProListener = block
    }

    /**
     * Calling this twice with the same value still discards the old header and inflates a new one,
     * which also restarts the diamond animation.
     */
    fun switchVipView(isVip: Boolean) {
        currentView?.let { removeView(it) }
        if (isVip) {
            addVipView()
        } else {
            addNoVipView()
        }
    }
}
