/*
 * A bottom dialog that shares one video, whose path or URI string arrives in the arguments under
 * VIDEO_URL through newInstance. Each button tap is throttled and then either sends the video to a
 * fixed app package with an ACTION_SEND intent carrying a stream Uri, or falls back to
 * shareGeneric, which passes the raw string as plain text to the system share sheet. videoUri
 * turns the stored string into that Uri. Every tap that isn't throttled dismisses the dialog,
 * whatever the share outcome.
 */
package com.video.music.editor.maker.ui.fragment.template

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager

import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding

import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseDialogFragment
import com.video.music.editor.maker.databinding.DialogFragmentVideoShareBinding
import com.video.music.editor.maker.ui.view.CustomToast
import com.video.music.editor.maker.util.isThrottled
import com.bribeza.video.repository.util.report.ShareGuideReportUtils
import com.bribeza.video.veimpl.util.share.MediaUtils
import com.bribeza.video.veimpl.util.share.FileUtil
import com.bribeza.video.veimpl.util.share.Share2

import java.io.File

class ShareVideoDialogFragment : BaseDialogFragment(R.layout.dialog_fragment_video_share) {

    /**
     * Read once, on first use; null when there are no arguments or no VIDEO_URL entry.
     */
    private val path by lazy { arguments?.getString(VIDEO_URL) }

    private val binding: DialogFragmentVideoShareBinding by viewBinding(CreateMethod.BIND)

