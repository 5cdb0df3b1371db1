/*
 * Bottom-anchored, full-screen dialog that offers a rewarded ad for the scene passed as type and
 * reports the result to a listener set by the caller. newInstance stores title and type in the
 * arguments, initView reads them back and wires the buttons, and confirm calls showRewardAd. When
 * the ad helper's first callback fires, the dialog shows a loading label while checkAdAvailable
 * checks once a second. It then either calls showRewardAd again or gives up with a toast.
 */
package com.video.music.editor.maker.ui.fragment.template.edit

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.video.music.editor.maker.R
import com.video.music.editor.maker.ad.AdRewardUtils
import com.video.music.editor.maker.base.BaseDialogFragment
import com.video.music.editor.maker.databinding.DialogFragmentBreakWatchAdBinding
import com.video.music.editor.maker.ui.view.CustomToast
import com.video.music.editor.maker.util.isThrottled
import com.telsavio.handler.handler.RewardAdHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Description: 观看激励广告的弹窗
 *
 */
class BreakWatchAdDialogFragment : BaseDialogFragment(R.layout.dialog_fragment_break_watch_ad) {
    companion object {
        const val TYPE_KEY = "TYPE"

        /**
         * Title and type travel in the arguments bundle, so they come back with the fragment when
         * the system recreates it.
         */
        fun newInstance(title: String, type: String): BreakWatchAdDialogFragment {
            val args = Bundle()
            args.putString("TITLE", title)
            args.putString(TYPE_KEY, type)
            val fragment = BreakWatchAdDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * CreateMethod.BIND binds to the view already inflated from the layout given to the base
     * constructor.
     */
    private val binding: DialogFragmentBreakWatchAdBinding by viewBinding(CreateMethod.BIND)

    private var title = ""
    private var type = ""
    private var retryCount = 0
    private val maxRetryCount = 4// 监听广告剩余缓存数量的最大次数

    /**
     * Read only when the helper's second callback fires, so a listener set before then receives
     * the Boolean; after onDestroy it is null and results are dropped.
     */
    private var rewardListener: ((Boolean) -> Unit)? = null

    fun setOnRewardListener(listener: (Boolean) -> Unit) {
        this.rewardListener = listener
    }

    override fun initView(savedInstanceState: Bundle?) {
        // A missing argument turns into the text "null" through toString, so title and type are
        // never Kotlin null.
        title = (arguments?.getString("TITLE")).toString()
        type = (arguments?.getString(TYPE_KEY)).toString()

        binding.tvTitle.text = title
        binding.cancel.setOnClickListener {
            if (it.isThrottled()) return@setOnClickListener
            dismissAllowingStateLoss()
        }

        binding.confirm.setOnClickListener {
            if (it.isThrottled()) return@setOnClickListener
            // Runs only while attached to an activity, which also becomes the context used later
            // for the toast.
            activity?.let { ctx -> showRewardAd(ctx, type) }
        }
    }

    // 显示激励广告(加载中状态)
    private fun showRewardAd(context: Context, adScenes: String) {
        activity?.let {
            AdRewardUtils.showRewardAd(it, adScenes, "",
                {
                    // The loading label and hidden icon set here are restored in both final
                    // branches of checkAdAvailable.
                    binding.tvRetry.text = getString(R.string.text_content_loading)
                    binding.ivRetryAd.visibility = View.GONE
                    checkAdAvailable(context, adScenes)
                },
                { rewarded ->
                    rewardListener?.invoke(rewarded)
                },
                false)
        }
    }

    // 延迟后检查广告是否就绪，未就绪时重试
    private fun checkAdAvailable(context: Context, adScenes: String) {
        // Counted before each check: counts 1 to 4 lead to another check, and at count 5 the test
        // 5 <= 4 fails, so at most five one-second checks run before the toast.
        retryCount++
        lifecycleScope.launch(Dispatchers.IO) {
            // The block runs on IO and is cancelled when the fragment's lifecycle falls below
            // CREATED.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                delay(1000)
                val isReady = RewardAdHandler.isAnyAdAvailable("")
                if (isReady) {
                    // View updates and the next ad attempt move to the main thread because this
                    // coroutine runs on IO.
                    withContext(Dispatchers.Main) {
                        binding.tvRetry.text = getString(R.string.retry)
                        binding.ivRetryAd.visibility = View.VISIBLE
                        showRewardAd(context, adScenes)
                    }
                } else if (retryCount <= maxRetryCount) {
                    // Each retry launches a fresh coroutine with its own one-second delay instead
                    // of looping here.
                    checkAdAvailable(context, adScenes)
                } else {
                    // 此时无广告了
                    withContext(Dispatchers.Main) {
                        binding.tvRetry.text = getString(R.string.retry)
                        binding.ivRetryAd.visibility = View.VISIBLE
                        CustomToast(
                            context,
                            CustomToast.TYPE_NO_NET,
                            Gravity.BOTTOM
                        ).setText(R.string.watchad_actvity_no_reward_cache_ad)
                    }
                    // Reset so a later confirm tap starts a new round of checks.
                    retryCount = 0
                }
            }
        }
    }

    override fun initData() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set before the dialog is built, which happens after onCreate.
        setStyle(STYLE_NORMAL, R.style.SimpleDialog)
    }

    override fun onDestroy() {
        super.onDestroy()
        rewardListener = null
    }

    override fun onStart() {
        super.onStart()
        // The window exists only once the dialog is created, so it is sized here to fill the
        // screen, anchored at the bottom, with a transparent background.
        dialog?.window?.run {
            statusBarColor = Color.TRANSPARENT
            attributes.run {
                gravity = Gravity.BOTTOM
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
                // Reassigning the edited params is what applies them to the window.
                attributes = this
            }
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }
}
