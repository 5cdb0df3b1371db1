package com.bribeza.log.report.constants

/**
 * 上报接口路径常量
 */
object ReportPaths {
    /**
     * 基础路径
     */
    const val BASE_PATH = "/api"

    /**
     * 日志上报接口路径
     */
    const val ANCHOR_LOG_PATH = "api/anchor_log"
}
