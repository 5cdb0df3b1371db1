/*
 * Holds the IAP module's request addresses and test flag, forwards the credentials and app
 * identity to HttpConfig.configure, and fills the shared ReportParams.params map with the names
 * used in reports. initialize must run before baseUrl or commonUrl is read.
 */
package com.bribeza.iap

import com.bribeza.iap.report.ReportParams
import com.bribeza.yolohttp.constants.HttpConfig

object IapConfig {

    /**
     * 基础请求地址
     */
    lateinit var baseUrl: String
        /**
         * Set only by initialize; reading it before then throws
         * UninitializedPropertyAccessException, and the same holds for commonUrl.
         */
        private set

    /**
     * 公共基础请求地址
     */
    lateinit var commonUrl: String
        private set

    /**
     * 调试模式
     */
    var testMode: Boolean = false

    /**
     * Each call overwrites the same nine keys in the shared map; ud_funnel is stored under the key
     * "funnel", not "ud_funnel".
     */
    fun putReportParams(
        ud_purchase_flow: String,
        ud_purchase_page: String,
        uac_launch_purchase_flow: String,
        uac_show_purchase_2: String,
        uac_purchase: String,
        uac_pay: String,
        ud_iap: String,
        ud_sub: String,
        ud_funnel: String,
    ) {
        ReportParams.params["ud_purchase_flow"] = ud_purchase_flow
        ReportParams.params["ud_purchase_page"] = ud_purchase_page
        ReportParams.params["uac_launch_purchase_flow"] = uac_launch_purchase_flow
        ReportParams.params["uac_show_purchase_2"] = uac_show_purchase_2
        ReportParams.params["uac_purchase"] = uac_purchase
        ReportParams.params["uac_pay"] = uac_pay
        ReportParams.params["ud_iap"] = ud_iap
        ReportParams.params["ud_sub"] = ud_sub
        ReportParams.params["funnel"] = ud_funnel
    }

    /**
     * Only baseUrl goes on to HttpConfig; commonUrl and testMode are kept in this object alone.
     */
    fun initialize(
        authorizationHmacMd5Key: String,
        xToken: String,
        appId: Int,
        baseUrl: String,
        commonUrl: String,
        channel: String,
        encryptAdJustToken: String,
        versionCode: Int,
        testMode: Boolean = false
    ) {
        this.baseUrl = baseUrl
        this.commonUrl = commonUrl
        this.testMode = testMode

        // 设置 yolohttp 库的信息
        HttpConfig.configure(
            authorizationHmacMd5Key,
            xToken,
            appId,
            baseUrl,
            channel,
            encryptAdJustToken,
            versionCode
        )
    }
}
