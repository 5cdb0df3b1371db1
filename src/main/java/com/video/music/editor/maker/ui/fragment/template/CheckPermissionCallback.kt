/*
 * Handles the result of a storage permission request. A grant runs the supplied action at once. A
 * denial shows the permission dialog fragment and watches it through fragment lifecycle callbacks.
 * While the dialog is resumed without permission, a create-funnel event is reported. When the
 * dialog is destroyed and write-storage permission is now held, the grant action still runs.
 */
package com.video.music.editor.maker.ui.fragment.template

import android.Manifest
import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.blankj.utilcode.util.PermissionUtils
import com.video.music.editor.maker.ui.fragment.media.MediaPermissionDialogFragment
import com.bribeza.video.repository.data.reponse.localCategory
import com.bribeza.video.repository.util.report.VideoCreateFunnelReport

class CheckPermissionCallback(
    private val onGrantedAction: () -> Unit,
    private val activity: Activity,
    private val fragment: MediaPermissionDialogFragment,
    private val self: VideoTemplateDetailItemViewDelegate,
    private val isVideo: Boolean,
    private val templateId: String
) : PermissionUtils.SimpleCallback {
    override fun onDenied() {
        // The activity must be a FragmentActivity, otherwise this cast throws.
        val supportFragmentManager = (activity as FragmentActivity).supportFragmentManager
        // This is registered before the dialog is added, and recursively, so nested managers are
        // watched too. It unregisters itself when the first permission dialog is destroyed.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object :
            FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                super.onFragmentDestroyed(fm, f)
                if (f is MediaPermissionDialogFragment) {
                    if (PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        onGranted()
                    }
                    fm.unregisterFragmentLifecycleCallbacks(this)
                }
            }

            override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                super.onFragmentResumed(fm, f)
                if (f is MediaPermissionDialogFragment && !PermissionUtils.isGranted(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                ) {
                    reportCreate()
                }
            }

        }, true)
        kotlin.runCatching {
            supportFragmentManager.beginTransaction()
                .add(fragment, fragment.toString())
                .commitAllowingStateLoss()
        }.recover {
            it.printStackTrace()

        }
    }

    private fun reportCreate() {
        val statParams = mutableMapOf<String, Any>()
        // Page code 3 for arriving from an export result takes precedence; otherwise it is 1 for
        // the local category and 2 for any other. For example, fromExportResult false with the
        // local category gives 1.
        statParams["create_former_page"] = if (self.fromExportResult) {
            3
        } else if (self.viewModel.category == localCategory()) {
            1
        } else {
            2
        }
        statParams["create_video_type"] = if (isVideo) "0" else "1"
        statParams["template_id"] = templateId
        VideoCreateFunnelReport.reportVideoCreate(buildMap {
            putAll(statParams)
            put("ud_create_action", 10)
        })
    }

    override fun onGranted() {
        onGrantedAction()
    }
}
