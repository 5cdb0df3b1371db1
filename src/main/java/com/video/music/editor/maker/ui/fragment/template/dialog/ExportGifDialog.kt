/*
 * Shows the state of a GIF export in a dialog that the caller drives. updateProgress and
 * setExporting store their values and redraw only when a view exists, and initView draws whatever
 * was stored before. A close or confirm tap writes its code into the arguments and then dismisses,
 * so callbacks read the choice from there.
 */
package com.video.music.editor.maker.ui.fragment.template.dialog

import android.os.Bundle
import android.view.View
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseDialogFragment
import com.video.music.editor.maker.databinding.DialogFragmentExportGifBinding

/**
 * GIF export progress dialog. The button that closed it is left in its arguments under
 * "click_btn" for the screen's fragment callbacks: 1 = close (cancels the export), 2 = confirm
 * (view the GIF).
 */
class ExportGifDialog : BaseDialogFragment(R.layout.dialog_fragment_export_gif) {
    companion object {
        const val KEY_CLICK_BTN = "click_btn"
        const val CLICK_CLOSE = 1
        const val CLICK_CONFIRM = 2

        /**
         * Starts with an empty arguments bundle so that the click code always has a bundle to go
         * into.
         */
        fun newInstance(): ExportGifDialog {
            val dialog = ExportGifDialog()
            dialog.arguments = Bundle()
            return dialog
        }
    }

    private val binding: DialogFragmentExportGifBinding by viewBinding(CreateMethod.BIND)

    private var progress = 0
    /**
     * Starts true so the dialog opens on the progress view.
     */
    private var exporting = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate, before the dialog is created, so the transparent style takes effect.
        setStyle(STYLE_NORMAL, R.style.SimpleDialogTransparent)
        // Back presses and outside taps do nothing until setCancelEnabled(true) is called.
        isCancelable = false
    }

    override fun initView(savedInstanceState: Bundle?) {
        showState()
    }

    override fun initListener() {
        binding.tvClose.setOnClickListener { close(CLICK_CLOSE) }
        binding.tvConfirm.setOnClickListener { close(CLICK_CONFIRM) }
    }

    /**
     * Progress in percent; -1 means the export failed, which leaves only the close button.
     */
    fun updateProgress(progress: Int) {
        this.progress = progress
        // Before the view exists the value is only stored. Example: 45 later shows "45%".
        if (view != null) showState()
    }

    /**
     * false once the GIF is written: the success view with its confirm button replaces the progress.
     */
    fun setExporting(exporting: Boolean) {
        this.exporting = exporting
        if (view != null) showState()
    }

    /**
     * false once the export has ended: the dialog can then no longer be cancelled with back.
     */
    fun setCancelEnabled(enabled: Boolean) {
        isCancelable = enabled
    }

    /**
     * Exactly one of the progress and success groups is visible, and the confirm button appears
     * only together with success.
     */
    private fun showState() {
        binding.clExportIng.visibility = if (exporting) View.VISIBLE else View.GONE
        binding.clExportSuccess.visibility = if (exporting) View.GONE else View.VISIBLE
        binding.tvConfirm.visibility = if (exporting) View.GONE else View.VISIBLE
        // A negative value leaves the percent text as it was and swaps the message for the failure
        // text.
        if (progress < 0) {
            binding.loading.visibility = View.GONE
            binding.tvExporting.setText(R.string.export_failed_by_appverify)
        } else {
            binding.percent.text = "$progress%"
        }
    }

    private fun close(clickBtn: Int) {
        // Written before dismissing, so whatever reacts to the dismissal finds the button code.
        // The state-loss variant also dismisses after state has been saved.
        arguments = (arguments ?: Bundle()).apply { putInt(KEY_CLICK_BTN, clickBtn) }
        dismissAllowingStateLoss()
    }
}
