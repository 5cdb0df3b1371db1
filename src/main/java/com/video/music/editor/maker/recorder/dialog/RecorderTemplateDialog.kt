/*
 * Template panel of the recording page: a fragment that binds RecorderTemplateDialogBinding and
 * takes RecordTemplateViewModel from the host activity's scope. It therefore shares that state
 * with the activity and its other fragments, while its view and data hooks run no steps.
 */
package com.video.music.editor.maker.recorder.dialog

import android.os.Bundle
import androidx.fragment.app.activityViewModels
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.video.music.editor.maker.base.BaseFragment
import com.video.music.editor.maker.databinding.RecorderTemplateDialogBinding
import com.video.music.editor.maker.viewmodel.activity.RecordTemplateViewModel

/**
 * 录制页-模板弹窗
 */
class RecorderTemplateDialog : BaseFragment() {
    val viewModel by activityViewModels<RecordTemplateViewModel>()

    private val binding by viewBinding<RecorderTemplateDialogBinding>(CreateMethod.BIND)

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun initData() {
    }


    companion object{

        /**
         * Sets no arguments, so every instance starts the same way.
         */
        fun newInstance(): RecorderTemplateDialog {
            return RecorderTemplateDialog().apply {

            }
        }
    }
}
