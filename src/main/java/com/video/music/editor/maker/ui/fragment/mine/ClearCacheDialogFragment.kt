/*
 * A bottom-anchored confirmation dialog that empties the app's cache folder. Cancel only dismisses
 * it. Confirm checks that the folder exists, then starts a lifecycle-bound coroutine: it shows a
 * loading handle, deletes the folder's contents on the IO dispatcher, then on Main completes the
 * handle, shows a toast and dismisses. Both buttons ignore clicks that isThrottled flags. The
 * dialog style is set in onCreate, the window layout in onStart, and outside-tap cancelling in
 * onCreateDialog.
 */
package com.video.music.editor.maker.ui.fragment.mine

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.blankj.utilcode.util.FileUtils
import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseDialogFragment
import com.video.music.editor.maker.databinding.DialogFragmentClearCacheBinding
import com.video.music.editor.maker.ui.view.CustomToast
import com.video.music.editor.maker.util.isThrottled
import com.bribeza.view.skeleton.dialog.LoadingHandlerLocator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ClearCacheDialogFragment : BaseDialogFragment(R.layout.dialog_fragment_clear_cache) {
    /**
     * BIND binds to the already inflated root view instead of inflating a new one.
     */
    val binding: DialogFragmentClearCacheBinding by viewBinding(CreateMethod.BIND)

    override fun initView(savedInstanceState: Bundle?) {
        // Without a context, no listeners are attached, so both buttons do nothing.
        val context = context ?: return
        // Holds the fragment so the click lambdas can dismiss it.
        val clickTarget = this
        binding.cancel.setOnClickListener { view ->
            if (view.isThrottled()) {
                return@setOnClickListener
            }
            clickTarget.dismissAllowingStateLoss()
        }
        binding.confirm.setOnClickListener { view ->
            if (view.isThrottled()) {
                return@setOnClickListener
            }
            val cacheFolder = com.bribeza.video.repository.constants.PathConstants.getCacheDirPath(context)
            // A missing cache folder ends the click before any
            // progress view, toast or dismissal.
            if (!FileUtils.isFileExists(cacheFolder)) return@setOnClickListener
            lifecycleScope.launch {
                // The block is cancelled once the lifecycle drops below CREATED, so a destroyed
                // fragment stops before the toast or dismissal.
                repeatOnLifecycle(Lifecycle.State.CREATED) {
                    val handle = LoadingHandlerLocator.handler()
                    withContext(Dispatchers.Main) { handle.show() }
                    withContext(Dispatchers.IO) {
                        // Clears everything inside the folder; the path is looked up again rather
                        // than reusing cacheFolder.
                        FileUtils.deleteAllInDir(com.bribeza.video.repository.constants.PathConstants.getCacheDirPath(context))
                        // The handle, toast and dismissal touch UI, so they hop back to Main from
                        // inside the IO block.
                        withContext(Dispatchers.Main) {
                            handle.onComplete()
                            CustomToast(context, CustomToast.TYPE_CONFIRM).setText(R.string.clear_cache_complete)
                            // Allows dismissal even after the host has saved its state.
                            clickTarget.dismissAllowingStateLoss()
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.SimpleDialog)
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window ?: return
        window.statusBarColor = Color.TRANSPARENT
        var attributes = window.attributes
        attributes.gravity = Gravity.BOTTOM
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes.horizontalMargin = 30f
        window.attributes = attributes
        // Pixel padding combined with the transparent background insets the visible content by 50
        // px on each side.
        window.decorView.setPadding(50, 50, 50, 50)
        window.setWindowAnimations(R.style.animate_dialog)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    override fun initData() {}

    companion object{
        /**
         * Passes an empty argument bundle; the dialog reads no arguments.
         */
        fun newInstance(): ClearCacheDialogFragment {
            val args = Bundle()
            val fragment = ClearCacheDialogFragment()
            fragment.setArguments(args)
            return fragment
        }
    }
}
