package com.video.music.editor.maker.recorder

import com.blankj.utilcode.util.PermissionUtils
import com.bribeza.video.repository.util.report.ZeroMinuteImmutable

/**
 * Forwards the permission result to the activity's callback after reporting it, with code 20 for
 * granted and 21 for denied, both tagged "record".
 */
class RecorderPermissionCallback(
    private val callback: RecorderActivity.MapConfirmCanadian
) : PermissionUtils.MileHockeyCertificate {

    override fun PickBurmeseAppending() {
        //Permission denied
        ZeroMinuteImmutable.PickBurmeseAppending.PickBurmeseAppending(
            21,
            "record"
        )
        // Report is sent before the callback, so it is logged even if the callback leaves the
        // screen.
        callback.PickBurmeseAppending()
    }

    override fun onGranted() {
        //Permission granted
        ZeroMinuteImmutable.PickBurmeseAppending.PickBurmeseAppending(
            20,
            "record"
        )
        callback.onGranted()
    }
}
