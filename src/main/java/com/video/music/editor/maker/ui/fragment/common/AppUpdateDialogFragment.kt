/*
 * Shows an app-update prompt as a full-screen transparent dialog, configured entirely from the
 * argument bundle that newInstance fills under five keys. Each argument is read lazily on first
 * use, with a fallback when the key or the whole bundle is missing. updateViews, run from
 * initView, applies the force flag. A forced prompt cannot be cancelled by back press or an
 * outside touch, hides its close button, and stays open after the update button opens the target.
 * A non-forced prompt records the current time through HallNearbyCoercing and dismisses after
 * either button.
 */
package com.video.music.editor.maker.ui.fragment.common

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseDialogFragment
import com.video.music.editor.maker.databinding.LayoutUpdateAppBinding
import com.video.music.editor.maker.util.isThrottled
import com.bribeza.base.app.BaseApplication
import com.bribeza.base.util.openInGooglePlay
import com.bribeza.base.util.openInBrowser
import com.bribeza.video.repository.data.cache.HallNearbyCoercing

class AppUpdateDialogFragment : BaseDialogFragment(R.layout.layout_update_app) {

    /**
     * Falls back to false when arguments are missing, so an instance built without newInstance
     * behaves as a dismissible prompt.
     */
    val isForceUpdate by lazy {
        this.arguments?.getBoolean("is_force_update", false) ?: false
    }

    /**
     * 0 routes the update click through openInGooglePlay; any other value goes to
     * openInBrowser.
     */
    val updateType by lazy {
        this.arguments?.getInt("update_type", 0) ?: 0
    }

    val updateUrl by lazy {
        // Empty when absent; handed unchanged to whichever opener updateType selects.
        this.arguments?.getString("update_url", "") ?: ""
    }

    val updateTitle by lazy {
        this.arguments?.getString("update_title", "Upgrade") ?: "Upgrade"
    }

    val updateInfo by lazy {
        this.arguments?.getString("update_info", DEFAULT_UPDATE_INFO) ?: DEFAULT_UPDATE_INFO
    }

    /**
     * CreateMethod.BIND binds the view already inflated from the layout passed to the base
     * constructor instead of inflating a second one.
     */
    val binding: LayoutUpdateAppBinding by viewBinding(CreateMethod.BIND)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate because a DialogFragment style only takes effect if set before the
        // dialog is created.
        setStyle(STYLE_NORMAL, R.style.SimpleDialogTransparent)
    }

    override fun onStart() {
        super.onStart()
        // 设置Dialog尺寸
        dialog?.window?.apply {
            // 状态栏透明
            statusBarColor = Color.TRANSPARENT

            // Reassigning attributes pushes the edited layout params back to the window; changing
            // the returned object alone would not apply them.
            attributes = attributes.apply {
                // 设置Dialog位置
                gravity = Gravity.BOTTOM
                // 设置Dialog尺寸
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
            // 设置window背景
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        updateViews()
    }

    override fun initListener() {
    }

    fun updateViews() {
        if (!isForceUpdate) {
            // 非强制更新时记录当前时间
            HallNearbyCoercing.setFirstShowUpdateTime(System.currentTimeMillis())
        }

        // 如果是强制更新，点击其它地方禁止退出弹窗
        // 如果不是强制更新（提示更新），点击其它地方可以退出
        dialog?.setCancelable(!isForceUpdate)
        // Both calls use the same flag, so back press and outside touches are always allowed or
        // blocked together.
        dialog?.setCanceledOnTouchOutside(!isForceUpdate)

        // 是否展示如果是强制更新，就不要退出按钮
        // 如果不是强制更新（提示更新），展示退出按钮
        binding.imgClose.visibility = if (isForceUpdate) View.GONE else View.VISIBLE

        // 退出按钮点击事件，点击则退出弹窗
        binding.imgClose.setOnClickListener { onCloseClick(it) }

        // 标题
        binding.tvUpdateTitle.text = updateTitle

        // 更新内容
        binding.tvUpdateInfo.text = updateInfo

        // 更新按钮
        // 如果不是强制更新（提示更新），点击更新按钮则退出弹窗
        // 如果是强制更新，点击更新按钮不要退出弹窗
        binding.btnUpdateNow.setOnClickListener { onUpdateClick(it) }
    }

    companion object {
        fun newInstance(
            isForceUpdate: Boolean,
            updateType: Int,
            url: String,
            title: String,
            info: String
        ): AppUpdateDialogFragment {
            val bundle = Bundle()
            val dialog = AppUpdateDialogFragment()
            bundle.putBoolean("is_force_update", isForceUpdate)
            bundle.putInt("update_type", updateType)
            bundle.putString("update_url", url)
            bundle.putString("update_title", title)
            bundle.putString("update_info", info)
            dialog.arguments = bundle
            return dialog
        }

        /**
         * Applies only when the bundle lacks update_info; newInstance always stores a non-null
         * info, so it covers instances created some other way.
         */
        const val DEFAULT_UPDATE_INFO = "You have a new version that can \nbe upgraded."

        /**
         * Opens updateUrl with the application context rather than the dialog's activity, then
         * dismisses only for a non-forced prompt, so a forced prompt is still showing when the
         * user comes back.
         */
        private fun AppUpdateDialogFragment.onUpdateClick(view: View) {
            // Returns early on a rapid repeat click, so the update action is skipped.
            if (view.isThrottled()) {
                return
            }

            if (updateType == 0) {
                openInGooglePlay(
                    BaseApplication.appContext,
                    updateUrl
                )
            } else {
                openInBrowser(BaseApplication.appContext, updateUrl)
            }

            if (!isForceUpdate) {
                // dismissAllowingStateLoss lets the dismissal proceed even after the host has
                // saved its state, where a plain dismiss would throw.
                this.dismissAllowingStateLoss()
            }
        }

        private fun AppUpdateDialogFragment.onCloseClick(view: View) {
            if (view.isThrottled()) {
                return
            }

            // Only reachable on a non-forced prompt, since the close button is hidden otherwise.
            this.dismissAllowingStateLoss()
        }
    }

}
