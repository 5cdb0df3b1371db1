/*
 * Reports purchase-page activity as one ud_purchase_page event. Its bundle carries the action
 * code, the entrance, kind and event strings held in this object's shared fields, and optional
 * product and error details. A page-shown action also raises a count kept in StorageManager, and
 * on the second opening it sends uac_show_purchase_2. A purchase-launched action also sends
 * uac_launch_purchase_flow with the sku id. Whatever pageEntrance, pageKind and pageEvent hold at
 * send time goes into the bundle, and PurchaseTracker reads pageEntrance as well.
 */
package com.bribeza.iap.report

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.bribeza.storage.StorageManager

object PurchasePageTracker {
    private var cachedPageCount = 0
    /**
     * Kept only in memory, so it stops repeats within one process. Across runs, the check that the
     * stored count equals exactly 2 is what limits the event.
     */
    var showPurchase2Sent = false

    var pageKind = ""
    var pageEvent = ""

    var pageEntrance = ""
    fun reportPageEvent(
        context: Context,
        action: Int,
        productType: String = "",
        productId: String? = "",
        errCode: Int = -1,
        errMsg: String? = ""
    ) {
        val bundle = Bundle()
        bundle.putInt(PageKeys.PAGE_ACTION, action)
        when (action) {
            PageAction.PAGE_SHOWN -> {
                if (pageEntrance.isEmpty()) {
                }

                // The count is read from storage, incremented and written back. For example, a
                // stored 1 becomes 2, and the check below then sends the second-open event.
                val pageNum = loadPageCount() + 1
                savePageCount(pageNum)
                if (loadPageCount() == 2 && !showPurchase2Sent) {//2次打开购买页面
                    reportShowPurchasePage(context)
                    showPurchase2Sent = true
                }
            }

            PageAction.PURCHASE_LAUNCHED -> {
                reportPurchaseLaunch(context,productId)
            }

        }

        bundle.putString(PageKeys.PAGE_ENTRANCE, pageEntrance) // 入口是谁
        bundle.putString(PageKeys.PAGE_KIND, pageKind)
        bundle.putString(PageKeys.PAGE_EVENT, pageEvent)

        // Product fields are added when either value is non-empty. TextUtils.isEmpty treats a null
        // productId as empty.
        if (!TextUtils.isEmpty(productType) || !TextUtils.isEmpty(productId)) {
            bundle.putString(PageKeys.PRODUCT_TYPE, productType)
            bundle.putString(PageKeys.PRODUCT_ID, productId)
        }

        // Error fields are added when there is a message or a positive code. The default -1 alone
        // adds nothing, but reportError's call with -1 and a message still adds both fields.
        if (!TextUtils.isEmpty(errMsg) || errCode > 0) {
            bundle.putInt(PageKeys.PAGE_ERROR, errCode)
            bundle.putString(PageKeys.PAGE_ERROR_MSG, errMsg)
        }
        ReportSender.send(
            context, EventNames.PURCHASE_PAGE, bundle,
            EventNames.funnelValues[EventNames.PURCHASE_PAGE] ?: ""
        )
    }

    fun loadPageCount(): Int {
        return StorageManager.getInt(SP_KEY_COUNT, 0)
    }

    fun savePageCount(pageNum: Int) {
        StorageManager.put(SP_KEY_COUNT, pageNum)
        cachedPageCount = pageNum
    }

    fun reportShowPurchasePage(context: Context) {
        val bundle = Bundle()
        ReportSender.send(context, EventNames.UAC_SHOW_PURCHASE_2, bundle,
            EventNames.funnelValues[EventNames.UAC_SHOW_PURCHASE_2] ?: "")
    }

    /**
     *  上报发起购买流程 uac_launch_purchase_flow，附带 sku id
     */
    fun reportPurchaseLaunch(context: Context,skuId:String?) {
        val bundle = Bundle()
        bundle.putString(PurchaseTracker.PurchaseKeys.SKU_ID, skuId)
        ReportSender.send(
            context, EventNames.UAC_LAUNCH_PURCHASE_FLOW
            , bundle, EventNames.funnelValues[EventNames.UAC_LAUNCH_PURCHASE_FLOW] ?: ""
        )
    }

    fun reportError(context: Context, errorMsg: String) {
        reportPageEvent(context, PageAction.ERROR, "", "", -1, errorMsg)
    }

    object PageKeys {
        const val PAGE_ACTION = "page_action"

        const val PAGE_ENTRANCE = "page_entrance"

        const val PAGE_KIND = "page_kind"

        const val PAGE_EVENT = "page_event"

        // 包含发起时的productkind和productId
        const val PRODUCT_TYPE = "product_type"
        const val PRODUCT_ID = "product_id"

        // 包含异常的errCode和errMsg
        const val PAGE_ERROR = "page_error"
        const val PAGE_ERROR_MSG = "page_error_msg"
    }

    object ProductKind {
        const val SUBS = "subs"
        const val INAPP = "inapp"
    }

    object PageAction {
        const val PAGE_SHOWN = 10

        const val ACTION_20 = 20
        const val ACTION_21 = 21
        const val ACTION_22 = 22

        const val PURCHASE_LAUNCHED = 30

        const val ACTION_31 = 31
        const val ACTION_32 = 32
        const val ACTION_33 = 33
        const val ACTION_34 = 34

        const val ERROR = 35

        const val ACTION_40 = 40
        const val ACTION_41 = 41
        const val ACTION_42 = 42

        const val ACTION_50 = 50
        const val ACTION_51 = 51
        const val ACTION_52 = 52
        const val ACTION_53 = 53
    }

    /**
     * Storage key for the page-open count, which survives restarts, unlike showPurchase2Sent.
     */
    private const val SP_KEY_COUNT = "sp_iap_show_purchase_page_count"


}
