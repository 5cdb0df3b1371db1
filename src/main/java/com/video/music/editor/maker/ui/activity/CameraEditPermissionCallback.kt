/*
 * Handles the result of a file permission request. A grant records a tracking event and runs the
 * supplied action. A denial records a different event and then shows the given dialog fragment.
 * Before the dialog is added, a listener is registered that records one more event for each
 * fragment created in the activity's fragment manager, including nested ones because of the true
 * flag. That listener removes itself once any MediaPermissionDialogFragment is destroyed.
 */
package com.video.music.editor.maker.ui.activity

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.blankj.utilcode.util.PermissionUtils
import com.video.music.editor.maker.ui.fragment.media.MediaPermissionDialogFragment
import com.bribeza.video.repository.util.report.PermissionReport

internal class CameraEditPermissionCallback(
    private val action: () -> Unit,
    private val activity: Activity,
    private val fragment: MediaPermissionDialogFragment
) : PermissionUtils.SimpleCallback {
    override fun onGranted() {
        PermissionReport.trackPermission(PermissionReport.PermissionAction.ACTION_20, "file")
        action()
    }

    override fun onDenied() {
        PermissionReport.trackPermission(PermissionReport.PermissionAction.ACTION_21, "file")
        // The cast requires the activity to be a FragmentActivity, or a ClassCastException is
        // thrown before the dialog is shown.
        val fragmentManager = (activity as FragmentActivity).supportFragmentManager
        fragmentManager.registerFragmentLifecycleCallbacks(object :
            FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentCreated(
                fm: FragmentManager,
                f: Fragment,
                savedInstanceState: Bundle?
            ) {
                super.onFragmentCreated(fm, f, savedInstanceState)
                PermissionReport.trackPermission(PermissionReport.PermissionAction.ACTION_30, "file")
            }

            // Checks the type only, so any MediaPermissionDialogFragment, not just this one, ends
            // the listener.
            override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                super.onFragmentDestroyed(fm, f)
                if (f is MediaPermissionDialogFragment) {
                    fm.unregisterFragmentLifecycleCallbacks(this)
                }
            }
        }, true)
        try {
            // State-loss commit lets the dialog be added after onSaveInstanceState. Any failure is
            // only printed, and the dialog is then not shown.
            fragmentManager
                .beginTransaction()
                .add(fragment, fragment.toString())
                .commitAllowingStateLoss()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
