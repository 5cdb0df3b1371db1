/*
 * Logs album debug events as debug_album_info through ReportUtils, always sending the action code
 * and leaving out a null or blank error message.
 */
package com.bribeza.video.repository.util.report

import android.os.Bundle

import com.bribeza.base.app.BaseApplication

object DebugAlbumInfo {

    object AlbumAction {
        const val ACTION_1 = 1 // 进入读取离线相册页面
        const val ACTION_2 = 2 // 进入直接从系统裁剪页面
        const val ACTION_3 = 3
    }

    /**
     * @param action 行为 枚举见: AlbumAction
     */
    fun reportAlbumInfo(action: Int, albumNum: Int = -1, errorMessage: String? = "") {
        val params = Bundle()
        params.putInt("photo_action", action)
        // -1 means no count, so album_num is omitted; 0 is still sent.
        if (albumNum != -1) {
            params.putInt("album_num", albumNum)
        }
        if (!errorMessage.isNullOrBlank()) {
            params.putString("error", errorMessage)
        }

        ReportUtils.logEvent(BaseApplication.appContext, "debug_album_info", params)
    }
}
