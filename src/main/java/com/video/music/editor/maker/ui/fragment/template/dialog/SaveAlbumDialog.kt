/*
 * Shows a short message in a centred dialog with a transparent background, then closes itself
 * after two seconds. The factory puts the message into the fragment's arguments, and it is read
 * lazily when the view data is filled. The base class calls initView and initData; the first
 * schedules the automatic close, and the second puts the text into the percent view.
 */
package com.video.music.editor.maker.ui.fragment.template.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseDialogFragment
import com.video.music.editor.maker.databinding.DialogFragmentSaveToAlbumBinding
import kotlinx.coroutines.launch

class SaveAlbumDialog : BaseDialogFragment(R.layout.dialog_fragment_save_to_album) {
    companion object {
        /**
         * The message is stored under the "message" key. Reading it back uses a default of "", so
         * a null message shows as empty text.
         */
        fun newInstance(message: String? = ""): SaveAlbumDialog {
            val dialog = SaveAlbumDialog()
            val args = Bundle().apply {
                putString("message", message)
            }
            dialog.arguments = args
            return dialog
        }
    }

    private val binding: DialogFragmentSaveToAlbumBinding by viewBinding(CreateMethod.BIND)
    private val message : String? by lazy {
        arguments?.getString("message", "")
    }

    override fun initView(savedInstanceState: Bundle?) {
        lifecycleScope.launch {
            // Each time the lifecycle reaches CREATED, this posts a new close, run 2000 ms later
            // on the animation view's handler.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // Close the dialog on its own after two seconds
                binding.lottieView.postDelayed({
                    // Skips the close if the fragment is detached or already being removed.
                    if (!isDetached && !isRemoving) {
                        dismissAllowingStateLoss()
                    }
                }, 2000)
            }
        }
    }

    override fun initData() {
        message?.let {
            binding.percent.text = it
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate so the transparent style is set before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.SimpleDialogTransparent)
        dialog?.setCancelable(true)
        dialog?.setCanceledOnTouchOutside(true)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // Sized here because the dialog's window exists by onStart. It wraps its content, and the
        // transparent drawable removes the default frame.
        val window = dialog?.window
        if (window != null) {
            val params = window.attributes
            params.gravity = Gravity.CENTER
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.attributes = params
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        dialog?.setCanceledOnTouchOutside(true)
    }
}
