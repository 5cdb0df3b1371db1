/*
 * Shows a full-screen dialog that offers to unlock VIP content, either directly or through a
 * rewarded ad. Title, description, entrance and ad type come in through the arguments set by
 * newInstance and are read in initView. Each button is throttled, reports a distinct window code,
 * and then closes the dialog or starts the ad. Once a reward is granted, checkAdAvailable polls
 * about once a second for another ad and hides the close button while waiting. It plays the next
 * ad when one is ready, or gives up after a fixed number of checks. Hosts learn the outcome
 * through four optional listeners set before the dialog is shown.
 */
package com.video.music.editor.maker.ui.fragment.template

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding

import com.video.music.editor.maker.R
import com.video.music.editor.maker.ad.AdRewardUtils
import com.video.music.editor.maker.base.BaseDialogFragment
import com.video.music.editor.maker.databinding.DialogFragmentTemplateDetailVipBinding
import com.video.music.editor.maker.ui.view.CustomToast
import com.video.music.editor.maker.util.isThrottled
import com.bribeza.video.repository.util.report.SubscribeWindowInfo
import com.telsavio.handler.handler.RewardAdHandler

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 模板详情 VIP 解锁弹窗 Fragment
 */
class UnlockVipDialogFragment : BaseDialogFragment(R.layout.dialog_fragment_template_detail_vip) {

    /**
     * Receives the result from the ad-close callback in showRewardAd, just before the dialog
     * dismisses itself.
     */
    private var onAdClosed: ((Boolean) -> Unit)? = null
    private val entrance = ""
    /**
     * Set true when a reward is granted. While it stays true, failed availability checks keep
     * retrying. It is cleared when the next ad is ready or when the checks give up.
     */
    var isRewarded = false
    /**
     * Counts checkAdAvailable calls and is reset to 0 after giving up.
     */
    private var attemptCount = 0
    private var onCloseListener: (() -> Unit)? = null

    //没有广告播放类型，直接跳过广告
    private var onSkipAdListener: (() -> Unit)? = null

    //广告播放开始/完成回调
    private var onAdStateChange: ((Boolean) -> Unit)? = null
    /**
     * Because the check uses <=, calls 1 to 4 retry and the check on call 5 gives up, so five
     * checks run about one second apart.
     */
    private val maxAdAttempts = 4

    /**
     * CreateMethod.BIND binds to the view already inflated from the layout passed to the
     * superclass.
     */
    private val binding: DialogFragmentTemplateDetailVipBinding by viewBinding(CreateMethod.BIND)

    companion object {
        private const val KEY_ENTRANCE = "from_entrance"
        private const val KEY_UNLOCK_TITLE = "unlock_title"
        private const val KEY_UNLOCK_DESCRIPTION = "unlock_description"
        private const val KEY_AD_TYPE = "ad_type"
        // With NO_AD_TYPE, unlocking goes straight to onSkipAdListener. Any other value, such as
        // AD_TYPE_REWARDED, shows a rewarded ad.
        const val NO_AD_TYPE = -1 // 无广告标识
        const val AD_TYPE_REWARDED = 1 // 激励广告


        /**
         * 创建 Fragment 实例
         * @param entrance 入口来源
         * @param unlockTitle 标题文本
         * @param unlockDescription 描述文本
         */
        fun newInstance(
            entrance: String,
            unlockTitle: String,
            unlockDescription: String,
            adType: Int = NO_AD_TYPE // 透传广告类型
        ): UnlockVipDialogFragment {
            // Values travel in arguments rather than constructor parameters, so they survive when
            // the system recreates the fragment.
            return UnlockVipDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_ENTRANCE, entrance)
                    putString(KEY_UNLOCK_TITLE, unlockTitle)
                    putString(KEY_UNLOCK_DESCRIPTION, unlockDescription)
                    putInt(KEY_AD_TYPE, adType) // 存广告类型
                }
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        val entrance = arguments?.getString(KEY_ENTRANCE) ?: ""
        val titleText = arguments?.getString(KEY_UNLOCK_TITLE) ?: ""
        val descriptionText = arguments?.getString(KEY_UNLOCK_DESCRIPTION) ?: ""
        val adType = arguments?.getInt(KEY_AD_TYPE) ?: NO_AD_TYPE // 取广告类型

