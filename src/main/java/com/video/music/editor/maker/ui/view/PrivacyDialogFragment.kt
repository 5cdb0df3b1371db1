/*
 * Shows the bundled privacy policy HTML in a full-screen dialog with a transparent background.
 * Tapping agree, close or the root layout dismisses it. initView loads the page and wires the
 * taps, onCreateDialog allows cancelling by touching outside, and onStart reshapes the window each
 * time the dialog starts.
 */
package com.video.music.editor.maker.ui.view

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup

import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding

import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseDialogFragment
import com.video.music.editor.maker.databinding.DialogFragmentPrivacyBinding

class PrivacyDialogFragment : BaseDialogFragment(R.layout.dialog_fragment_privacy) {
    /**
     * CreateMethod.BIND binds to the view already inflated from the layout passed to the base
     * class instead of inflating a new one.
     */
    val binding: DialogFragmentPrivacyBinding by viewBinding(CreateMethod.BIND)

    companion object {
        fun newInstance(): PrivacyDialogFragment {
            val args = Bundle()
            val fragment = PrivacyDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Any failure while loading the page is swallowed, so the listeners below are still set
        // and the dialog can be closed.
        try {
            activity?.assets
            binding.tvPrivacyContent.setBackgroundColor(Color.TRANSPARENT)
            binding.tvPrivacyContent.loadUrl("file:///android_asset/privacy-policy.html")
        } catch (e: Throwable) {
        }
        // dismissAllowingStateLoss avoids the exception a plain dismiss throws once the host's
        // state has been saved.
        binding.btnAgree.setOnClickListener { dismissAllowingStateLoss() }
        binding.btnClose.setOnClickListener { dismissAllowingStateLoss() }
        binding.rootLayout.setOnClickListener { dismissAllowingStateLoss() }
    }

    override fun initData() {}

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    override fun onStart() {
        super.onStart()
        // The window exists only once the dialog does; without it the layout changes are skipped.
        val window = dialog?.window ?: return
        window.setGravity(Gravity.CENTER)
        window.decorView.setPadding(0, 0, 0, 0)
        val windowParams = window.attributes
        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        windowParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = windowParams
        window.setWindowAnimations(R.style.animate_dialog)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
