/*
 * Shows a bottom-anchored confirmation dialog for leaving template editing, reading its funnel
 * data, template and category from the activity-scoped EditAETemplateViewModel. Each run of
 * initView reports funnel action 6100, and the two buttons report 6200 (confirm) or 6300 (cancel),
 * each merged over the view model's funnel map. Confirm also sends an exit_edit_page event when a
 * category name can be found. Before dismissing, confirm sets KEY_CLICK_CONFIRM in the fragment's
 * arguments, leaving a flag that can be read from the arguments afterwards.
 */
package com.video.music.editor.maker.ui.fragment.template.edit

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import by.kirich1409.viewbindingdelegate.viewBinding
import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseDialogFragment
import com.video.music.editor.maker.databinding.DialogFragmentTemplateCheckBinding
import com.video.music.editor.maker.util.isThrottled
import com.video.music.editor.maker.viewmodel.activity.EditAETemplateViewModel
import com.bribeza.video.repository.util.report.VideoCreateFunnelReport
import com.bribeza.video.repository.util.report.VideoEventReportUtil

class TemplateCheckDialogFragment : BaseDialogFragment(R.layout.dialog_fragment_template_check) {

    private val binding by viewBinding<DialogFragmentTemplateCheckBinding>()
    private val viewModel by activityViewModels<EditAETemplateViewModel>()

    companion object {

        const val KEY_CLICK_CONFIRM = "click_confirm"

        // The empty Bundle matters because confirm writes its flag through arguments?.putBoolean,
        // which would do nothing if arguments were null.
        fun newInstance(): TemplateCheckDialogFragment {
            return TemplateCheckDialogFragment().apply {
                arguments = Bundle()
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding.cancel.setOnClickListener {
            // Returns early when isThrottled reports true for the tapped view, so the report and
            // dismiss are skipped for that tap.
            if (it.isThrottled()) {
                return@setOnClickListener
            }
            val params = mutableMapOf<String, Any>().apply {
                // The funnel map is copied first, so the action code written next replaces any
                // ud_create_action value already in it.
                this.putAll(viewModel.funnelMap)
                this["ud_create_action"] = 6300
            }
            VideoCreateFunnelReport.reportVideoCreate(params)
            // This dismiss call still works after the host's state has been saved, at the cost of
            // that state not recording the dismissal.
            dismissAllowingStateLoss()
        }
        binding.confirm.setOnClickListener {
            if (it.isThrottled()) {
                return@setOnClickListener
            }
            val params = mutableMapOf<String, Any>().apply {
                this.putAll(viewModel.funnelMap)
                this["ud_create_action"] = 6200
            }
            VideoCreateFunnelReport.reportVideoCreate(params)
            val template = viewModel.templateResponse
            val category = viewModel.category
            // A missing template or category gives an empty name and no exit event; the category
            // named localCategory reports the template's own category name, and any other category
            // reports its own name.
            val reportCategoryName = if (template == null || category == null) {
                ""
            } else if (category.name == "localCategory") {
                template.categoryName
            } else {
                category.name
            }
            if (reportCategoryName.isNotEmpty()) {
                // An isPro of null counts as non_vip_template.
                val isVIP = if (template?.isPro == true) "vip_template" else "non_vip_template"
                VideoEventReportUtil.report(
                    "exit_edit_page",
                    reportCategoryName,
                    isVIP
                )
            }
            arguments?.putBoolean(KEY_CLICK_CONFIRM, true)
            dismissAllowingStateLoss()
        }
        // 上报
        val params = mutableMapOf<String, Any>().apply {
            this.putAll(viewModel.funnelMap)
            this["ud_create_action"] = 6100
        }
        VideoCreateFunnelReport.reportVideoCreate(params)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate because it must be in place before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.SimpleDialog)
    }

    override fun onStart() {
        super.onStart()
        // Without a dialog window there is nothing to lay out, so the method stops.
        val window = dialog?.window ?: return
        window.statusBarColor = Color.TRANSPARENT
        val wl = window.attributes
        // Bottom gravity, full width and wrap-content height place the dialog as a sheet along the
        // screen's lower edge, and the transparent window background lets the layout's own
        // background show.
        wl.gravity = Gravity.BOTTOM
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = wl
        window.setWindowAnimations(R.style.animate_dialog)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun initData() {

    }
}
