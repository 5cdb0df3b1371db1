package com.bribeza.iap

/**
 * IAP SP Cache 常量
 */
object IapCacheKeys {
    /** 商品配置数据 */
    const val PURCHASE_CONFIG_DATA = "sp_iap_purchase_config_data"

    /** 展示即购页面次数 */
    const val SHOW_PURCHASE_PAGE_COUNT = "sp_iap_show_purchase_page_count"

    /** 未通知服务端的订单信息（VerifySubRequest 的 JSON 字符串） */
    const val UN_NOTIFY_SERVER_ORDER_INFO_STR = "sp_iap_un_notify_server_order_info_str"

    /** 未通知服务端的订单信息 */
    const val UN_NOTIFY_SERVER_ORDER_INFO = "sp_iap_un_notify_server_order_info"

    /** 未通知服务端的商品详情（ProductDetails 的 JSON 字符串） */
    const val UN_NOTIFY_PRODUCT_DETAILS = "sp_iap_un_notify_product_details_str"
}
