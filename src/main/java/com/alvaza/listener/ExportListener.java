/*
 * A listener interface with no default methods, so implementers must supply all three callbacks.
 */
package com.alvaza.listener;

/**
 * Export progress callbacks: start, progress (return false to cancel) and end with a result code.
 */
public interface ExportListener {

    void onExportStart();

    boolean onExporting(int progress, int max);

    void onExportEnd(int result, int extra, String info);
}
