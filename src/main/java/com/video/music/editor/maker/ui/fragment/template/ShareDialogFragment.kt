/*
 * Shows a bottom sheet of share targets for a template video link: copy to clipboard, the system
 * share sheet, WhatsApp, YouTube, Facebook and Instagram. Each button ignores throttled taps,
 * reports a ShareGuideReportUtils event, hands the link off and then dismisses the dialog. When
 * the activity-scoped view model's currentSelectPage is a TemplateResponse, buildShareUrl turns it
 * into a host-based share link tagged with device id, platform and mcc; otherwise the videoUrl
 * argument is sent as is. The copy-link path and shareTo also write SHARE_CLICK_KEY into the
 * fragment's own arguments bundle, which newInstance creates.
 */
package com.video.music.editor.maker.ui.fragment.template

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.core.net.toUri
import androidx.fragment.app.activityViewModels
import by.kirich1409.viewbindingdelegate.viewBinding
import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseDialogFragment
import com.video.music.editor.maker.databinding.DialogFragmentTemplateShareBinding
import com.video.music.editor.maker.ui.view.CustomToast
import com.video.music.editor.maker.util.isThrottled
import com.video.music.editor.maker.viewmodel.activity.VideoTemplateDetailListViewModel
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.bribeza.video.repository.util.report.ShareGuideReportUtils
import com.bribeza.video.repository.util.report.VideoEventReportUtil
import com.bribeza.video.veimpl.util.share.FileUtil
import com.bribeza.video.veimpl.util.share.MediaUtils
import com.bribeza.video.veimpl.util.share.Share2
import java.io.File
import com.bribeza.video.common.constants.Hosts as PickBurmeseAppendingConstant
import com.bribeza.yolohttp.DeviceInfo

class ShareDialogFragment : BaseDialogFragment(R.layout.dialog_fragment_template_share) {

    /**
     * Read once, on first use, from the bundle filled by newInstance; null when there are no
     * arguments or no entry under VIDEO_URL_KEY.
     */
    val videoUrl: String? by lazy { arguments?.getString(VIDEO_URL_KEY) }
    val binding by viewBinding<DialogFragmentTemplateShareBinding>()
    val viewModel by activityViewModels<VideoTemplateDetailListViewModel>()

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the bottom gravity, full width, wrap-content height and
        // transparent background are applied again each time the dialog becomes visible.
        dialog?.window?.run {
            statusBarColor = Color.TRANSPARENT
            val wl = attributes
            wl.gravity = Gravity.BOTTOM
            wl.width = WindowManager.LayoutParams.MATCH_PARENT
            wl.height = WindowManager.LayoutParams.WRAP_CONTENT
            attributes = wl
            setWindowAnimations(R.style.animate_dialog)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog!!.window!!.setWindowAnimations(R.style.animate_dialog)
    }


    override fun initView(savedInstanceState: Bundle?) {
        dialog?.setCanceledOnTouchOutside(true)

        // When the fragment has no context, none of the click listeners are set; the listeners
        // below all use this captured context.
        val context =  context ?: return

        binding.btnCopylink.setOnClickListener {
            // Returns early when isThrottled reports the tap should be ignored, so neither
            // the report nor the share runs.
            if (it.isThrottled()) return@setOnClickListener
            ShareGuideReportUtils.reportShare(ShareGuideReportUtils.ShareType.CODE_0, ShareGuideReportUtils.ShareAction.CODE_20)
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The copied text is the preview prefix plus the raw videoUrl; unlike the other
            // targets, this path never calls buildShareUrl.
            val clipData = ClipData.newPlainText(
                context.getString(R.string.app_name),
                getString(R.string.share_link_by_preview) + videoUrl
            )
            clipboard.setPrimaryClip(clipData)

            // Marks in the arguments bundle that a share was started.
            arguments?.putBoolean(SHARE_CLICK_KEY, true)

            // runCatching turns any exception thrown while reading currentSelectPage into null,
            // which skips the event report below.
            val result = runCatching { viewModel.currentSelectPage }.getOrNull()
            var globalTabId = ""
            if (result is TemplateResponse) {
                // For the local category the template's own categoryId is reported instead; for
                // example, category id "localCategory" with template categoryId "c7" gives
                // eCategory "c7".
                val t = if (viewModel.category.id == "localCategory") result.categoryId else viewModel.category.id
                globalTabId = t
                val temp = if (result.isPro) "vip_template" else "non_vip_template"
                // No event is sent when the resolved tab id is empty.
                if (globalTabId.isNotEmpty()) {
                    VideoEventReportUtil.report(
                        eAction = "share",
                        eCategory = globalTabId,
                        eLabel = temp,
                    )
                }
            }

            CustomToast(context, CustomToast.TYPE_CONFIRM)
                .setText(R.string.link_copied_successfully)

            dismissAllowingStateLoss()
        }

        binding.btnOther.setOnClickListener {
            if (it.isThrottled()) return@setOnClickListener
            ShareGuideReportUtils.reportShare(ShareGuideReportUtils.ShareType.CODE_0, ShareGuideReportUtils.ShareAction.CODE_30)
            // An empty type becomes an empty platform query parameter in the built link.
            shareTo("", context)

            var globalTabId = ""
            val result = runCatching { viewModel.currentSelectPage }.getOrNull()
            if (result is TemplateResponse) {
                val t = if (viewModel.category.id == "localCategory") result.categoryId else viewModel.category.id
                globalTabId = t

                val temp = if (result.isPro) "vip_template" else "non_vip_template"
                if (globalTabId.isNotEmpty()) {
                    VideoEventReportUtil.report(
                        eAction = "share",
                        eCategory = globalTabId,
                        eLabel = temp,
                    )
                }
            }

            dismissAllowingStateLoss()
        }

        binding.btnWhatsapp.setOnClickListener {
            if (it.isThrottled()) return@setOnClickListener
            ShareGuideReportUtils.reportShare(ShareGuideReportUtils.ShareType.CODE_0, ShareGuideReportUtils.ShareAction.CODE_10)

            var shareUrl = videoUrl

            val result = runCatching { viewModel.currentSelectPage }.getOrNull()
            if(result is TemplateResponse){
                // The WhatsApp link is built here because shareToWhatsApp takes a finished URL
                // rather than a platform type.
                shareUrl = buildShareUrl("whatsapp" , result, videoUrl)
            }

            try {
                // Launch failures are already caught inside shareToWhatsApp; this catch handles
                // anything else it throws by opening the system share sheet instead.
                shareToWhatsApp(shareUrl)
            }catch (e: Exception){
              e.printStackTrace()
                shareTo("whatsapp", context)
            }
            dismissAllowingStateLoss()
        }

        binding.btnYoutube.setOnClickListener {
            if (it.isThrottled()) return@setOnClickListener
            ShareGuideReportUtils.reportShare(ShareGuideReportUtils.ShareType.CODE_0, ShareGuideReportUtils.ShareAction.CODE_12)
            // 分享逻辑
            shareTo("youtube", context)
            dismissAllowingStateLoss()
        }

        binding.btnFacebook.setOnClickListener {
            if (it.isThrottled()) return@setOnClickListener
            ShareGuideReportUtils.reportShare(ShareGuideReportUtils.ShareType.CODE_0, ShareGuideReportUtils.ShareAction.CODE_13)
            // 分享逻辑
            shareTo("facebook", context)
            dismissAllowingStateLoss()
        }

        binding.btnInstagram.setOnClickListener {
            if (it.isThrottled()) return@setOnClickListener
            ShareGuideReportUtils.reportShare(ShareGuideReportUtils.ShareType.CODE_0, ShareGuideReportUtils.ShareAction.CODE_11)
            // 分享逻辑
            shareTo("ins", context)
            dismissAllowingStateLoss()
        }
    }

