/*
 * Shows a bottom-anchored, full-width dialog that asks the user to open the system Settings when
 * there is no network, and reports its display and the Settings tap through PopWindowsInfo under
 * "check_internet". The user taps the settings button, leaves for Settings and comes back. The
 * resulting onResume checks connectivity and, if connected, shows a top toast, sets CONFIRM_KEY to
 * true in the arguments and dismisses the dialog; the close button dismisses without setting the
 * flag.
 */
package com.video.music.editor.maker.ui.view

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import com.blankj.utilcode.util.NetworkUtils
import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseDialogFragment
import com.video.music.editor.maker.databinding.DialogFragmentNoNetworkBinding
import com.video.music.editor.maker.util.isThrottled
import com.bribeza.video.repository.util.report.PopWindowsInfo
import by.kirich1409.viewbindingdelegate.viewBinding

class NoNetworkSettingDialogFragment : BaseDialogFragment(R.layout.dialog_fragment_no_network) {
    companion object {
        const val CONFIRM_KEY = "CONFIRM"

        /**
         * Attaches an empty Bundle so that arguments is non-null; without it, the safe-call write
         * of the confirm flag in onResume would do nothing.
         */
        fun newInstance(): NoNetworkSettingDialogFragment{
            return NoNetworkSettingDialogFragment().apply {
                arguments = Bundle()
            }
        }
    }

    val binding by viewBinding<DialogFragmentNoNetworkBinding>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate, before the dialog is built, so that the style applies to it.
        setStyle(STYLE_NORMAL, R.style.SimpleDialog)
    }

    override fun initView(savedInstanceState: Bundle?) {
        PopWindowsInfo.showPopWindowsInfo(PopWindowsInfo.PopAction.ACTION_10, "check_internet")
        dialog?.setCanceledOnTouchOutside(true)

        binding.btnSetting.setOnClickListener {
            // The button opens Settings only when isThrottled returns false for it.
            if (!it.isThrottled()){
                PopWindowsInfo.showPopWindowsInfo(PopWindowsInfo.PopAction.ACTION_20, "check_internet")
                val intent = Intent(Settings.ACTION_SETTINGS)
                context?.startActivity(intent)
            }
        }

        binding.close.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    override fun initData() {

    }


    override fun onResume() {
        super.onResume()
        // This runs on every resume, including the first display, so a connection that is already
        // restored closes the dialog at once.
        if(NetworkUtils.isConnected()){
            activity?.let {
                CustomToast(it, gravity = Gravity.TOP).setText(R.string.newtwork_connected_success)
            }
            arguments?.putBoolean(CONFIRM_KEY, true)
            dismissAllowingStateLoss()
        }
    }

    override fun onStart() {
        super.onStart()
        // The window is configured here because the dialog's window exists by onStart; it sits at
        // the bottom at full width over a transparent background.
        val window: Window? = dialog?.window
        if(window != null){
            window.statusBarColor = Color.TRANSPARENT
            val params = window.attributes
            params.gravity = Gravity.BOTTOM
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = params
            window.setWindowAnimations(R.style.animate_dialog)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }
}
