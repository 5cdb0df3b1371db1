/*
 * One process-wide map that every writer and reader shares.
 */
package com.bribeza.iap.report

/**
 * The adjust event tokens of the purchase reports, by report name, as IapConfig.putReportParams
 * sets them.
 */
object ReportParams {
    val params: MutableMap<String, Any?> = HashMap()
}
