/*
 * Holds the current export source as process-wide state.
 */
package com.bribeza.video.repository.util.report

/**
 * Where the export in progress was started from (30 = magic picture export button).
 */
object ExportReport {

    /**
     * Starts at 0 and changes only through setSource.
     */
    var exportSource = 0
        private set

    fun setSource(source: Int) {
        exportSource = source
    }
}