    override fun initView(savedInstanceState: Bundle?) {
        dialog?.setCanceledOnTouchOutside(true)
        // If the fragment has no context yet, no click listeners are set and the buttons do
        // nothing.
        val context = context ?: return
        binding.btnOther.setOnClickListener {

            // A throttled repeat tap returns early, so the dialog stays open.
            if (it.isThrottled()) return@setOnClickListener
            shareGeneric()
            dismissAllowingStateLoss()
        }

        binding.btnWhatsapp.setOnClickListener {

            if (it.isThrottled()) return@setOnClickListener
            // When the path is empty or no Uri can be built, nothing is shared but the dialog is
            // still dismissed. shareToWhatsApp catches its own launch errors, so this catch mainly
            // covers failures inside videoUri.
            var uri: Uri? = null
            try {
                if (!path.isNullOrEmpty()) {
                    uri = videoUri()
                }
                if (uri != null) {
                    shareToWhatsApp(uri)
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                CustomToast(context).setText(R.string.app_install_hint)
                shareGeneric()
            }
            dismissAllowingStateLoss()
        }

        // Not tied to any package, so this button gives the same system share as the generic
        // button.
        binding.btnYoutube.setOnClickListener {

            if (it.isThrottled()) return@setOnClickListener
            shareGeneric()
            dismissAllowingStateLoss()
        }

        binding.btnFacebook.setOnClickListener {

            if (it.isThrottled()) return@setOnClickListener
            // Reported before the install check, so the event is recorded whether or not Facebook
            // is present.
            ShareGuideReportUtils.reportShare(ShareGuideReportUtils.ShareType.CODE_1, ShareGuideReportUtils.ShareAction.CODE_13)
            val isFacebookInstalled = isAppInstalled(context, FB_PACKAGE)
            if (isFacebookInstalled) {
                shareToFacebook()
            } else {
                CustomToast(context).setText(R.string.app_install_hint)
                shareGeneric()
            }
            dismissAllowingStateLoss()
        }

        binding.btnInstagram.setOnClickListener {

            if (it.isThrottled()) return@setOnClickListener
            shareToInstagram()
            dismissAllowingStateLoss()
        }
    }

    override fun initData() {}

    /**
     * Only NameNotFoundException counts as "not installed"; any other exception from the lookup
     * propagates to the caller.
     */
    private fun isAppInstalled(context: Context, targetPackage: String): Boolean {
        val pm = context.packageManager
        val installed: Boolean = try {
            pm.getPackageInfo(targetPackage, PackageManager.GET_META_DATA)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
        return installed
    }

    private fun videoUri(): Uri? {
        // A local copy of the lazy value lets the null and empty checks smart-cast it.
        val path = path
        var uri: Uri? = null
        if (path != null) {
            if (path.isNotEmpty()) {
                // A string that MediaUtils accepts as a URI is parsed unchanged; anything else is
                // treated as a file path and converted by FileUtil with the video MIME type.
                uri = if (MediaUtils.isUriString(path)) {
                    Uri.parse(path)
                } else {
                    FileUtil.getFileUri(
                        context,
                        VIDEO_MIME,
                        File(path)
                    )
                }
            }
        }
        return uri
    }

    private fun shareToFacebook() {
        // Without a Uri the method returns silently and nothing is launched.
        val uri = videoUri() ?: return
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.type = VIDEO_MIME
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        shareIntent.addCategory(Intent.CATEGORY_DEFAULT)
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
        shareIntent.setPackage(FB_PACKAGE)
        try {
            // Assigning flags replaces the ones added above, leaving only FLAG_ACTIVITY_NEW_TASK.
            // A failed launch is only printed here, with no fallback share.
            shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(shareIntent)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun shareGeneric() {
        val context = context ?: return
        // Shares the path string as text rather than attaching the video file.
        Share2.Builder(context)
            .setContentType(TEXT_MIME)
            .setTitle(context.getString(R.string.app_name))
            .setText(path)
            .build()
            .shareBySystem()
        // The flag is written into the arguments bundle, so it stays with this fragment; in this
        // class only shareGeneric sets it.
        arguments?.putBoolean(KEY_SHARE_CLICKED, true)
    }

    private fun shareToWhatsApp(uri: Uri) {
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.type = VIDEO_MIME
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        shareIntent.addCategory(Intent.CATEGORY_DEFAULT)
        shareIntent.putExtra(
            Intent.EXTRA_TEXT,
            getString(R.string.share_link_by_whatsapp)
        )
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
        shareIntent.setPackage(WHATSAPP)
        try {
            // As in shareToFacebook, this assignment replaces the flags added earlier.
            shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(shareIntent)
        } catch (ex: Exception) {
            ex.printStackTrace()
            // If the launch fails, for example with ActivityNotFoundException when no activity
            // matches the package, the text share is used instead.
            shareGeneric()
        }
    }

    private fun shareToInstagram() {
        val uri = videoUri() ?: return
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.type = VIDEO_MIME
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        shareIntent.addCategory(Intent.CATEGORY_DEFAULT)
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
        shareIntent.setPackage(INSTAGRAM)
        try {
            // The flags are not reassigned here, so the ones from addFlags stay in effect.
            startActivity(shareIntent)
        } catch (ex: Exception) {
            ex.printStackTrace()
            // On a failed launch the install hint is set and the generic text share follows.
            CustomToast(requireContext()).setText(R.string.app_install_hint)
            shareGeneric()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Assumes the dialog and its window already exist at this point; the same animation is
        // applied again in onStart.
        dialog!!.window!!.setWindowAnimations(R.style.animate_dialog)
    }

    override fun onStart() {
        super.onStart()
        // Pins the window to the bottom edge at full width with content height. The transparent
        // background lets the layout's own shape show through.
        dialog?.window?.let {
            it.statusBarColor = Color.TRANSPARENT
            val params: WindowManager.LayoutParams = it.attributes
            params.gravity = Gravity.BOTTOM
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.attributes = params
            it.setWindowAnimations(R.style.animate_dialog)
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    companion object {

        /**
         * Public so callers can use the key; newInstance writes the video string under it.
         */
        const val VIDEO_URL = "video_url"
        private const val FB_PACKAGE = "com.facebook.katana"
        private const val WHATSAPP = "com.whatsapp"
        private const val INSTAGRAM = "com.instagram.android"
        private const val VIDEO_MIME = "video/*"
        private const val TEXT_MIME = "text/plain"
        private const val KEY_SHARE_CLICKED = "share_click"

        /**
         * Builds the fragment with the video string in its arguments, where the lazy path property
         * later reads it.
         */
        fun newInstance(video: String): ShareVideoDialogFragment {
            val bundle = Bundle()
            bundle.putString(VIDEO_URL, video)
            val fragment = ShareVideoDialogFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

}
