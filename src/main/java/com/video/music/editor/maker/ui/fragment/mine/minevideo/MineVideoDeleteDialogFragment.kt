/*
 * Shows a delete confirmation dialog pinned to the bottom of the screen with Cancel and Confirm
 * buttons. The caller creates it with newInstance and sets confirmListener. Confirm invokes that
 * listener and then dismisses, while Cancel only dismisses. Both clicks are throttled. The
 * listener is kept only in this instance's field and is not placed in the arguments Bundle.
 */
package com.video.music.editor.maker.ui.fragment.mine.minevideo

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
import com.video.music.editor.maker.databinding.DialogFragmentVideoDeleteCheckBinding
import com.video.music.editor.maker.util.isThrottled

class MineVideoDeleteDialogFragment : BaseDialogFragment(R.layout.dialog_fragment_video_delete_check) {

    val binding: DialogFragmentVideoDeleteCheckBinding by viewBinding(CreateMethod.BIND)

    var confirmListener: (() -> Unit)? = null
    /**
     * Same as assigning confirmListener directly, but it accepts only a non-null callback.
     */
    fun assignConfirmListenerNotNull(listener: () -> Unit) {
        confirmListener = listener
    }

    companion object {
        fun newInstance(): MineVideoDeleteDialogFragment {
            return MineVideoDeleteDialogFragment().apply { arguments = Bundle() }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding.cancel.setOnClickListener {
            if (it.isThrottled()) return@setOnClickListener
            // Dismissing while allowing state loss avoids an exception when the click arrives
            // after the host's state is saved.
            dismissAllowingStateLoss()
        }
        binding.confirm.setOnClickListener {
            if (it.isThrottled()) return@setOnClickListener
            // The listener runs before the dismiss, and a null listener still closes the dialog.
            confirmListener?.invoke()
            dismissAllowingStateLoss()
        }
    }

    override fun initData() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate, before onCreateDialog builds the dialog that uses it.
        setStyle(STYLE_NORMAL, R.style.SimpleDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            setCanceledOnTouchOutside(true)
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            statusBarColor = Color.TRANSPARENT
            // Reassigning attributes applies the edited copy back to the window: bottom gravity,
            // full width and content height.
            attributes = attributes.apply {
                gravity = Gravity.BOTTOM
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            setWindowAnimations(R.style.animate_dialog)
            // The transparent background lets the layout's own drawing show without the default
            // dialog frame.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }
}
