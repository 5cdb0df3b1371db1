/*
 * Handles the result of a camera permission request. On grant it reports the result and runs the
 * supplied action. On denial it reports the result and adds the given
 * CameraPermissionDialogFragment to the host activity's fragment manager. It first registers a
 * fragment lifecycle callback, which removes itself once a CameraPermissionDialogFragment is
 * destroyed.
 */
package com.video.music.editor.maker.ui.activity

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.blankj.utilcode.util.PermissionUtils
import com.video.music.editor.maker.ui.fragment.media.CameraPermissionDialogFragment
import com.bribeza.video.repository.util.report.PermissionReport

    class CameraPermissionCallback(
        private val onGrantedAction: () -> Unit,
        private val activity: Activity,
        private val fragment: CameraPermissionDialogFragment
    ) : PermissionUtils.SimpleCallback {

        override fun onDenied() {
            PermissionReport.trackPermission(PermissionReport.PermissionAction.ACTION_21, "camera")
            // 显示权限弹窗
            val fragmentManager = (activity as FragmentActivity).supportFragmentManager
            // Passing true makes this recursive, so fragments nested inside other fragments also
            // trigger these callbacks.
            fragmentManager.registerFragmentLifecycleCallbacks(object :
                FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentCreated(
                    fm: FragmentManager,
                    f: Fragment,
                    bundle: Bundle?
                ) {
                    super.onFragmentCreated(fm, f, bundle)
                    PermissionReport.trackPermission(PermissionReport.PermissionAction.ACTION_30, "camera")
                }

                override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                    super.onFragmentDestroyed(fm, f)
                    if (f is CameraPermissionDialogFragment) {
                        // The callback removes itself here, so each denial leaves no callback
                        // behind once its dialog is destroyed.
                        fm.unregisterFragmentLifecycleCallbacks(this)
                    }
                }
            }, true)
            // commitAllowingStateLoss lets the add proceed even after state was saved; any
            // exception is only printed, and the dialog is then not shown.
            kotlin.runCatching {
                fragmentManager.beginTransaction().add(fragment, fragment.toString())
                    .commitAllowingStateLoss()
            }.onFailure {
                it.printStackTrace()
            }
        }

        override fun onGranted() {
            PermissionReport.trackPermission(PermissionReport.PermissionAction.ACTION_20, "camera")
            onGrantedAction()
        }
    }
