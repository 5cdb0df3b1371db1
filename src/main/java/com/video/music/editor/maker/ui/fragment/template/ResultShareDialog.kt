/*
 * Shows a bottom sheet that shares a saved video to the platform picked by an integer type.
 * newInstance stores the type and path as fragment arguments, and the lazy properties read them
 * back. initView labels three buttons for that type and wires them. Each click checks isThrottled,
 * may turn the path into a Uri, and then dismisses the dialog. onStart pins the window to the
 * bottom edge at full width.
 */
package com.video.music.editor.maker.ui.fragment.template

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager

import androidx.core.view.isVisible

import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import by.kirich1409.viewbindingdelegate.internal.emptyVbCallback

import com.facebook.share.model.ShareVideo
import com.facebook.share.model.ShareVideoContent
import com.facebook.share.widget.ShareDialog
import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseDialogFragment
import com.video.music.editor.maker.databinding.DialogFragmentResultShareBinding
import com.video.music.editor.maker.util.isThrottled
import com.bribeza.video.veimpl.util.share.MediaUtils
import com.bribeza.video.veimpl.util.share.FileUtil

import java.io.File

class ResultShareDialog :
    BaseDialogFragment(R.layout.dialog_fragment_result_share) {

    companion object {
        const val SHARE_TYPE = "share_type"
        const val PATH = "path"

        /**
         * Only these two values match the when branches. Any other type leaves the layout's own
         * labels and icons, and the clicks run no sharing code.
         */
        const val TYPE_FACEBOOK = 1
        const val TYPE_INSTAGRAM = 2

        /**
         * Create the dialog through this factory. Without arguments sharePath is null, so initView
         * returns before any button gets a listener.
         */
        fun newInstance(type: Int, path: String): ResultShareDialog {
            val bundle = Bundle()
            bundle.putInt(SHARE_TYPE, type)
            bundle.putString(PATH, path)
            return ResultShareDialog().apply {
                arguments = bundle
            }
        }
    }

    private val binding by viewBinding(
        DialogFragmentResultShareBinding::class.java,
        CreateMethod.BIND,
        emptyVbCallback()
    )

    /**
     * Null when there are no arguments, and -1 when the key is absent. Neither value matches a
     * when branch.
     */
    private val shareType by lazy {
        arguments?.getInt(SHARE_TYPE, -1)
    }

    private val sharePath by lazy {
        arguments?.getString(PATH)
    }

    // Fills in labels and icons for the chosen platform and wires up the buttons.
    override fun initView(savedInstanceState: Bundle?) {
        // Runs before the early returns, so outside taps close the dialog even when the path is
        // missing.
        dialog?.setCanceledOnTouchOutside(true)
        context ?: return
        // Returning here leaves all three buttons without listeners.
        val path = sharePath ?: return

        when (shareType) {
            // Facebook hides the middle button and leaves tvMid and ivMid as the layout
            // sets them.
            TYPE_FACEBOOK -> {

                binding.run {
                    title.text = getString(R.string.share_to_facebook)
                    tvLeft.text = getString(R.string.share_feed)
                    tvRight.text = getString(R.string.share_story)
                    btnMid.isVisible = false
                    ivLeft.setImageResource(R.mipmap.cat_ic_preview_share_facebook)
                    ivRight.setImageResource(R.mipmap.cat_ic_preview_share_facebook)
                }
            }
            TYPE_INSTAGRAM -> {

                binding.run {
                    title.text = getString(R.string.share_to_instagram)
                    tvLeft.text = getString(R.string.feed)
                    tvMid.text = getString(R.string.story)
                    tvRight.text = getString(R.string.direct)
                    ivLeft.setImageResource(R.mipmap.cat_ic_preview_share_instagram)
                    ivMid.setImageResource(R.mipmap.cat_ic_preview_share_instagram)
                    ivRight.setImageResource(R.mipmap.cat_ic_preview_share_instagram)
                    btnMid.isVisible = true
                }
            }
        }
        binding.btnLeft.setOnClickListener {
            onShareClick(path,it)
        }
        binding.btnMid.setOnClickListener {
            onMidClick(it)
        }
        binding.btnRight.setOnClickListener {
            onLastClick(path,it)
        }
    }

    private fun onShareClick(path: String,view: View) {
        // A throttled click returns before the dismiss call, so the dialog stays open.
        if (view.isThrottled()) {
            return
        }
        // A path that yields no Uri also returns early and leaves the dialog open.
        val uri = toShareUri(path) ?: return
        when (shareType) {
            TYPE_FACEBOOK -> {
                try {
                    // The Uri is passed as a local URL. Any exception from building or showing is
                    // only printed, and the dialog is still dismissed below.
                    val video = ShareVideo.Builder().setLocalUrl(uri).build()
                    val content = ShareVideoContent.Builder().setVideo(video).build()
                    ShareDialog.show(
                        this@ResultShareDialog,
                        content
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            TYPE_INSTAGRAM -> {
            }
        }
        // Unlike dismiss, this does not throw when the fragment's state has already been saved.
        dismissAllowingStateLoss()
    }

    private fun onMidClick(view: View) {
        if (view.isThrottled()) {
            return
        }
        when (shareType) {
            TYPE_FACEBOOK -> {
            }

            TYPE_INSTAGRAM -> {
            }
        }
        dismissAllowingStateLoss()
    }

    private fun onLastClick(path: String,view: View) {
        if (view.isThrottled()) {
            return
        }

        // The Uri is only checked for null here, so a path that cannot be resolved keeps the
        // dialog open.
        toShareUri(path) ?: return
        when (shareType) {
            TYPE_FACEBOOK -> {
            }

            TYPE_INSTAGRAM -> {
            }
        }
        dismissAllowingStateLoss()
    }

    private fun toShareUri(path: String): Uri? {
        // An empty path yields null, so the click handlers return without dismissing.
        if (path.isEmpty()) return null
        val uri = when (MediaUtils.isUriString(path)) {
            true -> Uri.parse(path)
            false -> FileUtil.getFileUri(
                context, "video/*", File(path)
            )
        }
        return uri
    }

    override fun initData() {}

    override fun onStart() {
        super.onStart()
        // The window can be null here, for example when the fragment is not shown as a dialog, so
        // the styling is skipped.
        val window = dialog?.window ?: return
        window.statusBarColor = Color.TRANSPARENT
        // The attributes are changed and then assigned back, because assigning them is what
        // applies gravity and size to the window.
        window.attributes.let {
            it.gravity = Gravity.BOTTOM
            it.width = WindowManager.LayoutParams.MATCH_PARENT
            it.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = it
        }
        window.setWindowAnimations(R.style.animate_dialog)
        // A transparent background removes the default dialog frame, so the layout's own
        // background fills the full-width bottom area.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both !! operators throw if there is no dialog or window at this point. The animation
        // style is set again in onStart.
        val window = dialog!!.window!!
        window.setWindowAnimations(R.style.animate_dialog)
    }
}
