/*
 * Starts a preview build on the export result screen only when a template is pending, marking the
 * view model busy first.
 */
package com.video.music.editor.maker.ui.activity

internal class ApplyPendingPreview(private val activity: VideoExportResultActivity) {
    suspend fun run() {
        if (activity.pendingTemplate != null) {
            // The ratio is a float division, so a preview height of 0 gives Infinity or NaN
            // instead of throwing.
            activity.viewModel.setBusy(true)
            // Aspect ratio of the preview, width over height
            val ratio = activity.viewModel.previewView.width.toFloat() / activity.viewModel.previewView.height.toFloat()
            // Failures from applyPreview are swallowed, so busy may stay set.
            runCatching { activity.applyPreview(480, ratio, 8) }
        }
    }
}
