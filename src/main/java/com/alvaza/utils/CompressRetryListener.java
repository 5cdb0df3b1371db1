/*
 * Wraps a caller's compression listener and passes callbacks through, except that a video-encoding
 * error during a hardware-encoded run starts one rerun with software encoding. lastProgress
 * records how far the first run got (-1 before start, 0 at start, then each reported value), so a
 * CompressRetryForwarder can continue the count from there. The rerun goes through
 * compressVideoDirect with the forwarder as listener, so it never retries a second time.
 */
package com.alvaza.utils;

import android.content.Context;

import com.alvaza.BaseVirtual;
import com.alvaza.CoreHelper;
import com.alvaza.base.lib.utils.LogUtil;

/**
 * 压缩监听, 硬编码失败时改用软编码重试
 */

final class CompressRetryListener implements ExportUtils.CompressVideoListener {
    final ExportUtils.CompressVideoListener listener;
    final ExportUtils.CompressConfig config;
    final Context context;
    final String inputPath;
    final String outputPath;

    CompressRetryListener(ExportUtils.CompressVideoListener listener, ExportUtils.CompressConfig config, Context context, String inputPath, String outputPath) {
        this.listener = listener;
        this.config = config;
        this.context = context;
        this.inputPath = inputPath;
        this.outputPath = outputPath;
        lastProgress = -1;
    }

    int lastProgress;

    @Override
    public void onCompressComplete(String outPath) {
        if (listener != null) {
            listener.onCompressComplete(outPath);
        }
    }

    @Override
    public void onCompressError(int errorCode) {
        // Cancellation is dropped here, so the caller gets no error callback for it.
        if (errorCode == BaseVirtual.WHAT_EXPORT_CANCEL) {
            return;
        }
        LogUtil.i("ExportUtils", "onCompressError: " + errorCode + " >" + config);
        // No retry when software is forced, since compressVideoImp would not have asked for
        // hardware encoding in that case and a rerun would use the same settings.
        if (errorCode == BaseVirtual.RESULT_CORE_ERROR_ENCODE_VIDEO &&
                config.enableHWCode && !CoreHelper.isForceSWDecoder()) {
            // Mutates the config object shared with the caller, so the rerun and any later use of
            // that object see hardware encoding off.
            config.enableHWCode = false;
            ExportUtils.compressVideoDirect(context, inputPath, outputPath, config, new CompressRetryForwarder(this));
        } else if (listener != null) {
            listener.onCompressError(errorCode);
        }
    }

    @Override
    public void onCompressStart() {
        this.lastProgress = 0;
        if (listener != null) {
            listener.onCompressStart();
        }
    }

    @Override
    public void onProgress(int current, int max) {
        this.lastProgress = current;
        if (listener != null) {
            listener.onProgress(current, max);
        }
    }
}
