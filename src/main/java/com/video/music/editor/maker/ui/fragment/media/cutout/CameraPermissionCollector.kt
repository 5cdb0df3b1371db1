/*
 * Handles each Int from the flow, ignoring its value, by requesting camera permission, showing the
 * media list, or opening the camera.
 */
package com.video.music.editor.maker.ui.fragment.media.cutout

import android.Manifest
import com.blankj.utilcode.util.PermissionUtils
import com.bribeza.video.repository.data.cache.HallNearbyCoercing
import kotlinx.coroutines.flow.FlowCollector

/**
 * 每次 emit：按缓存配置直接申请相机权限，或在未授权时走页面自己的申请流程，已授权则打开相机。
 */
internal class CameraPermissionCollector(private val fragment: SelectCutoutMediaPopupFragment)
    : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // When this returns true, the system request runs and CameraPermissionCallback handles the
        // answer.
        if (HallNearbyCoercing.consumeFirstTakePicture()) {
            PermissionUtils.permission(Manifest.permission.CAMERA)
                .callback(CameraPermissionCallback(fragment))
                .request()
        } else if (!PermissionUtils.isGranted(Manifest.permission.CAMERA)) {
            // This branch runs when there is no grant and no request.
            fragment.showMediaList()
        } else {
            fragment.launchCamera()
        }
    }
}
