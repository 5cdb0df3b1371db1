/*
 * Closing the VIP discount box only increments the discount popup's open count.
 */
package com.video.music.editor.maker.ui.activity

import com.video.music.editor.maker.remoteconfig.DiscountPopupManager

private suspend fun MainActivity.closeVipDiscountBox() {
    DiscountPopupManager.incrementOpenCount()
}
