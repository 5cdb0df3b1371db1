/*
 * Turns the camera permission result into fragment actions: a grant launches the camera, and a
 * denial shows a delayed hint.
 */
package com.video.music.editor.maker.ui.fragment.media.cutout

import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.PermissionUtils
import kotlinx.coroutines.launch

internal class CameraPermissionCallback(private val fragment: SelectCutoutMediaPopupFragment)
    : PermissionUtils.SimpleCallback {
    override fun onDenied() {
        // The hint job runs in lifecycleScope, so it is cancelled with the fragment.
        fragment.lifecycleScope.launch {
            OnDeniedRepeatLambda(fragment).run()
        }
    }

    override fun onGranted() {
        fragment.launchCamera()
    }
}
