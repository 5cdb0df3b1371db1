/*
 * Shows a transparent dialog anchored to the bottom of the screen, where the user edits the text
 * of one template media item passed in through the arguments bundle. initView looks up that item's
 * text-layer limits in the template config of the activity-scoped view model. It then fills the
 * edit field and keeps a counter label in step with the input, trimming anything past the length
 * limit. Confirming writes the edited text into the same media-info object and hands it to the
 * view model. Cancelling only hides the keyboard and dismisses.
 */
package com.video.music.editor.maker.ui.fragment.template.edit

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.activityViewModels

import by.kirich1409.viewbindingdelegate.viewBinding

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SizeUtils
import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseDialogFragment
import com.video.music.editor.maker.databinding.DialogFragmentEditTemplateTextBinding
import com.video.music.editor.maker.viewmodel.activity.EditAETemplateViewModel
import com.bribeza.video.repository.data.model.ve.TemplateTextLayerInfo
import com.bribeza.video.veimpl.data.model.parse.EditAEMediaInfo

class EditTextDialogFragment :
    BaseDialogFragment(R.layout.dialog_fragment_edit_template_text) {

    companion object {
        /**
         * Stores info under the same key that mediaInfo reads back, so the two key strings must
         * stay equal.
         */
        fun newInstance(info: EditAEMediaInfo): EditTextDialogFragment {
            val bundle = Bundle().apply {
                putParcelable("edit_media_info", info)
            }
            return EditTextDialogFragment().apply {
                arguments = bundle
            }
        }
    }

    private val binding: DialogFragmentEditTemplateTextBinding by viewBinding()

    private val viewModel: EditAETemplateViewModel by activityViewModels()
    /**
     * Read once from the arguments and null when the dialog was built without newInstance; in that
     * case initView returns early and confirm saves nothing.
     */
    private val mediaInfo: EditAEMediaInfo? by lazy {
        arguments?.getParcelable("edit_media_info")
    }
    override fun initData() {
    }

    /**
     * Set to true only by the confirm button, just before the dialog is dismissed.
     */
    var confirmed = false
    override fun initView(savedInstanceState: Bundle?) {
        val mediaInfo = mediaInfo ?: return
        // The key carries only the name, so finding a match with indexOf depends on how
        // TemplateTextLayerInfo's equals compares such a key with full entries.
        val info = TemplateTextLayerInfo(name = mediaInfo.name)
        val config = viewModel.aeTemplateConfig
        // The !! throws if the view model has no config or its text-layer list is null.
        val index = config?.templateTextLayerInfoList!!
            .indexOf(info)
        // When no entry matches, the edit field keeps the maxEms and maxLines from its layout.
        if (index != -1) {
            val textInfo = config.templateTextLayerInfoList[index]
            binding.editContent.maxEms = textInfo.maxNum
            binding.editContent.maxLines = textInfo.lineNum
        }
        KeyboardUtils.showSoftInput(binding.editContent)
        // Captured after the config limits are applied; the watcher below trims against these
        // values.
        val maxEms = binding.editContent.maxEms
        val maxLines = binding.editContent.maxLines

        binding.editContent.setText(mediaInfo.content)
        binding.editContent.setSelection(binding.editContent.length())
        binding.editContentTips.text = String.format(
            getString(R.string.format_edit_text_limit),
            binding.editContent.length(),
            maxEms.toString(),
            maxLines.toString()
        )

        binding.editContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val length = s?.length ?: 0
                binding.editContentTips.text =
                    String.format(getString(R.string.format_edit_text_limit), length.toString(), maxEms.toString(), maxLines.toString())
                // With maxEms 10, pasting 15 characters deletes indices 10 to 14. The delete fires
                // onTextChanged again with length 10, which refreshes the counter and trims
                // nothing more.
                if (length > maxEms) {
                    binding.editContent.text?.delete(maxEms, length)
                }
            }

            override fun afterTextChanged(s: Editable?) = Unit
        })

        binding.close.setOnClickListener { onCancelClick(it) }
        binding.confirm.setOnClickListener { onConfirmClick(it) }
    }

    private fun onCancelClick(view: View) {
        KeyboardUtils.hideSoftInput(binding.editContent)
        dismissAllowingStateLoss()
    }

    /**
     * Changes the argument object in place and then passes it to the view model. The edit reaches
     * the view model only through this call.
     */
    private fun onConfirmClick(view: View) {
        confirmed = true
        mediaInfo?.apply {
            content = binding.editContent.text.toString()
            viewModel.updateEditMediaInfo(this)
            KeyboardUtils.hideSoftInput(binding.editContent)
        }
        dismissAllowingStateLoss()
    }

    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.SimpleDialogTransparent)
    }

    override fun onStart() {
        super.onStart()

        // The window exists by onStart, so this is where it becomes a full-width strip 55dp high
        // at the bottom, with a transparent background and status bar.
        dialog?.window?.apply {
            statusBarColor = Color.TRANSPARENT
            attributes = attributes.apply {
                gravity = Gravity.BOTTOM
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = SizeUtils.dp2px(55f)
            }
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }
}
