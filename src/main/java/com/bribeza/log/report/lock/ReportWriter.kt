/*
 * Contract for a line sink: open binds a file, writeLine appends lines, close releases it, and
 * isReady reports whether writing can proceed.
 */
package com.bribeza.log.report.lock

import java.io.File

interface ReportWriter {
    /**
     * 文件是否准备好
     */
    val isReady: Boolean

    /**
     * 打开文件句柄
     */
    fun open(file: File?): Boolean

    /**
     * 文件名称
     */
    fun getFileName(): String?

    /**
     * 文件路径
     */
    fun getFile(): File?

    /**
     * 写一行
     */
    fun writeLine(line: String?)

    /**
     * 关闭文件句柄
     */
    fun close(): Boolean
}
