/*
 * Forwards the callbacks of a software-encoding retry to the listener held by a
 * CompressRetryListener, reading that listener and its lastProgress field so the caller sees one
 * continuous run.
 */
package com.alvaza.utils;

import com.alvaza.BaseVirtual;
import com.alvaza.base.lib.utils.LogUtil;

/**
 * 软编码重试时, 将回调转发给原监听
 */

class CompressRetryForwarder implements ExportUtils.CompressVideoListener {

    public CompressRetryForwarder(CompressRetryListener outer) {
        this.outer = outer;
    }

    final CompressRetryListener outer;

    @Override
    public void onCompressStart() {
        // The outer lastProgress stays below zero only if the first run never reached its start
        // callback, so the caller hears start exactly once.
        if (outer.listener != null && outer.lastProgress < 0) {
            outer.listener.onCompressStart();
        }
    }

    @Override
    public void onCompressComplete(String outPath) {
        if (outer.listener != null) {
            outer.listener.onCompressComplete(outPath);
        }
    }

    @Override
    public void onCompressError(int errorCode) {
        LogUtil.e("ExportUtils", "onCompressError:" + errorCode);
        if (errorCode != BaseVirtual.WHAT_EXPORT_CANCEL && outer.listener != null) {
            outer.listener.onCompressError(errorCode);
        }
    }

    @Override
    public void onProgress(int current, int max) {
        if (outer.listener != null) {
            // Maps retry progress onto the range left after the failed run: with lastProgress 400,
            // max 1000 and current 500 it reports 400 + 600 * 500 / 1000 = 700.
            outer.listener.onProgress(outer.lastProgress + (max - outer.lastProgress) * current / max, max);
        }
    }
}
