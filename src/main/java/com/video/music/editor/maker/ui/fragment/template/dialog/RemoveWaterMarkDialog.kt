/*
 * Shows a full-screen dialog about removing a watermark and reports the user's choice to the host
 * through optional callbacks. When isGpSource() or AdShowManager.isChannelAllowed() holds,
 * initView reads a count from WatermarkCache, spends one of three free uses while any remain, and
 * shows either the uses left or a failure message. Otherwise it shows a join-pro message. Both
 * buttons test the same condition and count, so their callbacks depend on what initView computed.
 * Hosts must set the callbacks before the view is created, and all of them are cleared when the
 * lifecycle is destroyed.
 */
package com.video.music.editor.maker.ui.fragment.template.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup

import androidx.core.text.HtmlCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding

import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseDialogFragment
import com.video.music.editor.maker.databinding.DialogFragmentRemoveWaterMarkBinding
import com.video.music.editor.maker.util.RtlChecker
import com.video.music.editor.maker.util.setOnClickListeners
import com.bribeza.base.app.BaseApplication
import com.bribeza.video.common.ad.AdShowManager
import com.bribeza.video.common.install.InstallSourceHelper.isGpSource
import com.bribeza.video.repository.data.cache.HallNearbyCoercing as WatermarkCache

class RemoveWaterMarkDialog : BaseDialogFragment(R.layout.dialog_fragment_remove_water_mark) {

    companion object {
        fun newInstance(): RemoveWaterMarkDialog {
            return RemoveWaterMarkDialog()
                .apply {
                    arguments = Bundle()
                }
        }

    }

    /**
     * Each callback is null until the host sets it. Calls use ?.invoke, so an unset callback drops
     * its event.
     */
    private var onCloseAd: (() -> Unit)? = null
    private var onWatermarkRemoveAd: (() -> Unit)? = null
    private var onUpdated: (() -> Unit)? = null
    private var onWatermarkRemoveLimit: (() -> Unit)? = null
    private val binding: DialogFragmentRemoveWaterMarkBinding by viewBinding(CreateMethod.BIND)

    override fun initView(savedInstanceState: Bundle?) {
        // The dialog is dismissed before onCloseAd runs. In the gated branch onCloseAd fires only
        // while removeCount is below 3, so no close callback comes after the last free use is
        // spent.
        arrayOf(binding.closeButton).setOnClickListeners {
            dismissAllowingStateLoss()
            if (isGpSource() || AdShowManager.isChannelAllowed()) {
                if (removeCount < maxRemoveCount) {
                    onCloseAd?.invoke()
                }

            } else {
                onCloseAd?.invoke()
            }

        }
        // This button does not dismiss the dialog. It sends the host to the limit path once
        // removeCount has reached 3, and to the ad path otherwise.
        arrayOf(binding.tvPro).setOnClickListeners {
            if (isGpSource() || AdShowManager.isChannelAllowed()) {
                if (removeCount >= maxRemoveCount) {
                    onWatermarkRemoveLimit?.invoke()
                } else {
                    onWatermarkRemoveAd?.invoke()
                }
            } else {
                onWatermarkRemoveAd?.invoke()
            }

        }
        // Dropping the lambdas on destroy stops this fragment from holding the host's closures
        // after it is gone.
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                super.onDestroy(owner)
                onCloseAd = null
                onWatermarkRemoveAd = null
                onUpdated = null
                onWatermarkRemoveLimit = null
            }
        })

        // Turns the arrow to point the other way under right-to-left layouts.
        binding.ivRightArrow.rotation = if (RtlChecker.isRtl()) 180f else 0f
        if (isGpSource() || AdShowManager.isChannelAllowed()) {
            removeCount = WatermarkCache.PressReusedAccessible()
            binding.tvDescInfo.setTextColor(Color.parseColor("#A6A6A9"))
            // For example, a stored count of 3 leads straight to the failure title, image and
            // message, and no use is spent.
            if (removeCount >= maxRemoveCount) {
                binding.tvTitle.text = BaseApplication.appContext.getString(R.string.watermark_remove_faid_text)
                binding.titleView.setImageResource(R.drawable.cat_img_pop_watermark_removal_failed)
                binding.tvDescInfo.text = BaseApplication.appContext.getString(R.string.watermark_remove_faid_message)
            } else {
                // Opening the dialog itself uses up a removal. With a stored 0, the count becomes
                // 1, is passed to ApplyClientPrioritizes, and the tip reads 2 of 3 left. With a
                // stored 2, the count becomes 3, so the buttons then act as if the limit is
                // reached.
                removeCount += 1
                WatermarkCache.ApplyClientPrioritizes(removeCount)
                val content = String.format(
                    BaseApplication.appContext.getString(R.string.remove_watermark_times_free_tip),
                    maxRemoveCount - removeCount, maxRemoveCount
                )
                binding.tvDescInfo.text = HtmlCompat.fromHtml(content, HtmlCompat.FROM_HTML_MODE_LEGACY)
                binding.tvDescInfo.setTextColor(Color.parseColor("#A6A6A9"))
                // onUpdated fires here during initView, so it is lost unless it was set before the
                // view was built.
                onUpdated?.invoke()
                WatermarkCache.EnGrantedDaughters(0)
            }
        } else {
            binding.tvDescInfo.setTextColor(Color.parseColor("#61ffffff"))
            binding.tvDescInfo.text = BaseApplication.appContext.getString(R.string.join_pro_unlock_text)
            onUpdated?.invoke()
        }
    }

    // Number of free watermark removals already used, and how many are allowed.
    private var removeCount = 0
    private val maxRemoveCount = 3
    override fun initData() {
    }

    /**
     * The window fills the screen with a transparent background, so the layout supplies all
     * visible chrome.
     */
    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        window?.let {
            it.statusBarColor = Color.TRANSPARENT
            val wlp = it.attributes
            wlp.gravity = Gravity.CENTER
            wlp.width = ViewGroup.LayoutParams.MATCH_PARENT
            wlp.height = ViewGroup.LayoutParams.MATCH_PARENT
            it.attributes = wlp
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        // Back presses and outside taps cannot cancel the dialog. Within this code, the close
        // button is what dismisses it.
        this@RemoveWaterMarkDialog.dialog?.setCancelable(false)
        this@RemoveWaterMarkDialog.dialog?.setCanceledOnTouchOutside(false)
    }

    /**
     * Each setter replaces any earlier callback. It must be called before the view is created to
     * catch the onUpdated call made during initView.
     */
    fun setOnUpdated(
        onUpdated: (() -> Unit),
    ) {
        this.onUpdated = onUpdated
    }

    fun setOnCloseAd(
        onCloseAd: (() -> Unit),
    ) {
        this.onCloseAd = onCloseAd
    }

    fun setOnWatermarkRemoveLimit(
        onWatermarkRemoveLimit: (() -> Unit),
    ) {
        this.onWatermarkRemoveLimit = onWatermarkRemoveLimit
    }

    fun setOnWatermarkRemoveAd(
        onWatermarkRemoveAd: (() -> Unit),
    ) {
        this.onWatermarkRemoveAd = onWatermarkRemoveAd
    }

}
