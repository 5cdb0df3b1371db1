/*
 * Bottom-anchored dialog that asks the user to grant camera access. The grant button runs the
 * request through PermissionUtils: a grant closes the dialog, and a denial that leaves the
 * permission blocked sends the user to the app settings page. The close button only dismisses.
 * onResume closes the dialog whenever the camera is already granted, which also covers a return
 * from settings with access granted. Each step goes through reportAction, which sends events only
 * when the dialog was opened with FUN_CREATE_SAME as its function name.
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
import androidx.fragment.app.DialogFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.blankj.utilcode.util.PermissionUtils
import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseDialogFragment
import com.video.music.editor.maker.databinding.DialogFragmentCameraPermissionBinding
import com.video.music.editor.maker.util.isThrottled
import com.bribeza.video.repository.util.report.PermissionReport

class CameraPermissionDialogFragment : BaseDialogFragment(R.layout.dialog_fragment_camera_permission) {
    companion object{
        const val ARG_FUN_NAME = "cur_fun_name"
        /**
         * With the default empty funName, this instance sends no permission reports.
         */
        fun newInstance(funName:String = ""): CameraPermissionDialogFragment {
            val fragment = CameraPermissionDialogFragment()
            fragment.arguments = Bundle().apply {
                putString(ARG_FUN_NAME,funName)
            }
            return fragment
        }
        const val RESULT_GRANTED = 0x01
        const val RESULT_DENIED = 0x02

        const val FUN_CREATE_SAME = "fun_create_same"

        const val USER_CLICK_OPR = "user_click_opr"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate so it is in place before the dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL,R.style.SimpleDialog)
    }
    /**
     * Read lazily from the arguments; a missing bundle or key falls back to an empty string.
     */
    private val funName by lazy { arguments?.getString(ARG_FUN_NAME) ?: "" }
    private val binding by viewBinding<DialogFragmentCameraPermissionBinding>()
    override fun initView(savedInstanceState: Bundle?) {
        binding.close.setOnClickListener { onCancelClick(it) }
        binding.grant.setOnClickListener { onRequestClick(it) }
    }

    private fun onRequestClick(view: View) {
        // Taps that isThrottled rejects are ignored before any report or request is made.
        if (view.isThrottled()) return
        reportAction(31)
        // Nothing happens if the fragment is no longer attached to an activity.
        activity?.let { act ->
            val allowList = ArrayList<String>()
            allowList.clear()
            val denyList = ArrayList<String>()
            denyList.clear()
            // Splits on the rationale flag: true means the system dialog can still be shown, false
            // means the request is tried with the settings route as fallback.
            if (ActivityCompat.shouldShowRequestPermissionRationale(act,Manifest.permission.CAMERA)){
                allowList.add(Manifest.permission.CAMERA)
            }else{
                denyList.add(Manifest.permission.CAMERA)
            }
            // With only CAMERA ever added, one of the two lists holds it. With no rationale shown the
            // permission was either never requested or denied for good, so the request is tried and
            // settings are opened if it stays blocked.
            if (allowList.isNotEmpty() && allowList.size == 1 || denyList.isNotEmpty()){
                reportAction(10)
                PermissionUtils.permission(Manifest.permission.CAMERA)
                    .callback(object : PermissionUtils.SimpleCallback {
                        override fun onGranted() {
                            reportAction(20)
                            dismissAllowingStateLoss()
                        }

                        override fun onDenied() {
                            reportAction(21)
                            // Settings open only when no rationale was due before the request and
                            // none is due after the denial. Example: on a first-ever request the
                            // user denies once, the rationale flag turns true, and settings stay
                            // closed. If the permission was already blocked, the flag stays false
                            // and settings open.
                            if (denyList.isNotEmpty() && !ActivityCompat.shouldShowRequestPermissionRationale(act,Manifest.permission.CAMERA)){
                                PermissionUtils.launchAppDetailsSettings()
                            }
                        }

                    }).request()
            }
        }

    }

    private fun onCancelClick(view: View) {
        if (view.isThrottled()) return
        reportAction(32)
        dismissAllowingStateLoss()
    }

    override fun initData() {

    }
    override fun onResume() {
        super.onResume()
        // The dialog closes itself whenever the permission is already present on resume, for
        // example after the user enabled it in settings.
        if (PermissionUtils.isGranted(Manifest.permission.CAMERA)){
            dismissAllowingStateLoss()
        }
    }
    override fun onStart() {
        super.onStart()
        // Runs in onStart, once the dialog window exists: the window is anchored to the bottom
        // with full width and content height, given a transparent background and status bar, and
        // assigned the dialog animation style.
        dialog?.window?.let { window ->
            window.statusBarColor = Color.TRANSPARENT
            val params = window.attributes
            params.gravity = Gravity.BOTTOM
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.attributes = params
            window.setWindowAnimations(R.style.animate_dialog)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }
    private fun reportAction(action:Int){
        // Only dialogs opened for FUN_CREATE_SAME send reports, each labelled with the permission
        // name camera.
        if (funName.isNotEmpty() && funName == FUN_CREATE_SAME){
            PermissionReport.trackPermission(action,"camera")
        }
    }
}
