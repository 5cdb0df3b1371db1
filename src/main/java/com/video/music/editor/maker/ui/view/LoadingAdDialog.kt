/*
 * A dialog fragment with a transparent style that cannot be cancelled, so only a programmatic
 * dismiss closes it; its layout binding is resolved lazily.
 */
package com.video.music.editor.maker.ui.view

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseDialogFragment
import com.video.music.editor.maker.databinding.FragmentLoadingAdBinding

class LoadingAdDialog : BaseDialogFragment(R.layout.fragment_loading_ad) {
    val viewBinding by viewBinding<FragmentLoadingAdBinding>()

    companion object {
        // The arguments bundle is empty; it is attached anyway so the fragment carries arguments
        // like others.
        fun newInstance(): LoadingAdDialog {
            val args = Bundle()
            val fragment = LoadingAdDialog()
            fragment.arguments = args
            return fragment
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // dialog is null until the fragment creates it, in which case nothing is changed.
        dialog?.setCancelable(false)
    }

    override fun initListener() {
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate because it must be in place before the dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.SimpleDialogTransparent)
    }

}
