/*
 * Shows a permission prompt popup anchored to the bottom of the activity's root view and records
 * analytics for it. The shown event is reported right after display. Pressing button 1 reports a
 * second action and opens the app's system settings page.
 */
package com.video.music.editor.maker.recorder

import android.view.Gravity
import com.blankj.utilcode.util.PermissionUtils
import com.video.music.editor.maker.R
import com.video.music.editor.maker.ui.view.GifExportPopup
import com.bribeza.video.repository.util.report.PermissionReport
import kotlinx.coroutines.CoroutineScope

/**
 * 弹出权限提示 [GifExportPopup]；点击按钮 1 时上报并调用 [PermissionUtils]。
 */
internal class PermissionsPopupBlock(
    private val activity: RecorderActivity,
    private val title: String
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Only button index 1 triggers work here; any other button index falls through with no
        // effect.
        val popup = GifExportPopup(activity) { btn ->
            if (btn == 1) {
                // Failures from reporting or from launching settings are swallowed, so a click
                // never propagates an exception.
                try {
                    PermissionReport.trackPermission(PermissionReport.PermissionAction.ACTION_31, "record")
                    PermissionUtils.launchAppDetailsSettings()
                } catch (_: Throwable) {
                }
            }
        }
        popup.setTitle(title)
        popup.setSpView(activity.getString(R.string.setting_title))
        popup.setPopupGravity(Gravity.BOTTOM)
        popup.showPopupWindow(activity.binding.root)
        PermissionReport.trackPermission(PermissionReport.PermissionAction.ACTION_30, "record")
    }
}
