/*
 * Shows a bottom-anchored dialog asking for gallery storage access and, on confirm, either opens
 * the app details settings or requests WRITE_EXTERNAL_STORAGE through PermissionUtils. newInstance
 * stores the settings flag and a type string in arguments; initView reads them back, reports the
 * window as shown and wires both buttons. permissionGranted is shared state: the grant callback
 * and onResume set it, and onDestroy reads it to report a closed window only when access was not
 * granted. onResume also dismisses the dialog once the permission is held, for example after the
 * user returns from settings.
 */
package com.video.music.editor.maker.ui.fragment.media

import android.Manifest
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.blankj.utilcode.util.PermissionUtils
import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseDialogFragment
import com.video.music.editor.maker.databinding.DialogFragmentMediaPermissionBinding
import com.video.music.editor.maker.util.isThrottled
import com.bribeza.video.repository.util.report.AppWindowInfoReport
import com.bribeza.video.repository.util.report.PermissionReport

class MediaPermissionDialogFragment :
    BaseDialogFragment(R.layout.dialog_fragment_media_permission) {
    private val binding by viewBinding<DialogFragmentMediaPermissionBinding>(CreateMethod.BIND)

    /**
     * Lazy so arguments are read on first use after attachment; with no arguments or no key it is
     * an empty string, which disables every PermissionReport call below.
     */
    private val funName by lazy {
        arguments?.getString(ARG_FUN_NAME) ?: ""
    }
    /**
     * Stays false unless a grant is observed, so onDestroy reports WINDOW_INFO_12 for any other
     * way the dialog closes.
     */
    private var permissionGranted = false
    /**
     * Set only by newInstance as a plain field, so it is not held in arguments.
     */
    private var onDismiss: (() -> Unit)? = null
    /**
     * The initial true is overwritten in initView from arguments before any click can run.
     */
    private var autoSkipSetting: Boolean = true

    private fun onCancelClick(view: View) {
        if (!view.isThrottled()) {
            // Tracking happens only when the dialog was opened with type ARG_CREATE_SAME.
            if (funName.isNotEmpty()&& funName == ARG_CREATE_SAME) {
                PermissionReport.trackPermission(PermissionReport.PermissionAction.ACTION_32, "file")
            }
            this.dismissAllowingStateLoss()
        }
    }

    private fun onConfirmClick(view: View) {
        if (!view.isThrottled()) {
            AppWindowInfoReport.report(AppWindowInfoReport.WindowInfo.WINDOW_INFO_11)
            if (funName.isNotEmpty()&& funName == ARG_CREATE_SAME) {
                PermissionReport.trackPermission(PermissionReport.PermissionAction.ACTION_31, "file")
            }

            // With the flag true the dialog stays open and settings are shown; onResume later
            // dismisses it if the user granted access there.
            if (autoSkipSetting) {
                PermissionUtils.launchAppDetailsSettings()
            } else {
                // Stops the click when the fragment is no longer attached to an activity.
                val activity = activity ?: return
                val permissionList = arrayListOf<String>()
                val rationaleList = arrayListOf<String>()
                permissionList.clear()
                // When the system says a rationale should be shown, the permission goes to
                // permissionList and is requested here; otherwise it goes to rationaleList, where
                // the request is tried with app settings as fallback below.
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        activity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                ) {
                    permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                } else {
                    rationaleList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                }
                // A caller-supplied callback takes over the request where a rationale was shown; the
                // dialog is dismissed first and then the callback runs. With no rationale to show the
                // permission was either never requested or denied for good, so the request is tried
                // and settings are opened if it stays blocked.
                if (onDismiss != null && rationaleList.isEmpty()) {
                    dismissAllowingStateLoss()
                    onDismiss?.invoke()
                } else {
                    // True only on the rationale path, since at most one permission is ever added.
                    if (permissionList.isNotEmpty() && permissionList.size == 1) {
                        if (funName.isNotEmpty()&& funName == ARG_CREATE_SAME) {
                            PermissionReport.trackPermission(PermissionReport.PermissionAction.ACTION_10, "file")
                        }
                    }
                    PermissionUtils.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .callback(object : PermissionUtils.SimpleCallback {
                            override fun onGranted() {
                                if (funName.isNotEmpty()&& funName == ARG_CREATE_SAME) {
                                    PermissionReport.trackPermission(PermissionReport.PermissionAction.ACTION_20, "file")
                                }
                                // Marks success before dismissing so onDestroy skips the
                                // not-granted report.
                                this@MediaPermissionDialogFragment.permissionGranted = true
                                dismissAllowingStateLoss()
                                onDismiss?.invoke()
                            }

                            override fun onDenied() {
                                if (funName.isNotEmpty() && funName == ARG_CREATE_SAME) {
                                    PermissionReport.trackPermission(PermissionReport.PermissionAction.ACTION_21, "file")
                                }
                                // Settings open only when no rationale was shown before the
                                // request and none is shown after denial either. For example, a
                                // permission denied with "don't ask again" gives false both times,
                                // so the user is sent to settings; a first-time denial usually
                                // makes the rationale flag true and leaves the dialog open.
                                if (rationaleList.isNotEmpty() && !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    PermissionUtils.launchAppDetailsSettings()
                                }
                            }
                        })
                        .request()
                }
            }
        }
    }

    private fun setTexts() {
        binding.title.text = getString(R.string.permission_title_gallery_access)
        binding.content.text = getString(R.string.permission_content_gallery)
        binding.grant.text = getString(R.string.confirm)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // A missing key gives true, which differs from newInstance, whose default passes false.
        autoSkipSetting = arguments?.getBoolean(ARG_DENIED_AUTO_SKIP_SETTING, true) ?: true
        AppWindowInfoReport.report(AppWindowInfoReport.WindowInfo.WINDOW_INFO_10)
        setTexts()
        // Both buttons go through isThrottled in their handlers, so rapid repeat taps are ignored.
        binding.close.setOnClickListener { view: View -> this.onCancelClick(view) }
        binding.grant.setOnClickListener { view: View -> this.onConfirmClick(view) }
    }

    override fun initData() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate because the style must be set before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.SimpleDialog)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Reports the dialog as closed without access, whether by cancel, back press or a denied
        // request.
        if (!permissionGranted) {
            AppWindowInfoReport.report(AppWindowInfoReport.WindowInfo.WINDOW_INFO_12)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume, including return from settings, so a permission granted outside the
        // dialog closes it.
        if (PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            this.permissionGranted = true
            dismissAllowingStateLoss()
        }
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart because the dialog and its window exist by then; the window is pinned to
        // the bottom at full width with a transparent background, so the layout draws its own
        // shape.
        dialog?.window?.apply {
            statusBarColor = Color.TRANSPARENT
            attributes = attributes.apply {
                gravity = Gravity.BOTTOM
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            setWindowAnimations(R.style.animate_dialog)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    companion object {
        const val ARG_CREATE_SAME = "fun_create_same"
        const val ARG_DENIED_AUTO_SKIP_SETTING = "denied_auto_skip_setting"
        /**
         * Not read anywhere in this class.
         */
        const val ARG_VIDEO_TEMPLATE_DETAIL = "fun_video_template_detail"
        const val ARG_FUN_NAME = "cur_fun_name"
        /**
         * With defaults, skipSetting is false, so confirm requests the permission in-app instead
         * of jumping straight to settings.
         */
        fun newInstance(
            skipSetting: Boolean = false,
            type: String = "",
            onDismiss: (() -> Unit)? = null
        ): MediaPermissionDialogFragment {
            val args = Bundle().apply {
                putBoolean(ARG_DENIED_AUTO_SKIP_SETTING, skipSetting)
                putString(ARG_FUN_NAME, type)
            }
            val fragment = MediaPermissionDialogFragment()
            // The callback is attached to this instance only; a fragment the system recreates from
            // arguments has it null.
            fragment.onDismiss = onDismiss
            fragment.arguments = args
            return fragment
        }
    }
}
