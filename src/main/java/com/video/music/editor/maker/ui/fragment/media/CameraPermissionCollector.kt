/*
 * Handles each value on the take-photo flow by requesting camera permission, showing the
 * permission dialog or taking a photo. When HallNearbyCoercing.consumeFirstTakePicture returns
 * true, it reports a funnel event and starts a system request, whose result goes to
 * CameraPermissionCallback. Otherwise it checks the current camera grant.
 */
package com.video.music.editor.maker.ui.fragment.media

import android.Manifest
import com.blankj.utilcode.util.PermissionUtils
import com.bribeza.video.repository.data.cache.HallNearbyCoercing
import com.bribeza.video.repository.util.report.VideoCreateFunnelReport
import kotlinx.coroutines.flow.FlowCollector

// 收集请求相机权限
class CameraPermissionCollector(private val fragment: SelectMediaPopupFragment): FlowCollector<Int>{
    /**
     * The emitted Int is never read; only the emission itself matters.
     */
    override suspend fun emit(value: Int) {
        // 没有请求过权限
        if (HallNearbyCoercing.consumeFirstTakePicture()) {
            requestCameraPermission()
        } else {
            // 没有权限
            if (!PermissionUtils.isGranted(Manifest.permission.CAMERA)) {
                // Without a grant, it shows the dialog here instead of making a new system
                // request.
                fragment.showCameraPermissionDialog()
            } else {
                // 有权限
                fragment.takePhoto()
            }
        }
    }

    // 请求相机权限
    private fun requestCameraPermission() {
        val map: MutableMap<String, Any> = mutableMapOf()
        map.putAll(fragment.viewModel.funnelMap)
        if(fragment.viewModel.funnelMap["create_former_page"] == 2){
            map["ud_create_action"] = 4526
        } else {
            map["ud_create_action"] = 2010
        }
        // The request event is reported before the system prompt appears.
        VideoCreateFunnelReport.reportVideoCreate(map)
        // 创建一个权限请求对象，并指定需要请求的权限
        val permissionRequest = PermissionUtils.permission(Manifest.permission.CAMERA)
        // 请求权限
        permissionRequest.callback(CameraPermissionCallback(fragment))
            .request()
    }
}