        binding.apply {
            tvUnlock.text = titleText
            tvUnlockDescription.text = descriptionText

            // Tapping the root container closes the dialog the same way as onCloseClick, including
            // the close listener.
            clRoot.setOnClickListener {
                onCloseClick(entrance, it)
            }
            btnUnlock.setOnClickListener {
                onUnlockClick(entrance,adType, it)
            }

            btnClose.setOnClickListener {
                onCancelClick(entrance, it)
            }
        }
        // Reports the window as shown once the views are bound.
        SubscribeWindowInfo.reportSubscribeWindow(entrance, 810)
    }

    override fun initData() {
    }

    fun setOnAdClosedListener(listener: (Boolean) -> Unit) {
        onAdClosed = listener
    }

    fun setOnCloseListener(listener: () -> Unit) {
        onCloseListener = listener
    }

    fun setOnAdStateChangeListener(listener: (Boolean) -> Unit) {
        onAdStateChange = listener
    }

    fun setOnSkipAdListener(listener: () -> Unit) {
        onSkipAdListener = listener
    }

    private fun onCloseClick(entrance: String, it: View) {

        // Drops rapid repeat taps, so the report and the listener fire once per tap burst.
        if (it.isThrottled()) return

        SubscribeWindowInfo.reportSubscribeWindow(entrance, 811)

        // Dismisses first and then notifies. The cancel button dismisses without calling this
        // listener.
        dismissAllowingStateLoss()
        onCloseListener?.invoke()
    }

    /**
     * 点击立即解锁的处理
     */
    private fun onUnlockClick(entrance: String, adType: Int, view: View) {
        if (view.isThrottled()) return
        SubscribeWindowInfo.reportSubscribeWindow(entrance, 812)
        when (adType) {
            NO_AD_TYPE -> {
                onSkipAdListener?.invoke()
                dismissAllowingStateLoss()
            }
            else -> activity?.let { showRewardAd(it) }
        }
    }

    /**
     * 取消按钮点击
     */
    private fun onCancelClick(entrance: String, view: View) {
        if (view.isThrottled()) return
        SubscribeWindowInfo.reportSubscribeWindow(entrance, 813)
        dismissAllowingStateLoss()
    }


    /**
     * 显示激励广告
     */
    private fun showRewardAd(activity: Activity) {
        // The first callback runs when the reward is granted. It hides the close button while the
        // next ad is polled for. The second callback runs when the ad closes, forwards its result
        // and dismisses.
        AdRewardUtils.showRewardAd(activity, "ad_scenes_unlock_download", entrance, {
            isRewarded = true
            onAdStateChange?.invoke(true)
            binding.btnClose.visibility = android.view.View.GONE
            checkAdAvailable(activity)
        }, { result ->
            onAdClosed?.invoke(result)
            dismissAllowingStateLoss()
        }, false)
    }


    /**
     * 检查广告是否准备好
     * - 如果准备好：关闭按钮可见，再次展示广告
     * - 如果没准备好：在 isRewarded 时重试 checkAdAvailable，重试超过 maxAdAttempts 时放弃，关闭按钮可见
     */
    private fun checkAdAvailable(activity: Activity) {
        // Incremented before launching, so the count matches the number of checks started.
        attemptCount++
        lifecycleScope.launch(Dispatchers.IO) {
            // The block runs while the fragment is at least CREATED and is cancelled when it is
            // destroyed. The return below ends only this pass.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                delay(1_000)// 延迟1秒再检查
                // Polled on the IO dispatcher. Every view or listener update below switches to
                // Main first.
                val adReady = RewardAdHandler.isAnyAdAvailable(entrance)
                if (adReady) {
                    withContext(Dispatchers.Main) {
                        isRewarded = false
                        onAdStateChange?.invoke(false)
                        binding.btnClose.visibility = View.VISIBLE
                        // Shows the next ad, whose reward callback starts a new chain of checks.
                        showRewardAd(activity)
                    }
                    return@repeatOnLifecycle
                }
                // 广告未准备好，检查是否超过最大尝试次数
                if (attemptCount <= maxAdAttempts) {
                    if (isRewarded) {
                        // Each retry launches a fresh coroutine. If isRewarded was cleared
                        // meanwhile, the chain stops silently.
                        checkAdAvailable(activity) // 继续重试
                    }
                } else {
                    //广告未准备好，超过最大尝试次数，放弃广告
                    isRewarded = false

                    withContext(Dispatchers.Main) {
                        onAdStateChange?.invoke(false)
                        // Tells the user no ad is cached, and the close button returns so they can
                        // leave.
                        CustomToast(activity, CustomToast.TYPE_NO_NET).setText(R.string.watchad_actvity_no_reward_cache_ad)
                        binding.btnClose.visibility = View.VISIBLE
                    }
                    attemptCount = 0
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate because the style must be in place before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.SimpleDialog)
    }


    override fun onDestroyView() {
        // Drops host callbacks so the fragment stops holding them once its view is gone. Ad
        // callbacks that arrive later find null and do nothing.
        onAdStateChange = null
        onAdClosed = null
        onCloseListener = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Applied in onStart, when the dialog window exists. The window fills the screen, with a
        // transparent background and status bar, and is anchored to the bottom.
        dialog?.window?.let { window ->
            // 沉浸式状态栏
            window.statusBarColor = Color.TRANSPARENT
            // 将布局窗口设置为全屏
            window.attributes = window.attributes.apply {
                gravity = Gravity.BOTTOM  // 底部对齐
                width = WindowManager.LayoutParams.MATCH_PARENT  // 宽度=屏幕宽度
                height = WindowManager.LayoutParams.MATCH_PARENT  // 高度=屏幕高度
            }
            // 背景透明
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }
}
