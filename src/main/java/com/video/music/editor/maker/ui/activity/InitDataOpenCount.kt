package com.video.music.editor.maker.ui.activity

import com.bribeza.iap.server.response.purchase.PurchaseItem

import kotlin.jvm.internal.Ref

private suspend fun MainActivity.initDataOpenCount(
    item: PurchaseItem?,
    openCount: Ref.IntRef,
    newOrFirstPair: Pair<Boolean, Boolean>
) {
    // A null item skips both calls; the count is only read, never changed.
    item?.let {
        showDiscountItem(it)
        // Only for the first opens, and when either flag of the pair is set
        if (openCount.element < 2 && (newOrFirstPair.first || newOrFirstPair.second)) {
            showVipDiscountDialog(it)
        }
    }
}
