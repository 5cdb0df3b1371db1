/*
 * Holds the event name strings passed to ReportSender for purchase reporting, and a map from event
 * name to the funnel value that every sender here looks up, with an empty string used when a name
 * has no entry.
 */
package com.bribeza.iap.report

/**
 * 购买相关的打点事件名
 */
object EventNames {
    /**
     * 各事件上报时附带的漏斗值，按事件名查找
     */
    var funnelValues: Map<String, String> = mutableMapOf()

    ///////////////////////////////////////////////////////////////////////////
    // 针对购买页面的数据打点
    ///////////////////////////////////////////////////////////////////////////
    /** 购买页面的事件打点 */
    const val PURCHASE_PAGE = "ud_purchase_page"

    //============购买结果============================================//
    const val UAC_PURCHASE = "uac_purchase"
    const val UD_IAP = "ud_iap"
    const val FUNNEL = "funnel"
    const val UD_SUB = "ud_sub"

    const val UAC_SHOW_PURCHASE_2 = "uac_show_purchase_2"
    //============购买的页面的事件打点============================================//
    const val UAC_LAUNCH_PURCHASE_FLOW =
        "uac_launch_purchase_flow"
    const val UAC_PAY = "uac_pay"
    //============购买流程============================
    const val UD_PURCHASE_FLOW =
        "ud_purchase_flow"
}
