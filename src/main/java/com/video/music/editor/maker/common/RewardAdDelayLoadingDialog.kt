/*
 * Loading dialog that shows for 1.5 seconds, then dismisses itself and runs a callback. The caller
 * registers the callback through setListener before the delay ends. The callback is cleared when
 * the fragment is destroyed. onStart makes the window centred, wrap-content, transparent and
 * impossible to cancel, so only the timer closes it.
 */
package com.video.music.editor.maker.common

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseDialogFragment

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RewardAdDelayLoadingDialog : BaseDialogFragment(R.layout.layout_loading_with_bg) {

    private var listener: (() -> Unit)? = null
    override fun initView(savedInstanceState: Bundle?) {
        // Runs in lifecycleScope, so the timer is cancelled if the fragment is destroyed first.
        // runCatching hides any exception from the dismiss or the callback. The dialog is
        // dismissed before the callback runs.
        lifecycleScope.launch(Dispatchers.Main) {
            runCatching {
                delay(1500)
                dismissAllowingStateLoss()
                listener?.invoke()
            }
        }
        // Clearing the callback on destroy releases whatever objects the lambda captured.
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                listener = null
            }
        })
    }

    fun setListener(listener: () -> Unit) {
        this.listener = listener
    }

    override fun initData() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before the dialog is created, for it to take effect.
        setStyle(STYLE_NORMAL, R.style.SimpleDialogTransparent)
    }

    override fun onStart() {
        super.onStart()

        dialog?.window?.run {
            val params = attributes.apply {
                gravity = Gravity.CENTER
                width = ViewGroup.LayoutParams.WRAP_CONTENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            // The changed attributes are assigned back so the window applies them.
            attributes = params

            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        // Together these stop both Back and outside touches from closing the dialog.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
    }
}
