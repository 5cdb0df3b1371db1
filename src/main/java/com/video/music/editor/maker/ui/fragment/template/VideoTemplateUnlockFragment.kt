/*
 * Shows a full-screen dialog with a transparent window and closes it on its own after two seconds.
 * Tapping the unlock area first sets a flag and closes it immediately. The timed close checks that
 * flag so it does not dismiss a second time. The style is set in onCreate and the window is sized
 * in onStart.
 */
package com.video.music.editor.maker.ui.fragment.template

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseDialogFragment
import com.video.music.editor.maker.databinding.DialogFragmentUnlockTemplateBinding
import com.video.music.editor.maker.util.isThrottled
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VideoTemplateUnlockFragment : BaseDialogFragment(R.layout.dialog_fragment_unlock_template) {
    companion object {
        fun newInstance(): VideoTemplateUnlockFragment {
            return VideoTemplateUnlockFragment().apply {
                arguments = Bundle().apply {
                }
            }
        }
    }

    /**
     * Written on the main thread by the click handler and read inside the Main-context block of
     * the timer.
     */
    private var unlockClicked = false
    private val binding: DialogFragmentUnlockTemplateBinding by viewBinding(CreateMethod.BIND)
    private fun onUnlockClick(view: View) {
        // Returns early when isThrottled reports the view, so the flag and dismissal run only for
        // taps that pass it.
        if (view.isThrottled()) return
        unlockClicked = true
        dismissAllowingStateLoss()
    }

    override fun initView(savedInstanceState: Bundle?) {
        lifecycleScope.launch(Dispatchers.IO) {
            // The delay is cancelled if the lifecycle drops below CREATED, so a destroyed fragment
            // is never dismissed by the timer.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // Close automatically after two seconds unless the user already dismissed it
                delay(2000)
                // The coroutine runs on the IO dispatcher, so it switches to Main before reading
                // the flag and touching the dialog.
                withContext(Dispatchers.Main) {
                    if (unlockClicked.not()) {
                        dismissAllowingStateLoss()
                    }
                }
            }
        }
        binding.clUnlock.setOnClickListener(::onUnlockClick)
    }

    override fun initData() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the dialog is built, which is why it sits in onCreate.
        setStyle(STYLE_NORMAL, R.style.SimpleDialog)
    }

    override fun onStart() {
        super.onStart()
        // The window exists only once the dialog has been created, and dialog can be null, hence
        // the safe calls.
        dialog?.window?.run {
            this.statusBarColor = Color.TRANSPARENT
            val windowParams = this.attributes
            windowParams.gravity = Gravity.BOTTOM
            windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            windowParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            this.attributes = windowParams
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }
}