    /**
     * Builds the link for the given platform type, then opens the system chooser with the preview
     * prefix plus that link as a plain-text title, and finally sets SHARE_CLICK_KEY.
     */
    fun shareTo(type: String, context: Context){
        val result = runCatching { viewModel.currentSelectPage }.getOrNull()
        var shareUrl = videoUrl

        if (result is TemplateResponse) {
            shareUrl = buildShareUrl(type, result, videoUrl)
        }
        Share2.Builder(context)
            .setContentType("text/plain")
            .setTitle(getString(R.string.share_link_by_preview) + shareUrl)
            .build()
            .shareBySystem()

        arguments?.putBoolean(SHARE_CLICK_KEY, true)
    }

    // Falls back to the given url when there is no context or the link cannot be built
    fun buildShareUrl(type: String, result: TemplateResponse, videoUrl: String?): String? {
        var shareUrl = videoUrl
        // Template id "42" with type "facebook" yields the host followed by
        // /share/template/42?did=<device id>&platform=facebook&mcc=<mcc>.
        val basicShareUrl = PickBurmeseAppendingConstant.businessHost()
        val context = context
        if (context != null) {
            try {
                shareUrl = basicShareUrl.toUri()
                    .buildUpon()
                    .appendPath("share")
                    .appendPath("template")
                    .appendPath(result.id)    //template ID
                    .appendQueryParameter("did", DeviceInfo.getDeviceId(context))
                    .appendQueryParameter("platform", type)
                    .appendQueryParameter("mcc", DeviceInfo.getMcc(context))
                    .build().toString()

            } catch (_: Exception) {
            }

        }

        return shareUrl
    }

    /**
     * Sends ACTION_SEND restricted to the WhatsApp package; if startActivity throws, for example
     * because that package is not installed, it falls back to shareTo with type "whatsapp", which
     * builds its link again.
     */
    fun shareToWhatsApp(videoUrl: String?) {
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.type = "text/plain"
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addCategory(Intent.CATEGORY_DEFAULT)

        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_link_by_preview) + videoUrl)
        intent.setPackage("com.whatsapp")

        try {
            // This assignment replaces every flag set earlier with FLAG_ACTIVITY_NEW_TASK alone.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            context?.let {
                // Without a context the fallback is skipped and nothing is shared.
                shareTo("whatsapp", it)
            }
        }
    }

    fun buildShareUri(context: Context, filePath: String): Uri? {
        // Returns null for an empty path. A path accepted by MediaUtils.isUriString is parsed
        // directly; anything else goes through FileUtil.getFileUri as a video File.
        if (filePath.isEmpty()) return null
        return if (MediaUtils.isUriString(filePath)) {
            Uri.parse(filePath)
        } else {
            FileUtil.getFileUri(
                context,
                "video/*",
                File(filePath)
            )
        }
    }

    override fun initData() {
    }

    companion object {
        const val VIDEO_URL_KEY = "video_url"
        const val SHARE_CLICK_KEY = "share_click"

        /**
         * The same bundle created here later receives SHARE_CLICK_KEY when a share is started.
         */
        fun newInstance( video: String): ShareDialogFragment {
            val args = Bundle()
            args.putString(VIDEO_URL_KEY, video)

            val frag = ShareDialogFragment()
            frag.arguments = args
            return frag
        }
    }
}
