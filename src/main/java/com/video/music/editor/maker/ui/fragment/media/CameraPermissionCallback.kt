/*
 * Handles the outcome of the camera permission request. Each outcome copies the view model's
 * funnel map and adds an ud_create_action code, which differs when create_former_page is 2. It
 * reports the map, then shows the permission dialog on denial or takes a photo on grant.
 */
package com.video.music.editor.maker.ui.fragment.media

import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.PermissionUtils
import com.bribeza.video.repository.util.report.VideoCreateFunnelReport
import kotlinx.coroutines.launch

// 拍照权限回调
class CameraPermissionCallback(private val fragment: SelectMediaPopupFragment): PermissionUtils.SimpleCallback {
    // 权限被拒绝
    override fun onDenied() {
        val map: MutableMap<String, Any> = mutableMapOf()
        // The copy keeps the added action key out of the shared funnelMap.
        map.putAll(fragment.viewModel.funnelMap)
        if(fragment.viewModel.funnelMap["create_former_page"] == 2){
            map["ud_create_action"] = 4528
        } else {
            map["ud_create_action"] = 2012
        }
        VideoCreateFunnelReport.reportVideoCreate(map)
        // The dialog is shown from a coroutine on the fragment's lifecycle scope.
        fragment.lifecycleScope.launch { fragment.showCameraPermissionDialog() }
    }
    override fun onGranted() {
        val map: MutableMap<String, Any> = mutableMapOf()
        map.putAll(fragment.viewModel.funnelMap)
        if(fragment.viewModel.funnelMap["create_former_page"] == 2){
            map["ud_create_action"] = 4527
        } else {
            map["ud_create_action"] = 2011
        }
        VideoCreateFunnelReport.reportVideoCreate(map)
        fragment.takePhoto()
    }
}
