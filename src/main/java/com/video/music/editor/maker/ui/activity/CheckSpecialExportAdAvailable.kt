package com.video.music.editor.maker.ui.activity

import android.app.Activity
import com.telsavio.handler.handler.AdHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Kiểm tra điều kiện hiển thị quảng cáo khi nhấn xuất video.
 *
 * Logic:
 * 1. Chờ 1 giây.
 * 2. Nếu không cần quảng cáo thì chuẩn bị UI và hoàn tất xuất trên luồng chính.
 * 3. Nếu số lần bỏ qua chưa vượt ngưỡng (adSkippedCount <= adThreshold)
 *    thì xuất ngay.
 * 4. Ngược lại:
 *    - prepareSpecialExport(): chuẩn bị UI hiển thị quảng cáo khi xuất
 *    - showSpecialExportAd(): hiển thị quảng cáo sau khi UI đã sẵn sàng
 *    - sau đó đặt lại trạng thái xuất về 0
 */
suspend fun checkSpecialExportAdAvailable(activity: MagicPictureActivity,context: Activity) {
    // Waits one second before deciding whether an ad is needed.
    delay(1000)

    // Ad-free users skip the ad; UI work is switched to the main thread because this suspend
    // function may run elsewhere.
    if (!AdHandler.isAdAvailable(MagicPictureActivity.getExportAdSource(activity))) {
        withContext(Dispatchers.Main) {
            MagicPictureActivity.prepareSpecialExport(activity)
            MagicPictureActivity.finishSpecialExport(activity)
        }
    }else if ((MagicPictureActivity.getAdSkippedCount(activity) <=
                MagicPictureActivity.getAdThreshold(activity))){
        MagicPictureActivity.startExportDirectly(activity, context)
    } else {
        withContext(Dispatchers.Main) {
            MagicPictureActivity.prepareSpecialExport(activity)
            MagicPictureActivity.showSpecialExportAd(activity)
        }

        // Runs after the main-thread block returns, setting the export state back to 0.
        MagicPictureActivity.startSpecialExport(activity, 0)
    }
}
